/*
 * Keeps one shared playback state over a song list and drives a MediaPlayerUtil from it. init
 * loads the list from the greenDAO store, or scans the media store when the store is empty, and it
 * must run before the playback methods because it creates the handler and player they use.
 * syncMusic toggles or switches the current song, while playNext and playLast pick a neighbour by
 * play mode. Each of them records the current song through its isLast flag and posts changes on
 * the default EventBus. While a song plays, a handler loop posts the player position every 200 ms.
 */
package com.zalsano.rrd.audiobulb.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalsano.rrd.audiobulb.data.Song;
import com.zalsano.rrd.audiobulb.event.MusicPositionChangeEvent;
import com.zalsano.rrd.audiobulb.event.MusicStateChangeEvent;
import com.zalsano.rrd.audiobulb.event.PlayingSongChangeEvent;
import com.zalsano.rrd.audiobulb.greendao.SongDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class MusicManager {

    /**
     * Values for playMode, switched on by playNext and playLast; setMusicMode turns player looping
     * on only for MODE_LOOP_SINGLE.
     */
    public static final int MODE_LOOP_LIST = 0;
    public static final int MODE_LOOP_SINGLE = 1;
    public static final int MODE_RANDOM = 2;

    /**
     * Message code of the position loop in MHandler; removing messages with this code from the
     * handler ends the loop.
     */
    private static final int kMusicPlayer_Type = 3;

    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile MusicManager instance;

    /**
     * In-memory song list whose order defines next and previous in list-loop mode. init and
     * refresh refill it in place, so a list returned by getSongs or refresh stays the live one.
     */
    private List<Song> songs = new ArrayList<>();
    private MediaPlayerUtil mPlayer;

    /**
     * Current song, or null when the list is empty or the current song was deleted as the last
     * one. It is the song whose isLast flag is set in the database, which is how init restores it.
     */
    private Song playing = null;
    private Random random = new Random();

    private int playMode = MODE_LOOP_LIST;

    private Handler handler;
    /**
     * True until a song has been started, so syncMusic starts the current song instead of resuming
     * a player with nothing loaded; delete sets it again when it removes the current song.
     */
    private boolean isFirst = true;

    /**
     * Holds the manager only through a weak reference, so a queued message keeps no strong
     * reference to it.
     */
    private static class MHandler extends Handler {

        private WeakReference<MusicManager> wManager;

        public MHandler(MusicManager manager) {
            wManager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case kMusicPlayer_Type:
                    if (wManager.get() != null) {
                        int progress = wManager.get().mPlayer.getCurrentPosition();
                        MusicPositionChangeEvent event = new MusicPositionChangeEvent(progress);
                        EventBus.getDefault().post(event);
                        // Rescheduling itself makes a loop every 200 ms; it ends only when
                        // removeMessages runs, as in the pause branch of syncMusic.
                        wManager.get().handler.sendEmptyMessageDelayed(kMusicPlayer_Type, 200);
                    }
                    break;
            }
        }
    }

    private MusicManager(){}

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static MusicManager getInstance() {
        if (instance == null) {
            synchronized (MusicManager.class) {
                if (instance == null) {
                    instance = new MusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * New media files are picked up here only on an empty store; after that they come in through
     * refresh. A new handler is made on each call, but the player only once, with track completion
     * wired to playNext.
     */
    public void init(Context context) {
        List<Song> songs = GreenDaoUtils.getAllSongs();
        if (songs.size() == 0) {
            songs = MusicUtils.getMusicData(context);
            GreenDaoUtils.getSession().getSongDao().insertInTx(songs);
        }
        this.songs.clear();
        this.songs.addAll(songs);

        // Restores the song that was current last time from its isLast flag; with no flagged row
        // the first song is used.
        playing = GreenDaoUtils.getSession().getSongDao().queryBuilder().where(SongDao.Properties.IsLast.eq(true)).build().unique();
        if (playing == null && !this.songs.isEmpty()) {
            playing = this.songs.get(0);
        }

        handler = new MHandler(this);

        if (mPlayer == null) {
            mPlayer = new MediaPlayerUtil();
            mPlayer.setOnMediaPlayerListener(new MediaPlayerUtil.OnMediaPlayerListener() {
                @Override
                public void OnComplete(MediaPlayer mp) {
                    // In single-loop mode playNext returns without action, so completion does not
                    // change songs.
                    playNext();
                }
            });
        }
    }

    public List<Song> getSongs() { return songs; }

    /**
     * Works as a play/pause toggle, where null means the current song. A different song starts
     * from the beginning and becomes current; the current song starts fresh on the first call, and
     * after that is paused if its playing flag is set or resumed if not. Returns that flag
     * afterwards, and false when there is no song at all. Example: with A current and paused,
     * syncMusic(null) resolves to A, isFirst is false and A is not playing, so the player restarts
     * and true is returned.
     */
    public boolean syncMusic(Song song) {
        Song playingSong = song;
        if (playingSong == null) {
            playingSong = playing;
        }
        if (playingSong == null) return false;

        //change playing song
        if (!playingSong.equals(playing)) {
            if (isFirst) isFirst = false;
            mPlayer.start(playingSong.getPath());

            handler.sendEmptyMessageDelayed(kMusicPlayer_Type, 200);

            // Clearing the old flag keeps a single row flagged isLast for init to find.
            if (playing != null) {
                playing.setIsLast(false);
                GreenDaoUtils.getSession().getSongDao().updateInTx(playing);
            }
            playingSong.setIsLast(true);
            GreenDaoUtils.getSession().getSongDao().updateInTx(playingSong);

            playing = playingSong;
            playing.setPlaying(true);
            EventBus.getDefault().post(new MusicStateChangeEvent(true));
        } else {
            if (isFirst) {
                isFirst = false;
                mPlayer.start(playingSong.getPath());
                handler.sendEmptyMessageDelayed(kMusicPlayer_Type, 200);

                playingSong.setIsLast(true);
                GreenDaoUtils.getSession().getSongDao().updateInTx(playingSong);

                playing = playingSong;
                playing.setPlaying(true);
                EventBus.getDefault().post(new MusicStateChangeEvent(true));
                } else {
                    // Decides from the Song's own playing flag, not from the player state.
                    if (playing.isPlaying()) {
                        mPlayer.pause();
                        // The saved pause position is cleared again to -1 on resume or on a track
                        // change.
                        int position = mPlayer.getPlayer().getCurrentPosition();
                        playing.setPausePosition(position);
                        handler.removeMessages(kMusicPlayer_Type);
                        playing.setPlaying(false);
                        EventBus.getDefault().post(new MusicStateChangeEvent(false));
                    } else {
                        mPlayer.restart();
                        playing.setPausePosition(-1);
                        // Sent without delay, so the position updates as soon as playback resumes.
                        handler.sendEmptyMessage(kMusicPlayer_Type);
                        playing.setPlaying(true);
                        EventBus.getDefault().post(new MusicStateChangeEvent(true));
                    }
                }
        }

        // Posted on every path, including plain pause and resume.
        PlayingSongChangeEvent event = new PlayingSongChangeEvent(playing);
        EventBus.getDefault().post(event);
        return playing.isPlaying();
    }

    /**
     * Steps back by play mode: list mode wraps from the first song to the last, random mode may
     * pick any index including the current one, and single-loop mode does nothing. The new song
     * starts from the beginning, and both changed rows are saved in one transaction. Example: with
     * 5 songs and the current song at index 0, list mode picks index 4.
     */
    public void playLast() {
        if (playing != null) {
            Song lastSong = null;
            switch (playMode) {
                case MODE_LOOP_LIST:
                    int index = songs.indexOf(playing);
                    if (index == 0) {
                        lastSong = songs.get(songs.size() - 1);
                    } else {
                        lastSong = songs.get(index - 1);
                    }
                    break;
                case MODE_LOOP_SINGLE:
                    return;
                case MODE_RANDOM:
                    int i = random.nextInt(songs.size());
                    lastSong = songs.get(i);
                    break;
            }

            mPlayer.start(lastSong.getPath());
            isFirst = false;
            handler.sendEmptyMessageDelayed(kMusicPlayer_Type, 200);

            playing.setIsLast(false);
            playing.setPausePosition(-1);
            lastSong.setIsLast(true);

            GreenDaoUtils.getSession().getSongDao().updateInTx(playing, lastSong);

            playing = lastSong;
            playing.setPlaying(true);

            PlayingSongChangeEvent event = new PlayingSongChangeEvent(playing);
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new MusicStateChangeEvent(true));
        }
    }

    /**
     * Mirror of playLast, and also the completion handler set in init. Example: with 5 songs and
     * the current song at index 4, list mode wraps to index 0; at index 2 it picks index 3.
     */
    public void playNext() {
        if (playing != null) {
            Song nextSong = null;
            switch (playMode) {
                case MODE_LOOP_LIST:
                    int index = songs.indexOf(playing);
                    if (index == songs.size() - 1) {
                        nextSong = songs.get(0);
                    } else {
                        nextSong = songs.get(index + 1);
                    }
                    break;
                case MODE_LOOP_SINGLE:
                    return;
                case MODE_RANDOM:
                    int i = random.nextInt(songs.size());
                    nextSong = songs.get(i);
                    break;
            }

            mPlayer.start(nextSong.getPath());
            isFirst = false;
            handler.sendEmptyMessageDelayed(kMusicPlayer_Type, 200);

            playing.setIsLast(false);
            playing.setPausePosition(-1);
            nextSong.setIsLast(true);

            GreenDaoUtils.getSession().getSongDao().updateInTx(playing, nextSong);

            playing = nextSong;
            playing.setPlaying(true);

            PlayingSongChangeEvent event = new PlayingSongChangeEvent(playing);
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new MusicStateChangeEvent(true));
        }
    }

    /**
     * Needs init first, since it uses the player. In single-loop mode the player repeats the track
     * itself, and next and previous do nothing.
     */
    public void setMusicMode(int mode) {
        this.playMode = mode;
        if (mode == MODE_LOOP_SINGLE) {
            mPlayer.getPlayer().setLooping(true);
        } else {
            mPlayer.getPlayer().setLooping(false);
        }
    }

    public void seekMusic(int progress) {
        if (playing != null) {
            // Moves only the player; the song's saved pause position is left as it is.
            mPlayer.getPlayer().seekTo(progress);
        }
    }

    public Song getPlayingSong(){
        return playing;
    }

    public int getPlayMode(){
        return playMode;
    }

    /**
     * A playing song is paused through syncMusic before removal. The current song then falls back
     * to the first remaining song, or to null, which the next toggle starts. Only the in-memory
     * list and the deleted song's isLast flag change.
     */
    public void delete(Song deleteSong) {
        if (deleteSong.equals(playing) && playing.isPlaying()) {
            syncMusic(deleteSong);
        }
        // Removed by equals from the in-memory list only; the database row stays.
        songs.remove(deleteSong);

        if (deleteSong.equals(playing)) {
            // The player still holds the deleted track.
            isFirst = true;
            // Only the deleted song loses its flag; the fallback song is flagged once syncMusic
            // starts it.
            deleteSong.setIsLast(false);
            GreenDaoUtils.getSession().getSongDao().updateInTx(deleteSong);
            if (!songs.isEmpty()) {
                playing = songs.get(0);
            } else {
                playing = null;
            }
            PlayingSongChangeEvent event = new PlayingSongChangeEvent(playing);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Clears the in-memory list only; the database keeps its rows.
     */
    public void clear() {
        songs.clear();
    }

    public void add(Song song){
        songs.add(song);
    }

    /**
     * Rescans the media store, drops duplicates within the scan by Song.equals, then drops any
     * song whose path is already in the list, inserts the rest and reloads the whole list from the
     * database. Example: a scan of A, A, B with A already known dedupes to A, B; the path check
     * leaves B, so only B is inserted.
     */
    public List<Song> refresh(Context context) {
        List<Song> overlayData = MusicUtils.getMusicData(context);
        List<Song> tempData = new ArrayList<>();
        for (int i = 0; i < overlayData.size(); i++) {
            Log.d("Music", overlayData.get(i).getPath());
            if (!tempData.contains(overlayData.get(i))) {
                tempData.add(overlayData.get(i));
            }
        }

        overlayData.clear();
        overlayData.addAll(tempData);

        Iterator<Song> iterator = overlayData.iterator();
        while (iterator.hasNext()) {
            Song newSong = iterator.next();
            for (Song oldSong: songs) {
                if (newSong.getPath().equals(oldSong.getPath())) {
                    iterator.remove();
                    break;
                }
            }
        }

        try {
            GreenDaoUtils.getSession().getSongDao().insertInTx(overlayData);
        } catch (Exception e) {
            // A failed insert is only logged; the list is still reloaded from the database below.
            Log.d("GreenDao", e.toString());
        }

        songs.clear();
        songs.addAll(GreenDaoUtils.getAllSongs());
        return songs;
    }

    /**
     * Reports the player state, which can differ from the current song's playing flag.
     */
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Unlike the pause branch of syncMusic, it saves no pause position, leaves the position loop
     * running and posts no event.
     */
    public void stopPlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (playing != null) {
                playing.setPlaying(false);
            }
        }
    }
}
