package com.zalsano.rrd.audiobulb.event;

import com.zalsano.rrd.audiobulb.data.Song;

/**
 * Posted by MusicManager with its current song, which is null once the last song is deleted.
 */
public class PlayingSongChangeEvent {
    private final Song song;

    public PlayingSongChangeEvent(Song song) {
        this.song = song;
    }

    public Song getSong() {
        return song;
    }
}
