package com.zalsano.rrd.audiobulb.event;

/**
 * Posted by MusicManager when playback starts, pauses or resumes.
 */
public class MusicStateChangeEvent {
    private final boolean playing;

    public MusicStateChangeEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
