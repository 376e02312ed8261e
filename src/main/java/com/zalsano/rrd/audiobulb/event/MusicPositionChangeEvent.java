package com.zalsano.rrd.audiobulb.event;

/**
 * Posted by MusicManager while a song plays, with the player position in milliseconds.
 */
public class MusicPositionChangeEvent {
    private final int position;

    public MusicPositionChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
