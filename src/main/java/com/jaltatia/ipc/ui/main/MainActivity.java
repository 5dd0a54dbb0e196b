/*
 * Keeps one fragment per tab in a single container, each found again by its tag in TAB_TAGS. It
 * switches tabs by hiding and showing rather than replacing, so tabs already opened keep their
 * state. Every entry, whether the first create or a new intent, goes through readTab and
 * selectTab. currentTab records the shown tab, so a repeated selection does nothing.
 */
package com.jaltatia.ipc.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository;
import com.jaltatia.ipc.ui.devicelist.DeviceListFragment;
import com.jaltatia.ipc.ui.discover.DiscoverHelper;
import com.jaltatia.ipc.ui.message.MessageDeviceListFragment;
import com.jaltatia.tpdiscover.DiscoverFragment;

/**
 * The main screen: tab 0 the device list, 1 the messages, 2 the discover page, 3 the account ("mine") page.
 * Started with "tab_index"; "extra_back_to_discover" marks a start from the discover module
 * (a login it asked for), so the discover tab shows.
 */
public class MainActivity extends BaseActivity {

    /**
     * These are indices into TAB_TAGS and tabViews, in the same order.
     */
    public static final int TAB_DEVICE_LIST = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_DISCOVER = 2;
    public static final int TAB_MINE = 3;

    private static final String EXTRA_TAB_INDEX = "tab_index";
    private static final String EXTRA_BACK_TO_DISCOVER = "extra_back_to_discover";
    private static final String[] TAB_TAGS = {"tab_device_list", "tab_message", "tab_discover", "tab_mine"};

    private TextView[] tabViews;
    /**
     * Starts at -1 so the first selectTab always builds a tab.
     */
    private int currentTab = -1;

    public static void startWithTab(Activity activity, int tabIndex) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task has the screens above it
        // finished. It then gets the intent in onNewIntent instead of being created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void start(Activity activity) {
        startWithTab(activity, TAB_DEVICE_LIST);
    }

    public static void start(Activity activity, int tabIndex) {
        startWithTab(activity, tabIndex);
    }

    /** finishSelf: the calling screen is done (its device left the account). */
    public static void launch(Activity activity, int tabIndex, boolean finishSelf) {
        startWithTab(activity, tabIndex);
        if (finishSelf) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        // Missing views are allowed, since each use of tabViews checks for null.
        tabViews = new TextView[]{findViewById(R.id.main_tab_device_list_tv), findViewById(R.id.main_tab_message_tv),
                findViewById(R.id.main_tab_discover_tv), findViewById(R.id.main_tab_mine_tv)};
        for (TextView tabView : tabViews) {
            if (tabView != null) {
                // Clicks come back to onClick below, which also passes them on to BaseActivity.
                tabView.setOnClickListener(this);
            }
        }
        selectTab(readTab(getIntent()));
        // the account's deposits (its own and those held for others) are counted down while it is in
        DepositRepository.INSTANCE.startCountDownTask(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest extras.
        setIntent(intent);
        selectTab(readTab(intent));
    }

    /** A device held for another account has left it (its deposit ended): the notice, and the list without it. */
    @Override
    protected void onDepositDeviceDeleted(String deviceId) {
        super.onDepositDeviceDeleted(deviceId);
        // The device is cleared from the app context first, so the reload reads a list without it.
        appContext.entrustClearEntrustDevice(deviceId);
        Fragment list = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[TAB_DEVICE_LIST]);
        // Only a device list fragment that currently has a view is reloaded.
        if (list instanceof DeviceListFragment && list.getView() != null) {
            ((DeviceListFragment) list).reload();
        }
        DepositRepository.INSTANCE.showDepositDeleteDialog(this, MainActivity.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < tabViews.length; i++) {
            // Matches by view id, so a click on any other view selects no tab.
            if (tabViews[i] != null && tabViews[i].getId() == v.getId()) {
                selectTab(i);
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows tab 0, 1, 2 or 3; any other index shows the device list. */
    public void selectTab(int tabIndex) {
        if (tabIndex != TAB_MESSAGE && tabIndex != TAB_DISCOVER && tabIndex != TAB_MINE) {
            tabIndex = TAB_DEVICE_LIST;
        }
        // Selecting the shown tab again does nothing, so its fragment is neither rebuilt nor
        // reloaded.
        if (tabIndex == currentTab) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAB_TAGS[i]);
            if (i == tabIndex) {
                // A tab fragment is created only on its first selection. After that, the same
                // instance is shown again.
                if (fragment == null) {
                    transaction.add(R.id.main_tab_container, createTabFragment(i), TAB_TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            if (tabViews[i] != null) {
                tabViews[i].setSelected(i == tabIndex);
            }
        }
        // commitNow applies the change before returning, so the fragment exists once selectTab
        // ends. Allowing state loss lets it run after the state is saved, as it can from
        // onNewIntent. The cost is that the change is not kept if the activity is restored.
        transaction.commitNowAllowingStateLoss();
        currentTab = tabIndex;
    }

    private Fragment createTabFragment(int tabIndex) {
        switch (tabIndex) {
            case TAB_MESSAGE:
                return new MessageDeviceListFragment();
            case TAB_DISCOVER:
                // The discover listener is added only when the discover fragment is first created,
                // once per fragment instance.
                DiscoverHelper.addDiscoverListener(this);
                return new DiscoverFragment();
            case TAB_MINE:
                return new MineFragment();
            default:
                return new DeviceListFragment();
        }
    }

    private static int readTab(Intent intent) {
        // The discover flag wins over any tab_index. Without either extra, the device list is
        // chosen.
        if (intent.getBooleanExtra(EXTRA_BACK_TO_DISCOVER, false)) {
            return TAB_DISCOVER;
        }
        return intent.getIntExtra(EXTRA_TAB_INDEX, TAB_DEVICE_LIST);
    }
}
