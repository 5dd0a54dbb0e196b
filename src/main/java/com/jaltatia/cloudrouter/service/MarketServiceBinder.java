/*
 * Keeps one process-wide binding to MarketService. The first getInstance call creates the binder,
 * and its constructor binds at once with BIND_AUTO_CREATE. The shared ServiceConnection then fills
 * in marketService and the connected flag, and passes each connect or disconnect to one optional
 * listener. resetBinding unbinds and clears connected; bindService can be called again to bind
 * anew.
 */
package com.jaltatia.cloudrouter.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaltatia.cloudrouter.util.Logger;

public class MarketServiceBinder {
    /**
     * Created lazily and never reset, so the Context from the first getInstance call is the one
     * held for as long as the instance lives.
     */
    private static MarketServiceBinder instance;
    private Context context;
    /**
     * True from a bindService call until the matching unbindService; connected turns true only
     * later, in onServiceConnected.
     */
    private boolean bound;
    private boolean connected = false;
    /**
     * Null until onServiceConnected runs and again after a disconnect, so callers of getService
     * must handle null.
     */
    public MarketService marketService = null;

    public ServiceStateListener listener;

    private MarketServiceBinder(Context context) {
        this.context = context;
        bindService();
    }

    public MarketService getService() {
        return marketService;
    }

    public boolean isConnected() {
        return this.connected;
    }


    public void resetBinding() {
        unbindService();
        // Set here because Context.unbindService does not deliver onServiceDisconnected, so the
        // callback below would not clear the flag.
        connected = false;
    }

    void unbindService() {
        // Context.unbindService throws IllegalArgumentException for a connection that is not
        // registered, so the flag stops a second call.
        if (bound) {
            Logger.logVerbose(this, "undoBindService");
            context.unbindService(serviceConnection);
            bound = false;
        }
    }

    public static MarketServiceBinder getInstance(Context context) {
        // Context arguments after the first call are ignored.
        if (instance == null)
            instance = new MarketServiceBinder(context);
        return instance;
    }

    /**
     * 绑定service
     */
    public void bindService() {
        Logger.logVerbose(this, "doBindService");
        // A false result is only logged, and the method returns normally either way.
        if (!context.bindService(new Intent(context, MarketService.class), serviceConnection, Context.BIND_AUTO_CREATE)) {
            Logger.logErrorDefault("service bind failed");
        }
        bound = true;
    }

    /**
     * service connect callback
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.logVerbose(this, "onServiceConnected");
            connected = true;
            // The cast holds only when the IBinder handed over is a MarketService.MarketBinder.
            marketService = ((MarketService.MarketBinder) service).getService();
            if (listener != null) {
                listener.onConnected();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
        /* This is called when the connection with the service has been
         * unexpectedly disconnected. */
            connected = false;
            // Android reconnects on its own while the binding is kept, and onServiceConnected then
            // sets the service again.
            marketService = null;
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    };

    public void setListener(ServiceStateListener listener) {
        this.listener = listener;
    }

    /**
     * Only one listener is held; setListener or a direct write to the public field replaces the
     * previous one.
     */
    public interface ServiceStateListener {
        void onDisconnected();

        void onConnected();
    }
}
