/*
 * Shows the current song's name, singer, position and duration, sends user actions to the
 * MusicManager singleton, and animates a turntable whose spin follows a swinging head. On view
 * creation it copies the manager's state into the views. After that, EventBus events keep the
 * views current, so it registers in onCreateView and unregisters in onDestroyView. Play-state
 * events swing the head forward or back, and only the end of that head animation starts or pauses
 * the turntable spin. The shared playing field lets song-change events skip relabeling the same
 * song and gives the toggle and seek bar a song to act on.
 */
package com.zalsano.rrd.audiobulb.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.zalsano.rrd.audiobulb.R;
import com.zalsano.rrd.audiobulb.data.Song;
import com.zalsano.rrd.audiobulb.databinding.FragmentMusicBinding;
import com.zalsano.rrd.audiobulb.event.MusicPositionChangeEvent;
import com.zalsano.rrd.audiobulb.event.MusicStateChangeEvent;
import com.zalsano.rrd.audiobulb.event.PlayingSongChangeEvent;
import com.zalsano.rrd.audiobulb.utils.MusicManager;
import com.zalsano.rrd.audiobulb.utils.MusicUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Set in initViewPrepared; the click and seek handlers use it to act on playback.
     */
    private MusicManager manager;
    FragmentMusicBinding binding;
    /**
     * Last song seen, taken from the manager at start or from PlayingSongChanged. It stays null
     * until one arrives, and while it is null the toggle does nothing and a seek snaps back to 0.
     */
    private Song playing = null;
    /**
     * Mirrors the manager's play mode. initMode sets it at start, and each mode click steps it and
     * pushes the new value back with setMusicMode.
     */
    private int modeTag = MusicManager.MODE_LOOP_LIST;
    private ObjectAnimator turnTableAnim;
    private ObjectAnimator headAnim;
    /**
     * Head angles in degrees: headAnim swings the head from 0 to 40 to play and reverses to 0 to
     * pause. onAnimationEnd compares the final angle with headDstRotate to tell the two cases
     * apart.
     */
    private float headInitRotate = 0f;
    private float headDstRotate = 40f;
    /**
     * Last play state seen from MusicStateChangeEvent, starting false. Only a change from this
     * value moves the head, so repeated events with the same state do nothing.
     */
    private boolean playingFlag;

    public MusicFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView ties the subscription to the view's
        // lifetime, so each recreated view registers once more.
        EventBus.getDefault().register(this);
        binding = FragmentMusicBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewPrepared();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The spin never ends by itself. A new view builds its own in startTurnTableAnim.
        if (turnTableAnim != null) {
            turnTableAnim.cancel();
            turnTableAnim = null;
        }
    }

    /**
     * Copies the manager's current state into the views and wires the listeners. With no manager
     * or no playing song, the labels keep their layout defaults. A playing song gets the pause
     * icon and a spinning turntable but shows no position until the next MusicPositionChangeEvent.
     * A paused song shows its stored pause position instead.
     */
    private void initViewPrepared(){
        manager = MusicManager.getInstance();
        if (manager != null) {
            Song playingSong = manager.getPlayingSong();
            initMode(manager.getPlayMode());
            if (playingSong != null) {
                binding.musicName.setText(playingSong.getName());
                binding.musicSubTitle.setText(playingSong.getSinger());
                // The seek bar's max is the song duration, so event positions and the pause
                // position fall in 0..duration, in the same unit that formatTime receives.
                binding.seekbar.setMax(playingSong.getDuration());
                binding.duration.setText(MusicUtils.formatTime(playingSong.getDuration()));
                if (playingSong.isPlaying()) {
                    binding.toggle.setImageResource(R.drawable.music_pause);
                    startTurnTableAnim();
                }else{
                    binding.toggle.setImageResource(R.drawable.music_play);
                    binding.seekbar.setProgress(playingSong.getPausePosition());
                    binding.position.setText(MusicUtils.formatTime(playingSong.getPausePosition()));
                }
                // Stored so that a later PlayingSongChanged for the same song skips the relabel,
                // and so that toggle and seek have a song to act on.
                playing = playingSong;
            }
        }

        binding.toggle.setOnClickListener(this);
        binding.mode.setOnClickListener(this);
        binding.prev.setOnClickListener(this);
        binding.next.setOnClickListener(this);
        binding.list.setOnClickListener(this);

        binding.seekbar.setOnSeekBarChangeListener(this);

        // playHandlerAnimator and pauseHandlerAnimator use headAnim directly, so it has to exist
        // once the view is set up.
        createHeadAnim();
        // Pivot can only be set once the head view has been measured
        binding.musicTurntableHead.post(new Runnable() {
            @Override
            public void run() {
                binding.musicTurntableHead.setPivotX(binding.musicTurntableHead.getWidth() * 0.5f);
                binding.musicTurntableHead.setPivotY(binding.musicTurntableHead.getHeight() * 0.2f);
            }
        });
    }

    /**
     * Sets modeTag and the mode icon from a manager mode. A value other than the three named modes
     * is kept in modeTag but leaves the icon as the layout had it.
     */
    private void initMode(int mode) {
        modeTag = mode;
        switch (modeTag) {
            case MusicManager.MODE_LOOP_LIST:
                binding.mode.setImageResource(R.drawable.mode_circle);
                break;
            case MusicManager.MODE_LOOP_SINGLE:
                binding.mode.setImageResource(R.drawable.mode_single);
                break;
            case MusicManager.MODE_RANDOM:
                binding.mode.setImageResource(R.drawable.mode_random);
                break;
        }
    }

    /**
     * Builds the single 300 ms head swing from headInitRotate to headDstRotate on an accelerating
     * curve. Playing it forward or reversing it both end in onAnimationEnd, which reads the head's
     * final angle. At 40 or more it starts or resumes the turntable; below that it pauses the
     * spin.
     */
    private void createHeadAnim(){
        headAnim = ObjectAnimator.ofFloat(binding.musicTurntableHead,
                View.ROTATION, headInitRotate, headDstRotate);
        headAnim.setDuration(300);
        headAnim.setInterpolator(new AccelerateInterpolator());
        headAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (binding.musicTurntableHead.getRotation() >= headDstRotate) {
                   startTurnTableAnim();
                }else{
                    stopTurnTableAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * With instant true, the swing restarts from 0 degrees even if it is running or already done.
     * Otherwise it starts only when the head is short of 40 degrees and no swing is running. The
     * one shown caller passes true.
     */
    private synchronized void playHandlerAnimator(boolean instant) {
        if (instant){
            headAnim.start();
        }else{
            if (binding.musicTurntableHead.getRotation() < headDstRotate && !headAnim.isRunning()) {
                headAnim.start();
            }
        }
    }

    /**
     * Reverses only when the head is away from 0 degrees. Reversing a running swing plays it back
     * from its current angle, and the end listener then pauses the turntable.
     */
    private void pauseHandlerAnimator() {
        if (binding.musicTurntableHead.getRotation() != headInitRotate) {
            headAnim.reverse();
        }
    }

    /**
     * The first call creates a linear 0-to-360-degree spin lasting 3000 ms that repeats without
     * end, so the turntable turns 120 degrees per second. Later calls resume that same animator,
     * which continues from the angle where stopTurnTableAnim paused it.
     */
    private void startTurnTableAnim() {
        if (turnTableAnim == null) {
            turnTableAnim = ObjectAnimator.ofFloat(binding.musicTurntable, "rotation", 0f, 360f);
            turnTableAnim.setDuration(3000);
            turnTableAnim.setInterpolator(new LinearInterpolator());
            turnTableAnim.setRepeatCount(ObjectAnimator.INFINITE);
            turnTableAnim.setRepeatMode(ObjectAnimator.RESTART);
            turnTableAnim.start();
        }else{
            turnTableAnim.resume();
        }
    }

    /**
     * Pauses rather than cancels, so the angle is kept for the next resume. Before any spin exists
     * there is nothing to pause.
     */
    private void stopTurnTableAnim() {
        if (turnTableAnim != null) {
            turnTableAnim.pause();
        }

    }

    /**
     * Delivered on the main thread because it starts animators. A change to playing swings the
     * head out, and the end of that swing starts the spin. A change to paused swings it back, and
     * the end of that swing pauses the spin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStateChanged(MusicStateChangeEvent event) {
        if (this.playingFlag != event.isPlaying()) {
            if (event.isPlaying()) {
                playHandlerAnimator(true);
            } else {
                pauseHandlerAnimator();
            }
            this.playingFlag = event.isPlaying();
        }
    }

    /**
     * With no threadMode, EventBus calls this on the posting thread. Both the progress and the
     * label take the event's position in the unit set by setMax.
     */
    @Subscribe
    public void MusicPositionChanged(MusicPositionChangeEvent event) {
        binding.seekbar.setProgress(event.getPosition());
        binding.position.setText(MusicUtils.formatTime(event.getPosition()));
    }

    /**
     * Relabels the song and resets the seek bar range only when the event's song is not equal to
     * the current one. The toggle icon is always updated from isPlaying, since the same song can
     * switch between playing and paused.
     */
    @Subscribe
    public void PlayingSongChanged(PlayingSongChangeEvent event) {
        Song song = event.getSong();
        int duration = song.getDuration();
        if (!song.equals(this.playing)) {
            binding.seekbar.setMax(duration);
            binding.duration.setText(MusicUtils.formatTime(duration));
            binding.musicName.setText(song.getName());
            binding.musicSubTitle.setText(song.getSinger());
        }
        if (song.isPlaying()) {
            binding.toggle.setImageResource(R.drawable.music_pause);
        }else{
            binding.toggle.setImageResource(R.drawable.music_play);
        }
        this.playing = song;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The seek is sent once, when the finger lifts, so dragging does not seek continuously. With
     * no song, the bar snaps back to 0 and nothing is sent.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playing == null) {
            seekBar.setProgress(0);
            return;
        }
        int seekPosition =seekBar.getProgress();
        manager.seekMusic(seekPosition);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.list) {
            // Shown through the child fragment manager, so the dialog belongs to this fragment.
            SongListDialog dialog =  SongListDialog.newInstance();
            dialog.show(getChildFragmentManager(), "SongListDialog");
            return;
        }
        if (v == binding.mode) {
            // Steps the mode up by one until it reaches MODE_RANDOM; at MODE_RANDOM, or any higher
            // value, it wraps to MODE_LOOP_LIST. The manager is told before the icon changes.
            modeTag = modeTag >= MusicManager.MODE_RANDOM ? MusicManager.MODE_LOOP_LIST : modeTag + 1;
            manager.setMusicMode(modeTag);
            switch (modeTag) {
                case MusicManager.MODE_LOOP_LIST:
                    binding.mode.setImageResource(R.drawable.mode_circle);
                    break;
                case MusicManager.MODE_LOOP_SINGLE:
                    binding.mode.setImageResource(R.drawable.mode_single);
                    break;
                case MusicManager.MODE_RANDOM:
                    binding.mode.setImageResource(R.drawable.mode_random);
                    break;
            }
            return;
        }
        if (v == binding.toggle) {
            // Does nothing with no song. Otherwise it hands the song to the manager and leaves the
            // icon alone, because PlayingSongChanged sets the icon from isPlaying.
            if (playing == null) return;
            manager.syncMusic(playing);
            return;
        }
        if (v == binding.prev) {
            manager.playLast();
            return;
        }
        if (v == binding.next) {
            manager.playNext();
        }
    }
}
