/*
 * Shows the song list from MusicManager as a dialog pinned to the bottom of the screen, taking
 * two-thirds of its height, and marks the playing song in blue. onCreate sets the dialog style,
 * onCreateView registers with EventBus and inflates the layout, onViewCreated fills the list and
 * builds the adapter, and onStart sizes and places the window. Tapping a row hands that song to
 * MusicManager.syncMusic. The refresh button spins while MainActivity rescans for music. EventBus
 * events keep the highlighted song and the shared list current until onDestroyView unregisters.
 */
package com.zalsano.rrd.audiobulb.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zalsano.rrd.audiobulb.MainActivity;
import com.zalsano.rrd.audiobulb.R;
import com.zalsano.rrd.audiobulb.data.Song;
import com.zalsano.rrd.audiobulb.databinding.DialogSonglistBinding;
import com.zalsano.rrd.audiobulb.event.Event;
import com.zalsano.rrd.audiobulb.event.PlayingSongChangeEvent;
import com.zalsano.rrd.audiobulb.ui.adapters.CommonListAdapter;
import com.zalsano.rrd.audiobulb.utils.Lutils;
import com.zalsano.rrd.audiobulb.utils.MusicManager;
import com.zalsano.rrd.audiobulb.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SongListDialog extends DialogFragment
{
    /**
     * This is the adapter's backing list, so it is only cleared and refilled, never replaced; a
     * new list object would leave the adapter showing the old one.
     */
    private List<Song> songs = new ArrayList<>();
    private MusicManager manager;
    /**
     * Stays null while nothing plays, and then no row is highlighted.
     */
    private Song playing = null;
    private CommonListAdapter<Song> adapter;
    DialogSonglistBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // This registration pairs with the unregister in onDestroyView, so the subscribers below
        // only run while binding exists.
        EventBus.getDefault().register(this);
        binding = DialogSonglistBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViewPrepared();
    }

    private void initViewPrepared()
    {
        manager = MusicManager.getInstance();
        songs.clear();
        songs.addAll(manager.getSongs());
        playing = manager.getPlayingSong();

        binding.refresh.setOnClickListener(view -> refresh());
        adapter = new CommonListAdapter<Song>(getActivity(), songs, R.layout.item_songlist) {
            @Override
            public void convert(ViewHolder holder, int pos, Song song)
            {
                TextView t = holder.getView(R.id.name);

                // Rows are recycled, so both branches set the colour and icon; otherwise a reused
                // row could keep the blue highlight of an earlier song.
                if(song.equals(playing))
                {
                    t.setTextColor(ContextCompat.getColor(SongListDialog.this.getContext(), R.color.song_list_blue));
                    holder.setImageResource(R.id.iv_label, R.drawable.ic_song_s);
                }
                else
                {
                    t.setTextColor(Color.WHITE);
                    holder.setImageResource(R.id.iv_label, R.drawable.ic_song_n);
                }
                holder.setText(R.id.name, song.getName());
            }
        };

        binding.listView.setOnItemClickListener((adapterView, view, pos, id) -> {
            manager.syncMusic(songs.get(pos));
        });
        binding.listView.setAdapter(adapter);
        // Scrolls the list so the playing song is visible when the dialog opens.
        if(playing != null)
            binding.listView.setSelection(songs.indexOf(playing));
    }


    private void refresh()
    {
        // RELATIVE_TO_SELF makes the icon spin about its own centre. One second per turn,
        // plus 5 repeats, makes 6 turns, about 6 seconds.
        RotateAnimation obj = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        obj.setInterpolator(new LinearInterpolator());
        obj.setDuration(1000L);
        obj.setRepeatMode(Animation.RESTART);
        obj.setRepeatCount(5);
        obj.setFillBefore(true);
        obj.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                binding.refresh.setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animation arg0)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        binding.refresh.startAnimation(obj);
        // The button stays disabled until onAnimationEnd, after all six turns, so a second tap
        // cannot start another rescan while one is spinning. The rescan call below needs the
        // dialog to be shown by a parent fragment whose activity is MainActivity.
        binding.refresh.setEnabled(false);
        ((MainActivity)getParentFragment().getActivity()).refreshMusic();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.action_dialog_theme);
    }

    @Override
    public void onResume()
    {
        // Asks MainActivity for storage permission each time the dialog resumes, so the host
        // activity must be MainActivity.
        super.onResume();
        ((MainActivity)getActivity()).getStoragePermission();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        // Multiplying before dividing keeps integer precision: a 1920 px screen gives 1920 * 2 / 3
        // = 1280 px.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, Lutils.getScreenHeight() * 2/3);
        dialogWindow.setWindowAnimations(R.style.pop_dialog_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the dialog with an empty arguments bundle; all of its data comes from MusicManager.
     */
    public static SongListDialog newInstance()
    {
        Bundle args = new Bundle();
        SongListDialog fragment = new SongListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Redraws every row so the blue mark moves to the new song, then scrolls to that song.
     */
    @Subscribe
    public void PlayingSongChanged(PlayingSongChangeEvent e)
    {
        playing = e.getSong();
        adapter.notifyDataSetChanged();
        if(playing != null)
            binding.listView.setSelection(songs.indexOf(playing));
    }

    @Subscribe
    public void onSongListChanged(Event.SongListUpdateEvent e)
    {
        // Reloads the songs through MusicManager.refresh with the application context. It then
        // copies them into the same list object that the adapter reads.
        List<Song> ss = MusicManager.getInstance().refresh(getActivity().getApplicationContext());
        songs.clear();
        songs.addAll(ss);
        adapter.notifyDataSetChanged();
    }
}
