package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;

/**
 * Base of the device settings screens: sets the layout, reads the intent in initData, builds the
 * views in initViews, runs onRefreshData on pull-to-refresh, and hands the app events of its
 * requests to handleAppEvent. A deposit that ends (returned or the depositor left) reaches
 * onDepositEnd with the cloud device id.
 */
public abstract class BaseSettingActivity extends BaseActivity {

    protected IPCAppContext mCloudMgr;
    protected int mListType;
    protected long mDeviceID;
    protected int mChannelID;
    protected String mCloudDeviceID;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    private final IPCAppEvent.AppEventHandler settingEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            handleAppEvent(event);
        }
    };

    protected abstract int getLayoutId();

    /**
     * The pull-to-refresh layout, 0 for a screen without one.
     */
    protected int getSwipeRefreshLayoutId() {
        return 0;
    }

    public String getDeviceTypeString() {
        return "";
    }

    /**
     * Reads the intent (device, list type, channel and the screen's own extras).
     */
    protected abstract void initData();

    protected abstract void initViews();

    /**
     * Runs between initData and initViews, for what the views will need.
     */
    protected int initPresenter() {
        return 0;
    }

    /**
     * Runs once the views are built.
     */
    protected void onPostInit() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mCloudMgr = IPCApplication.INSTANCE.getAppContext();
        mCloudMgr.registerEventListener(settingEventHandler);
        mSwipeRefreshLayout = getSwipeRefreshLayoutId() == 0 ? null : (SwipeRefreshLayout) findViewById(getSwipeRefreshLayoutId());
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshData();
                }
            });
        }
        initData();
        initPresenter();
        initViews();
        onPostInit();
    }

    @Override
    protected void onDestroy() {
        if (mCloudMgr != null) {
            mCloudMgr.unregisterEventListener(settingEventHandler);
        }
        super.onDestroy();
    }

    protected void onRefreshData() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    protected void handleAppEvent(IPCAppEvent.AppEvent event) {
    }

    protected void onDepositEnd(String cloudDeviceID) {
    }

    @Override
    protected void onDepositorExit(String deviceId) {
        super.onDepositorExit(deviceId);
        onDepositEnd(deviceId);
    }

    @Override
    protected void onDepositCancelled(String deviceId) {
        super.onDepositCancelled(deviceId);
        onDepositEnd(deviceId);
    }
}
