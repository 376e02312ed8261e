/*
 * Builds outgoing command frames. Each Directive subclass fills data with an opcode byte followed
 * by its arguments: 0 remote, 1 volume, 2 colour, 3 brightness, 4 power. Marshal wraps those bytes
 * between the header AA 55 and the tail 99. bytesToHex turns any byte array into lowercase hex
 * text. DevFeedback only carries seven state bytes through getters and sets no data.
 */
package com.zalsano.rrd.audiobulb.data;

public class Packet {
    public static final byte kMagicHead = (byte) 0xAA;
    public static final byte kMagicHead2 = (byte) 0x55;
    public static final byte kMagicTail = (byte) 0x99;

    private Directive directive;

    public Packet(Directive directive) {
        this.directive = directive;
    }

    /**
     * Worked example: ColorCmd(0x10, 0x20, 0x30) has data 02 10 20 30. Marshal turns it into the
     * 7-byte frame AA 55 02 10 20 30 99.
     */
    public static byte[] Marshal(Packet packet) {
        byte[] packetData = packet.directive.getData();
        // Two header bytes, then the directive bytes, then one tail byte.
        final int size = 2 + packetData.length + 1;
        byte[] data = new byte[size];
        data[0] = kMagicHead;
        data[1] = kMagicHead2;
        data[size - 1] = kMagicTail;
        System.arraycopy(packetData, 0, data, 2, packetData.length);
        return data;
    }

    private static final char[] HEX_CHAR = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two characters, so the string is twice as long as the array.
        char[] buf = new char[bytes.length * 2];
        int index = 0;
        for(byte b : bytes) { // high nibble, then low nibble
            // The byte is sign-extended to an int before the shift, and the 0xf mask keeps only
            // the high nibble. So -1 (0xFF) still gives 'f' for both characters.
            buf[index++] = HEX_CHAR[b >>>  4 & 0xf];
            buf[index++] = HEX_CHAR[b & 0xf];
        }
        return new String(buf);
    }

    public static class Directive {
        public static class RemoterCmd extends Directive {
            public RemoterCmd(byte type, byte state) {
                // Opcode 0 is followed by type and state.
                data = new byte[3];
                data[0] = 0;
                data[1] = type;
                data[2] = state;
            }
        }
        public static class VolumeSliderCmd extends Directive {
            public VolumeSliderCmd(byte percentage) {
                data = new byte[2];
                data[0] = 1;
                data[1] = percentage;
            }
        }
        public static class ColorCmd extends Directive {
            public ColorCmd(byte r, byte g, byte b) {
                data = new byte[4];
                data[0] = 2;
                data[1] = r;
                data[2] = g;
                data[3] = b;
            }
        }

        public static class BrightnessCmd extends Directive {
            public BrightnessCmd(byte percentage) {
                data = new byte[2];
                data[0] = 3;
                data[1] = percentage;
            }
        }

        public static class PowerCmd extends Directive {
            public PowerCmd(byte onoff, byte index) {
                data = new byte[3];
                data[0] = 4;
                data[1] = onoff;
                data[2] = index;
            }
        }

        public static class DevFeedback extends Directive {
            byte key_type;
            byte onoff_type;
            byte brightness_type;
            byte state;
            byte brightness;
            byte volume;
            byte onoff;

            public DevFeedback(byte key_type, byte onoff_type, byte brightness_type, byte state, byte brightness, byte volume, byte onoff) {
                this.key_type = key_type;
                this.onoff_type = onoff_type;
                this.brightness_type = brightness_type;
                this.state = state;
                this.brightness = brightness;
                this.volume = volume;
                this.onoff = onoff;
            }

            public byte getKey_type() {
                return key_type;
            }

            public byte getOnoff_type() {
                return onoff_type;
            }

            public byte getBrightness_type() {
                return brightness_type;
            }

            public byte getState() {
                return state;
            }

            public byte getBrightness() {
                return brightness;
            }

            public byte getVolume() {
                return volume;
            }

            public byte getOnoff() {
                return onoff;
            }
        }

        /**
         * Protected so subclass constructors can fill it. A bare Directive and a DevFeedback leave
         * it null.
         */
        protected byte[] data;
        public byte[] getData() {
            return data;
        }
    }
}
