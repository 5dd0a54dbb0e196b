package com.jaltatia.cloudrouter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The plug-in market service: it syncs the router's plug-in list; while it syncs, isSyncing is set
 * and getMessage tells the progress a dialog shows.
 */
public class MarketService extends Service {
    public static volatile boolean isSyncing;
    private final MarketBinder binder = new MarketBinder();
    private volatile String message = "";

    public class MarketBinder extends Binder {
        public MarketService getService() {
            return MarketService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public String getMessage() {
        return message;
    }
}
