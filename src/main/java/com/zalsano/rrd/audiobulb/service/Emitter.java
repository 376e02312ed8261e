/*
 * Holds per-bulb BLE connection state: a Bulb with MAC and name, RSSI, the RxBleDevice, the open
 * connection, status flags, the subscriptions tied to the link, a byte buffer and the time of the
 * last teardown. create builds one from a scan result only when Bulb.IsBulbSignal accepts the scan
 * record bytes. dispose tears the link down but keeps the bulb identity for reuse. isPending also
 * reports true for 2 s after construction or the last dispose. Nested classes are events that each
 * carry an Emitter, plus an error, a flag or a packet, and a wrapper whose Emitter can be swapped.
 */
package com.zalsano.rrd.audiobulb.service;

import com.zalsano.rrd.audiobulb.data.Bulb;
import com.zalsano.rrd.audiobulb.data.Packet;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class Emitter {
    private Bulb bulb;
    private int rssi;
    private RxBleDevice device;
    private RxBleConnection rxBleConnection;
    private boolean establish;
    private boolean pending;
    private boolean is_connecting;
    /**
     * Collects the subscriptions for this device so dispose can end them all together.
     */
    private CompositeDisposable disposables;
    /**
     * Set at construction and on each dispose. isPending reads it for its 2 s grace period.
     */
    private Date collapse;
    /**
     * Byte buffer handed out through getIo and emptied by dispose.
     */
    private ByteArrayOutputStream io;

    public Emitter() {
        this.disposables = new CompositeDisposable();
        this.collapse = new Date();
        this.io = new ByteArrayOutputStream();
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public RxBleDevice getDevice() {
        return device;
    }

    public void setDevice(RxBleDevice device) {
        this.device = device;
    }

    public String getMac() {
        // An empty string stands in when no bulb is attached. The same holds for getName.
        return bulb != null ? bulb.getMac() : "";
    }

    public String getName() {
        return bulb != null ? bulb.getName() : "";
    }

    public boolean isEstablish() {
        return establish;
    }

    public void setEstablish(boolean establish) {
        this.establish = establish;
    }

    public boolean isIs_connecting() {
        return is_connecting;
    }

    public void setIs_connecting(boolean is_connecting) {
        this.is_connecting = is_connecting;
    }

    public ByteArrayOutputStream getIo() {
        return io;
    }

    public boolean isPending() {
        if (!pending) {
            Date now = new Date();
            // Example: after a dispose at t=10.0 s, a call at t=11.5 s gives a difference of 1500
            // ms, which is below 2000, so it returns true. At t=12.0 s it falls through and
            // returns the pending flag.
            boolean condition = now.getTime() - collapse.getTime() < 2000;
            if (condition) {
                return true;
            }
        }
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void dispose() {
        // Subscriptions are disposed before the connection and device references are dropped.
        // establish, is_connecting, bulb and rssi are left unchanged.
        this.disposables.dispose();
        this.rxBleConnection = null;
        this.device = null;
        this.pending = false;
        this.collapse = new Date();
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // needed for later add calls.
        this.disposables = new CompositeDisposable();
        // Empties the buffer by setting its count to zero.
        this.io.reset();
    }

    public void add(Disposable disposable) {
        this.disposables.add(disposable);
    }

    public RxBleConnection getRxBleConnection() {
        return rxBleConnection;
    }

    public void setRxBleConnection(RxBleConnection rxBleConnection) {
        this.rxBleConnection = rxBleConnection;
    }

    public static Emitter create(ScanResult result) {
        // A scan whose record is not a bulb signal yields null, so callers must check the result.
        if (Bulb.IsBulbSignal(result.getScanRecord().getBytes())) {
            Emitter emitter = new Emitter();
            Bulb bulb = new Bulb();
            bulb.setMac(result.getBleDevice().getMacAddress());
            bulb.setName(result.getBleDevice().getName());
            emitter.setBulb(bulb);
            emitter.setRssi(result.getRssi());
            emitter.setDevice(result.getBleDevice());
            return emitter;
        }
        return null;
    }

    public Bulb getBulb() {
        return bulb;
    }

    public void setBulb(Bulb bulb) {
        this.bulb = bulb;
    }

    /**
     * Base event that carries only the emitter. Subclasses add their own data.
     */
    public static class EmitterEvent {

        private Emitter emitter;

        public EmitterEvent(Emitter emitter) {
            this.emitter = emitter;
        }

        public Emitter getEmitter() {
            return emitter;
        }
    }

    /**
     * Also carries the Throwable that ended the link.
     */
    public static class CollapseEvent extends EmitterEvent {
        private Throwable error;

        public CollapseEvent(Emitter emitter, Throwable error) {
            super(emitter);
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }

    public static class UICollapseEvent extends EmitterEvent {

        /**
         * Flag set at construction and read through isAll.
         */
        private boolean all;

        public UICollapseEvent(Emitter emitter, boolean all) {
            super(emitter);
            this.all = all;
        }

        public boolean isAll() {
            return all;
        }
    }

    public static class EstablishEvent extends EmitterEvent {
        public EstablishEvent(Emitter emitter) {
            super(emitter);
        }
    }

    public static class EstablishStickyEvent extends EmitterEvent {
        public EstablishStickyEvent(Emitter emitter) {
            super(emitter);
        }
    }

    /**
     * Carries a packet together with a read_info flag, both fixed at construction.
     */
    public static class StickyEvent extends EmitterEvent {

        private Packet packet;
        private boolean read_info;

        public StickyEvent(Emitter emitter, Packet packet, boolean read_info) {
            super(emitter);
            this.packet = packet;
            this.read_info = read_info;
        }

        public Packet getPacket() {
            return packet;
        }

        public boolean isRead_info() {
            return read_info;
        }
    }

    public static class ScanFetchEvent extends EmitterEvent {
        public ScanFetchEvent(Emitter emitter) {
            super(emitter);
        }
    }

    /**
     * Also a ScanFetchEvent, so instanceof checks for ScanFetchEvent match it.
     */
    public static class UIScanFetchEvent extends ScanFetchEvent {
        public UIScanFetchEvent(Emitter emitter) {
            super(emitter);
        }
    }

    public static class UIWrapEmitterEvent extends EmitterEvent {
        public UIWrapEmitterEvent(Emitter emitter) {
            super(emitter);
        }
    }

    /**
     * Not an EmitterEvent. It carries an on/off flag, an int type and a PendingEmitter.
     */
    public static class SnifferEvent {
        private boolean on;
        private PendingEmitter pending;
        private int type;

        public SnifferEvent(boolean on, int type, PendingEmitter pending) {
            this.on = on;
            this.pending = pending;
            this.type = type;
        }

        public boolean isOn() {
            return on;
        }

        public PendingEmitter getPending() {
            return pending;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Starts with a fresh Emitter that setEmitter can replace later, so holders of this object see
     * the swap.
     */
    public static class PendingEmitter {

        private Emitter emitter = new Emitter();

        public Emitter getEmitter() {
            return emitter;
        }

        public void setEmitter(Emitter emitter) {
            this.emitter = emitter;
        }
    }
}
