package com.zalsano.rrd.audiobulb;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.zalsano.rrd.audiobulb.event.Event;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bulb played with Robolectric's Bluetooth shadows: its advertisement, and its GATT service ffe0
 * (ffe1 written, ffe2 read and indicated). The app's connections land in gatts; accept() answers.
 */
final class FakeBulb {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final String mac;
    final BluetoothDevice device;
    final List<BluetoothGatt> gatts = new CopyOnWriteArrayList<>();
    /** All written to ffe1. */
    final List<byte[]> writes = new CopyOnWriteArrayList<>();
    /** ffe2's value: what the app reads on connecting. */
    volatile byte[] state = {0};
    /** Set: the next write to ffe1 is answered with GATT status 133 (GATT_ERROR). */
    volatile boolean refuseNext;
    private final String name;
    private final boolean marked;

    /** marked: the advertisement carries the marker Bulb.IsBulbSignal looks for. */
    FakeBulb(String mac, String name, boolean marked) {
        this.mac = mac;
        this.name = name;
        this.marked = marked;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        if (name != null) {
            shadowOf(device).setName(name);
        }
        shadowOf(device).setGattConnectionInterceptor(this::opened);
    }

    /** Flags, the AF30 service, the manufacturer structure (with or without the marker), the name. */
    ScanResult advertisement() {
        // Bytes 6-8 of the manufacturer data are 3 5 1, and 9-10 are bytes 4-5 XOR 0x12.
        byte[] maker = {0x10, 0x20, 0x30, 0x40, 0x34, 0x56, 3, 5, (byte) (marked ? 1 : 2), 0x26, 0x44};
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x30, (byte) 0xAF}, 0, 7);
        record.write(maker.length + 1);
        record.write(0xFF);
        record.write(maker, 0, maker.length);
        if (name != null) {
            record.write(name.length() + 1);
            record.write(0x09);
            record.write(name.getBytes(), 0, name.length());
        }
        return new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -40, System.nanoTime());
    }

    private void opened(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(Event.UUID_SERVER, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writer = new BluetoothGattCharacteristic(Event.UUID_WRITER,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic reader = new BluetoothGattCharacteristic(Event.UUID_READER,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        reader.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        reader.setValue(state);
        service.addCharacteristic(writer);
        service.addCharacteristic(reader);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(reader);
        shadowOf(gatt).setGattCallback(new Recorder(shadowOf(gatt).getGattCallback()));
        gatts.add(gatt);
    }

    BluetoothGatt gatt() {
        return gatts.get(gatts.size() - 1);
    }

    void accept() {
        shadowOf(gatt()).notifyConnection(mac);
    }

    /** The link drops, as out of range. */
    void drop() {
        shadowOf(gatt()).notifyDisconnection(mac);
    }

    /** The app disconnected and closed the newest connection. */
    boolean released() {
        return !shadowOf(gatt()).isConnected() && shadowOf(gatt()).isClosed();
    }

    String lastWrite() {
        return writes.isEmpty() ? "none" : Arrays.toString(writes.get(writes.size() - 1));
    }

    /** An indication on ffe2 over the newest connection. */
    void indicate(byte[] value) {
        BluetoothGatt gatt = gatt();
        BluetoothGattCharacteristic reader = gatt.getService(Event.UUID_SERVER).getCharacteristic(Event.UUID_READER);
        reader.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, reader, value);
    }

    /** Hands every callback on to the app's, keeping what is written to ffe1. */
    private final class Recorder extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Recorder(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c.getUuid().equals(Event.UUID_WRITER)) {
                writes.add(c.getValue().clone());
                if (refuseNext) {
                    refuseNext = false;
                    status = 133;
                }
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override public void onConnectionStateChange(BluetoothGatt g, int s, int n) { app.onConnectionStateChange(g, s, n); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int s) { app.onServicesDiscovered(g, s); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int s) { app.onCharacteristicRead(g, c, s); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) { app.onCharacteristicChanged(g, c); }
        @Override public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int s) { app.onDescriptorRead(g, d, s); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int s) { app.onDescriptorWrite(g, d, s); }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int s) { app.onMtuChanged(g, mtu, s); }
    }
}
