/*
 * Shows one market plug-in's title, size and state from the market content provider and offers the
 * matching action. A content observer registered in initView runs showPlugin again on the main
 * looper whenever the provider's data changes, so install, update and delete progress appears
 * without a reload. The observer is unregistered in onDestroy. Clicks go to the market service:
 * enter opens the plug-in, and the action button starts an install or an update.
 */
package com.jaltatia.cloudrouter.activity.applicationmanage;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseActivity;
import com.jaltatia.cloudrouter.database.MarketContentProvider;
import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.cloudrouter.service.MarketServiceBinder;
import com.jaltatia.ipc.R;

/**
 * A plug-in of the market (extra "plugin_id"): its size, its action on the router (install or
 * update, or the one in progress) and, once installed, the way into it.
 */
public class MarketAppInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * From the "plugin_id" extra; used as the query argument and in both service calls.
     */
    private String pluginId;
    /**
     * Cached from the last query; they keep their previous values when no row matches.
     */
    private String status;
    private String canUpdate;
    /**
     * The handler is on the main looper, so showPlugin touches views on the UI thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            showPlugin();
        }
    };

    @Override
    protected void setupContentView() {
        setContentLayout(R.layout.activity_router_market_app_info);
    }

    @Override
    protected void initView() {
        pluginId = getIntent().getStringExtra("plugin_id");
        getTitleBarLeft().setText(R.string.router_back);
        getTitleBarLeft().setOnClickListener(v -> finish());
        getTitleBarRight().setVisibility(View.GONE);
        findViewById(R.id.plugin_info_action_btn).setOnClickListener(this);
        findViewById(R.id.plugin_info_enter_btn).setOnClickListener(this);
        getContentResolver().registerContentObserver(MarketContentProvider.CONTENT_URI, true, observer);
        showPlugin();
    }

    private void showPlugin() {
        Cursor cursor = getContentResolver().query(MarketContentProvider.CONTENT_URI, new String[]{"last_name", "size", "status", "can_update"},
                "plugin_id = ?", new String[]{pluginId}, null);
        if (cursor == null) {
            return;
        }
        // Only the first matching row is used.
        if (cursor.moveToFirst()) {
            getTitleBarTitle().setText(cursor.getString(0));
            ((TextView) findViewById(R.id.plugin_info_size_tv)).setText(cursor.getString(1));
            status = cursor.getString(2);
            canUpdate = cursor.getString(3);
        }
        cursor.close();
        Button action = findViewById(R.id.plugin_info_action_btn);
        // A status of "0" counts as installed; any other value, null included, counts as not
        // installed.
        boolean installed = "0".equals(status);
        // canUpdate "3", "2" and "4" show the running operation first. Otherwise the text is
        // install when not installed, update for "1", and not-update for anything else. For
        // example, status "0" with canUpdate "1" gives update, and status "5" with canUpdate "0"
        // gives install.
        int text = "3".equals(canUpdate) ? R.string.appinfo_installing : "2".equals(canUpdate) ? R.string.appinfo_updating
                : "4".equals(canUpdate) ? R.string.appinfo_deleting : !installed ? R.string.appinfo_install
                : "1".equals(canUpdate) ? R.string.appinfo_update : R.string.appinfo_not_update;
        action.setText(text);
        // The button is enabled only for install or update; the progress and up-to-date texts
        // disable it.
        action.setEnabled(text == R.string.appinfo_install || text == R.string.appinfo_update);
        // Enter shows only for an installed plug-in with canUpdate "0", that is, with no operation
        // running and no update offered.
        findViewById(R.id.plugin_info_enter_btn).setVisibility(installed && "0".equals(canUpdate) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        MarketService service = MarketServiceBinder.getInstance(getApplicationContext()).getService();
        if (v.getId() == R.id.plugin_info_enter_btn) {
            MarketService.openPlugin(pluginId, this);
        } else if (service != null) {
            // An installed plug-in gets update and any other gets install; with no service
            // available, the click does nothing.
            service.startAction(this, pluginId, "0".equals(status) ? "update" : "install");
        }
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }
}
