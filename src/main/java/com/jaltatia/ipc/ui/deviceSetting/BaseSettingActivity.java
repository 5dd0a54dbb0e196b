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

    protected abstract int getSwipeRefreshLayoutId();

    public abstract String getDeviceTypeString();

    protected abstract void initData();

    protected abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mCloudMgr = IPCApplication.INSTANCE.getAppContext();
        mCloudMgr.registerEventListener(settingEventHandler);
        mSwipeRefreshLayout = findViewById(getSwipeRefreshLayoutId());
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshData();
                }
            });
        }
        initData();
        initViews();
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
