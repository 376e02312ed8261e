/*
 * Holds the service and characteristic UUIDs for the bulb's Bluetooth link, plus small event
 * types. Each event type either carries nothing, in which case it works as a signal by type alone,
 * or carries one value set at construction.
 */
package com.zalsano.rrd.audiobulb.event;

import com.polidea.rxandroidble2.RxBleClient;

import java.util.UUID;

public class Event {
    /**
     * Short 16-bit values expanded on the standard Bluetooth base UUID.
     */
    public static final UUID UUID_SERVER = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITER = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_READER = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * UUID.fromString parses hex without regard to case, so the uppercase digits here give the
     * same UUID as lowercase ones.
     */
    public static final UUID UUID_FILTER = UUID.fromString("0000AF30-0000-1000-8000-00805f9b34fb");

    public static class UpdateUIEvent {
    }

    public static class BLERuntimeEvent {

        /**
         * The client is fixed at construction and exposed only through getClient.
         */
        final RxBleClient client;

        public BLERuntimeEvent(RxBleClient client) {
            this.client = client;
        }

        public RxBleClient getClient() {
            return client;
        }
    }

    public static class BluetoothOffEvent {
    }

    public static class BluetoothOnEvent {
    }

    public static class AppBackForeEvent {
        private boolean background;

        public AppBackForeEvent(boolean background) {
            this.background = background;
        }

        public boolean isBackground() {
            return background;
        }
    }

    public static class SongListUpdateEvent {

    }
}
