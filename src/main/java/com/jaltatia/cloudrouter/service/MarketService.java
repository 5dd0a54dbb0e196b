/*
 * Both sync and startAction hand their work to the shared thread pool, and both end in
 * readPlugins, which empties the provider table and refills it one list slot at a time. The static
 * isSyncing flag turns away a new sync or action while one is running, and a finally block clears
 * it. message carries the progress text that readPlugins writes. openPlugin only reads rows that
 * are already stored.
 */
package com.jaltatia.cloudrouter.service;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.Logger;
import com.jaltatia.cloudrouter.util.MarketAppAdapter;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.ValidInfoWrapperEntity;

import app.core.common.concurrent.ThreadPool;
import app.res.StringResources;
import app.router.AppContext;

/**
 * The plug-in market service: it syncs the router's plug-in list into MarketContentProvider and
 * runs install, update and uninstall on the router. While it syncs, isSyncing is set and
 * getMessage tells the progress a dialog shows.
 */
public class MarketService extends Service {
    /**
     * Static, so every instance and every caller sees this one flag; sync and startAction raise it
     * and their pool task lowers it.
     */
    public static volatile boolean isSyncing;
    private final MarketBinder binder = new MarketBinder();
    /**
     * Holds "3/8" while slot 3 of 8 is read, "" when reading is done, or the error text when the
     * first router call returns a nonzero code; volatile because the pool thread writes it and the
     * UI thread reads it.
     */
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

    /** Reads the router's plug-in list again, in the background. */
    public void sync() {
        if (isSyncing) {
            return;
        }
        // The flag is raised before the task is queued, so a second call made right away returns
        // at the check above; the finally block lowers it even if readPlugins throws.
        isSyncing = true;
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    readPlugins();
                } finally {
                    isSyncing = false;
                }
            }
        });
    }

    /**
     * A nonzero code from the first call returns before anything is deleted, so the old rows stay
     * and message keeps the error. Otherwise the table is emptied and a row is inserted for each
     * slot whose valid entry is above 0. With 8 slots and only indexes 1 and 4 in use, two rows
     * are stored and message reads "2/8" and then "5/8".
     */
    private void readPlugins() {
        RouterComm comm = AppContext.getRouterComm();
        int ec = comm.a("get {plugin [plugin_list", 10);
        if (ec != 0) {
            message = StringUtil.getErrorMessage(ec);
            Logger.logErrorDefault("get plugin list failed:" + ec);
            return;
        }
        ValidInfoWrapperEntity slots = comm.getValidInfo("plugin", "plugin_list", -1);
        ContentResolver resolver = getContentResolver();
        resolver.delete(MarketContentProvider.CONTENT_URI, null, null);
        // The icon value gets this host prefix in both app_icon_url columns and is stored
        // unchanged in local_app_icon_url.
        String host = "http://" + AppPreferences.getRouterIp("");
        for (int i = 0; i < slots.getMaxNum(); i++) {
            if (slots.getValidInfoList().get(i) <= 0) {
                continue;
            }
            message = (i + 1) + "/" + slots.getMaxNum();
            String version = item(comm, "version", i);
            String icon = item(comm, "icon", i);
            ContentValues values = new ContentValues();
            values.put("plugin_id", item(comm, "plugin_id", i));
            values.put("name", item(comm, "name", i));
            values.put("last_name", item(comm, "name", i));
            values.put("app_icon_url", host + icon);
            values.put("last_app_icon_url", host + icon);
            values.put("local_app_icon_url", icon);
            values.put("update_log", item(comm, "update_log", i));
            values.put("last_update_log", item(comm, "update_log", i));
            // Not installed while the router has no version of it; an update is out while the
            // installed version is not the newest.
            values.put("status", version.isEmpty() ? "1" : "0");
            // For example, version "1.0" with newest "1.1" gives status "0" and can_update "1"; an
            // empty version gives status "1" and can_update "0", whatever the newest version is.
            values.put("can_update", !version.isEmpty() && !version.equals(item(comm, "newest_version", i)) ? "1" : "0");
            values.put("property", item(comm, "property", i));
            values.put("tag", item(comm, "tag", i));
            values.put("description", "0");
            values.put("size", item(comm, "size", i));
            values.put("entry", item(comm, "entry", i));
            resolver.insert(MarketContentProvider.CONTENT_URI, values);
        }
        message = "";
    }

    /**
     * Every column comes from this helper as a separate comm.c call, so one row takes 11 or 12
     * calls; name and update_log are each read twice, and newest_version only when version is not
     * empty.
     */
    private static String item(RouterComm comm, String field, int i) {
        return comm.c("plugin", "plugin_list", field, i, 0).getStringValue();
    }

    /**
     * Runs "install", "update" or "uninstall" of the plug-in on the router. Its row shows the
     * action in progress until the list is read again; a refusal is told with the router's error.
     */
    public void startAction(Activity activity, final String pluginId, final String action) {
        if (isSyncing) {
            ToastUtil.showErrorToastRes(StringResources.sync_with_dut_please_try_later);
            return;
        }
        // The row is marked before the task runs: can_update becomes "3" for install, "2" for
        // update and "4" for any other action. It stays so until readPlugins rewrites the table
        // with "0" or "1".
        ContentValues progress = new ContentValues();
        progress.put("can_update", action.equals("install") ? "3" : action.equals("update") ? "2" : "4");
        getContentResolver().update(MarketContentProvider.CONTENT_URI, progress, "plugin_id = ?", new String[]{pluginId});
        // Raised on the calling thread, so a sync or action asked for before the task starts is
        // already turned away.
        isSyncing = true;
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RouterComm comm = AppContext.getRouterComm();
                    comm.a("plugin", action, "plugin_id", pluginId);
                    int ec = comm.a("do in {plugin [" + action + " (plugin_id", 10);
                    Logger.logVerboseDefault(action + " " + pluginId + " ec:" + ec);
                    if (ec != 0) {
                        ToastUtil.showErrorToast(StringUtil.getErrorMessage(ec));
                    }
                    // The list is read again whether or not the action succeeded, which replaces
                    // the marked row unless that read stops at its own first call.
                    readPlugins();
                } finally {
                    isSyncing = false;
                }
            }
        });
    }

    /** Opens an installed plug-in's page on the router. */
    public static void openPlugin(String pluginId, Activity activity) {
        // Only a row with status "0" matches, so a plug-in stored as not installed, or not stored
        // at all, leaves entry null and gets the error toast; otherwise entry is appended to
        // MarketAppAdapter.routerUrl and opened with ACTION_VIEW.
        Cursor cursor = activity.getContentResolver().query(MarketContentProvider.CONTENT_URI, new String[]{"entry"},
                "plugin_id = ? and status = ?", new String[]{pluginId, "0"}, null);
        String entry = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                entry = cursor.getString(0);
            }
            cursor.close();
        }
        if (entry == null) {
            ToastUtil.showErrorToastRes(StringResources.plugin_not_install);
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MarketAppAdapter.routerUrl + entry)));
    }
}
