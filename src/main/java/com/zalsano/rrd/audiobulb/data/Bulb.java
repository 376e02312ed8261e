/*
 * Holds a bulb's flags and its current state, and checks whether a Bluetooth LE advertisement
 * payload comes from a bulb. The check walks the payload's length-type-data structures. It decides
 * on the first manufacturer-specific structure long enough to hold the signature.
 */
package com.zalsano.rrd.audiobulb.data;

public class Bulb {
    /**
     * A manufacturer-data structure is considered only when its length byte is greater than this,
     * which guarantees at least 11 data bytes after the type byte.
     */
    static final int kBulbSignalSize = 11;
    private String mac;
    private byte is_remote_21key;
    private byte is_soft_off;
    private byte is_white_adjust;
    private String name;
    private byte state;
    private byte brightness;
    private byte volume;
    private byte onoff;

    public static boolean IsBulbSignal(byte[] payload) {
        // Payloads shorter than 13 bytes are rejected before any parsing.
        if (payload == null || payload.length < 13) {
            return false;
        }
        int index = 0;
        // Walk the advertisement structures: [length][type][data...]
        for (; index + 1 < payload.length; ) {
            // The length byte counts the type byte plus the data, so the next structure starts at
            // index + size + 1. A zero length still moves forward by one.
            int size = payload[index] & 0xFF;
            int pType = (payload[index + 1] & 0xFF);
            // 0xFF is the Bluetooth advertising type for manufacturer-specific data; every other
            // type is skipped.
            if (pType != 0xFF) {
                index += (size + 1);
            } else if (size > kBulbSignalSize){
                // Rejects a structure whose declared length runs past the end of the payload.
                if (index + 1 + size > payload.length) {
                    return false;
                }
                // Copies the data that follows the type byte. With size 12 that is 11 bytes,
                // indices 0 to 10, enough for every check below.
                byte[] packetData = new byte[size - 1];
                System.arraycopy(payload, index + 2, packetData, 0, packetData.length);
                // Bytes 6 to 8 must be 3, 5, 1. Bytes 9 and 10 must equal bytes 4 and 5 XORed with
                // 0x12, so byte 4 = 0x01 needs byte 9 = 0x13.
                return packetData[6] == 3 && packetData[7] == 5 && packetData[8] == 1
                        && ((0x12 ^ packetData[4]) == packetData[9])
                        && ((0x12 ^ packetData[5]) == packetData[10]);
            } else {
                // A manufacturer block that is too short is skipped, and the scan goes on to later
                // structures.
                index += (size + 1);
            }
        }
        return false;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public byte getIs_remote_21key() {
        return is_remote_21key;
    }

    public void setIs_remote_21key(byte is_remote_21key) {
        this.is_remote_21key = is_remote_21key;
    }

    public byte getIs_soft_off() {
        return is_soft_off;
    }

    public void setIs_soft_off(byte is_soft_off) {
        this.is_soft_off = is_soft_off;
    }

    public byte getIs_white_adjust() {
        return is_white_adjust;
    }

    public void setIs_white_adjust(byte is_white_adjust) {
        this.is_white_adjust = is_white_adjust;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getBrightness() {
        return brightness;
    }

    public void setBrightness(byte brightness) {
        this.brightness = brightness;
    }

    public byte getVolume() {
        return volume;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    public byte getOnoff() {
        return onoff;
    }

    public void setOnoff(byte onoff) {
        this.onoff = onoff;
    }
}
