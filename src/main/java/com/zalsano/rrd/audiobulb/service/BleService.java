/*
 * Creates one Provider in onCreate and returns that same object to every bind, so all clients
 * share it. A receiver for adapter state changes turns the final off and on states into EventBus
 * posts. onDestroy undoes both steps.
 */
package com.zalsano.rrd.audiobulb.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zalsano.rrd.audiobulb.event.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the app's Provider: binding hands it out, and the adapter turning off or on reaches it as
 * BluetoothOffEvent or BluetoothOnEvent.
 */
public class BleService extends Service {
    private Provider provider;

    private final BroadcastReceiver bluetoothState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as ERROR, and the in-between turning-on and turning-off states
            // match no case, so none of them posts anything.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case BluetoothAdapter.STATE_OFF:
                    EventBus.getDefault().post(new Event.BluetoothOffEvent());
                    break;
                case BluetoothAdapter.STATE_ON:
                    EventBus.getDefault().post(new Event.BluetoothOnEvent());
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        provider = new Provider(this);
        registerReceiver(bluetoothState, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The Provider itself is the binder, which MainActivity casts back to Provider in
        // onConnected.
        return provider;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(bluetoothState);
        provider.destroy();
        super.onDestroy();
    }
}
