/*
 * Holds mutable state for one tap: an id, the last timestamp, hold and triggered flags, and a type
 * byte set through constructors or setters. readInfo is fixed at construction. Three integer
 * message codes are declared as constants.
 */
package com.zalsano.rrd.audiobulb.event;

public class TapEvent {
    /**
     * The three codes are distinct values 1, 2 and 3.
     */
    public static final int kPressMessage=1;
    public static final int kReleaseMessage=2;
    public static final int kProcessMessage=3;
    private int id;
    private long lastTimestamp;
    private boolean hold;
    private boolean triggered;
    private byte type;
    private boolean readInfo;
    /**
     * Leaves type at 0 and every flag false.
     */
    public TapEvent() {
    }

    /**
     * readInfo stays false with this constructor.
     */
    public TapEvent(byte type) {
        this.type = type;
    }

    /**
     * readInfo has no setter, so it can only be set here and stays fixed for the object's life.
     */
    public TapEvent(byte type,boolean readInfo) {
        this.type = type;
        this.readInfo = readInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public boolean isHold() {
        return hold;
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public boolean isReadInfo() {
        return readInfo;
    }
}
