/*
 * Wraps a Context to start, stop, bind and unbind a service given by class. Binding and unbinding
 * share the single ServiceConnection field, so unbindService releases the binding that bindService
 * made. The connection forwards its connect and disconnect callbacks to an optional IUserEvent
 * listener. Set that listener before binding, or the binder from onConnected is lost.
 */
package com.zalsano.rrd.audiobulb;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class ServiceAttachManager {
    private static final String TAG = "ServiceAttachManager";
    private Context context = null;
    /**
     * May stay null, in which case the connection callbacks only log.
     */
    private IUserEvent event;

    public void setEvent(IUserEvent event) {
        this.event = event;
    }

    public interface IUserEvent {
        void onConnected(IBinder service);
        void onDisconnected(ComponentName name);
    }

    public ServiceAttachManager(Context context) {
        this.context = context;
    }

    public void startService(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startService(intent);
    }

    public void stopService(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.stopService(intent);
    }

    public void bindService(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while the
        // binding lasts.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        // Android throws IllegalArgumentException when unbinding a connection that is not
        // currently bound, so call this only after bindService.
        context.unbindService(connection);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "ServiceAttachManager ~ onServiceDisconnected");
            if (event != null) {
                event.onDisconnected(name);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "ServiceAttachManager ~ onServiceConnected");
            if (event != null) {
                event.onConnected(service);
            }
        }
    };
}
