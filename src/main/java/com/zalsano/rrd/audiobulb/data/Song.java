package com.zalsano.rrd.audiobulb.data;

/**
 * A music file, stored in the SONG table by SongDao. Only id through size are persisted; the
 * playing flag and the pause position live in memory and start as not playing and -1.
 */
public class Song {

    private Long id;
    private String singer;
    private String name;
    private String path;
    private int duration;
    /** Marks the song that was current when the app last ran; at most one row has it set. */
    private boolean isLast;
    private long size;

    private boolean playing;
    /** Milliseconds where playback was paused, or -1 when there is none. */
    private int pausePosition = -1;

    public Song() {
    }

    /**
     * Parameters in SongDao's column order, as readEntity passes them.
     */
    public Song(Long id, String singer, String name, String path, int duration, boolean isLast,
            long size) {
        this.id = id;
        this.singer = singer;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.isLast = isLast;
        this.size = size;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Length in milliseconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean getIsLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    /** File size in bytes. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getPausePosition() {
        return pausePosition;
    }

    public void setPausePosition(int pausePosition) {
        this.pausePosition = pausePosition;
    }

    /**
     * Songs are the same when they play the same file, so a copy loaded again from the database
     * or found again by a scan matches the current one. Two null paths are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Song)) {
            return false;
        }
        Song other = (Song) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
