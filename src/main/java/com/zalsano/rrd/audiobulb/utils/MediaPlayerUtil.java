/*
 * start stops and resets the player, restores its looping flag, sets the new source and prepares
 * it asynchronously. Playback begins when preparation finishes. pause and restart act on the same
 * player, and stop leaves it reset and idle. Completion is forwarded to an OnMediaPlayerListener.
 */
package com.zalsano.rrd.audiobulb.utils;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Wraps a single MediaPlayer that every start resets and reuses, keeping its looping.
 */
public class MediaPlayerUtil
{
    private final String TAG = MediaPlayerUtil.class.getName();
    private MediaPlayer mPlayer;
    public MediaPlayerUtil()
    {
        // mPlayer is always null at this point, so every instance creates its own player.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
    }

    public boolean start(String url)
    {
        // MediaPlayer accepts setDataSource only in the idle state, so it is reset first. reset
        // also clears looping, which single-song repeat relies on.
        boolean looping = mPlayer.isLooping();
        stop();
        mPlayer.setLooping(looping);
        try
        {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
            // Playback starts only when preparation finishes, so start returns before any sound
            // plays.
            mPlayer.setOnPreparedListener(MediaPlayer::start);
        }
        catch (Exception e)
        {
            Log.e(TAG, "prepare() failed");
        }
        // Returns false whether setup succeeded or failed; failures are only logged.
        return false;
    }

    public void restart()
    {
        mPlayer.start();
    }

    public void setPlayer(MediaPlayer mPlayer) {
        this.mPlayer = mPlayer;
    }

    public boolean stop()
    {
        if(mPlayer.isPlaying())
            mPlayer.stop();
        // reset returns the player to the idle state, which the next setDataSource needs.
        mPlayer.reset();
        return false;
    }

    public void setOnMediaPlayerListener(OnMediaPlayerListener l)
    {
        // Each call replaces the previous completion listener.
        mPlayer.setOnCompletionListener(mediaPlayer -> l.OnComplete(mediaPlayer));
        onMediaPlayerListener = l;
    }

    public void pause()
    {
        mPlayer.pause();
    }

    public MediaPlayer getPlayer()
    {
        return mPlayer;
    }


    private OnMediaPlayerListener onMediaPlayerListener;
    public interface OnMediaPlayerListener
    {
        void OnComplete(MediaPlayer mp);
    }

    public int getCurrentPosition()
    {
        // Returns 0 while the player is paused, not the position it was paused at.
        if(mPlayer != null && mPlayer.isPlaying())
        {
            return mPlayer.getCurrentPosition();
        }
        else
        return 0;
    }

    public boolean isPlaying()
    {
        if(mPlayer != null)
            return mPlayer.isPlaying();
        return false;
    }
}
