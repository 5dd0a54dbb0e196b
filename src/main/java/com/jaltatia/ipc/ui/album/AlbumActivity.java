/*
 * Hosts a three-tab album screen (downloaded grid, downloads in progress, cloud records) that
 * swaps fragments in one container and drives a shared title bar through select and edit modes.
 * Every tab change goes through showTab, which recolors the tab strip and then either shows the
 * fragment found under the tab's tag or replaces the container with a new one, hiding the previous
 * tab's fragment. Title-bar clicks go to whichever fragment sits under the current tab's tag. The
 * tab index travels in the KEY_TAB_INDEX intent extra and saved state, and a badge mirrors the
 * app's download-success remind flag.
 */
package com.jaltatia.ipc.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppConfig;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.cloudstorage.CloudStorageDownloadingListFragment;
import com.jaltatia.ipc.ui.cloudstorage.CloudStorageRecordsListFragment;

import app.log.DisplayUtils;
import app.log.Logger;

import java.io.File;

/**
 * Two listeners have different lifetimes: appEventHandler is registered in onCreate and removed in
 * onDestroy, while broadcastEventHandler is registered only between onResume and onPause.
 */
public class AlbumActivity extends BaseActivity {
    public static final String TAG = AlbumActivity.class.getSimpleName();

    private AlbumFooterAdapter footerAdapter;

    private static final String KEY_TAB_INDEX = "tab_index";
    /**
     * Starting at -1 means the first showTab call never matches currentTab, so the first fragment
     * is always added, and getTabTag(-1) is null, so nothing is hidden.
     */
    private static final int TAB_NOT_SHOWN = -1;

    private View downloadedTabLayout;
    private View downloadingTabLayout;
    private View cloudRecordsTabLayout;
    private TextView downloadedTabText;
    private TextView downloadingTabText;
    private TextView cloudRecordsTabText;
    private int currentTab;

    private TitleBar titleBar;
    private boolean editMode;
    private boolean selectAllChecked;

    private ImageView badgeView;

    private static final String TAB_TAG_DOWNLOADED = "downloaded";
    private static final String TAB_TAG_CLOUD_RECORDS = "cloud_records";
    private static final String TAB_TAG_DOWNLOADING = "downloading";

    @Nullable
    private String getTabTag(int tab) {
        // Tab index to fragment tag; any index other than 0, 1 or 2 yields null, which showTab
        // treats as invalid.
        switch (tab) {
            case 0:
                return TAB_TAG_DOWNLOADED;
            case 1:
                return TAB_TAG_DOWNLOADING;
            case 2:
                return TAB_TAG_CLOUD_RECORDS;
        }
        return null;
    }

    @Nullable
    private Fragment createFragment(int currentTab) {
        Fragment fragment = null;
        // Returns null for any other index; showTab only calls this after getTabTag has accepted
        // the index, so replace never receives null from it.
        switch (currentTab) {
            case 0:
                fragment = new AlbumGridListFragment();
                break;
            case 1:
                fragment = new CloudStorageDownloadingListFragment();
                break;
            case 2:
                fragment = new CloudStorageRecordsListFragment();
                break;
        }
        return fragment;
    }

    /**
     * 切换到指定tab，会找到或新建对应的fragment、设置选中颜色
     *
     * @param tab tab序号：0为已下载、1为下载中、2为云端录像
     */
    private void showTab(int tab) {
        String showingTag = getTabTag(tab);
        // An index without a tag, such as 3, is rejected here and leaves currentTab and the colors
        // unchanged.
        if (tab < 0 || TextUtils.isEmpty(showingTag)) {
            Logger.warn(TAG, "Invalid set active tab " + tab + " , current mode is " + currentTab);
            return;
        }

        // Colors are refreshed before the same-tab early return, so re-selecting the current tab
        // still resets the strip and the right title-bar text.
        updateTabColors(tab);
        int prevTabIndex = currentTab;
        if (prevTabIndex == tab) { // 已经切换到tab，无需额外操作
            return;
        }
        currentTab = tab;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment showingFragment = manager.findFragmentByTag(showingTag);
        if (showingFragment == null) {
            // replace removes every fragment already added to the container, so tabs visited
            // earlier lose their fragments and are rebuilt on their next visit; show is used only
            // while the tab's fragment still exists.
            transaction.replace(R.id.album_fragment_container, createFragment(currentTab), showingTag);
        } else {
            transaction.show(showingFragment);
        }

        String hidingTag = getTabTag(prevTabIndex);
        if (!TextUtils.isEmpty(hidingTag)) {
            Fragment hidingFragment = manager.findFragmentByTag(hidingTag);
            if (hidingFragment != null) {
                transaction.hide(hidingFragment);
            }
        }

        transaction.commit();
    }

    /**
     * The selected tab gets white text and its background shape, the others get the highlight
     * color and no background; any index other than 0 or 1 is drawn as the cloud tab.
     */
    private void updateTabColors(int tab) {
       // Made visible first because the default branch below hides it, and leaving the cloud tab
       // must bring it back.
       titleBar.getRightText().setVisibility(View.VISIBLE);

        switch (tab) {
            case 0:
                downloadedTabText.setTextColor(getResources().getColor(R.color.white));
                downloadingTabText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
                cloudRecordsTabText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));

                downloadedTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_switch_tab_bg_left));
                downloadingTabLayout.setBackgroundDrawable(null);
                cloudRecordsTabLayout.setBackgroundDrawable(null);
                break;
            case 1:
                downloadedTabText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
                downloadingTabText.setTextColor(getResources().getColor(R.color.white));
                cloudRecordsTabText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));

                downloadedTabLayout.setBackgroundDrawable(null);
                downloadingTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_switch_tab_bg_right));
                cloudRecordsTabLayout.setBackgroundDrawable(null);
                break;
            default:
                downloadedTabText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
                downloadingTabText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
                cloudRecordsTabText.setTextColor(getResources().getColor(R.color.white));

                downloadedTabLayout.setBackgroundDrawable(null);
                downloadingTabLayout.setBackgroundDrawable(null);
                cloudRecordsTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_switch_tab_bg_center));
                // 隐藏右侧按钮
                titleBar.getRightText().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps 0, 1 and 2 and maps anything else to 1; for example a saved -1 or an extra of 5
     * becomes the downloading tab.
     */
    private int normalizeTab(int tab) {
        switch (tab) {
            case 0:
                tab = 0;
                break;
            case 1:
                tab = 1;
                break;
            case 2:
                tab = 2;
                break;
            default:
                tab = 1;
        }
        return tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initState();
        setContentView(R.layout.activity_album);
        initViews();
        // A fresh launch reads the intent extra and a recreation reads the saved bundle; both
        // default to 1 when the key is missing.
        showTab(normalizeTab(savedInstanceState == null ? getIntent().getIntExtra(KEY_TAB_INDEX, 1) : savedInstanceState.getInt(KEY_TAB_INDEX, 1)));
        if (currentTab == 0) {
            // Opening straight onto the downloaded tab clears the remind flag before the next line
            // reads it, so the badge starts hidden.
            appContext.AppConfigUpdateDownloadSuccessRemind(false);
        }
        setBadgeVisible(appContext.AppConfigGetDownloadSuccessRemind());
    }

    // 标题栏 start
    public AlbumFooterAdapter getFooterAdapter() {
        return footerAdapter;
    }

    private void initState() {
        // Must run before showTab so currentTab holds the not-shown marker.
        currentTab = TAB_NOT_SHOWN;
        editMode = false;
        selectAllChecked = false;
        appContext.registerEventListener(appEventHandler);
    }

    /**
     * Runs after setContentView and before showTab, because updateTabColors needs these views and
     * titleBar.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.album_title_bar);
        titleBar.setOnLeftClickListener(this);
        badgeView = findViewById(R.id.badge_view_iv);
        footerAdapter = new AlbumFooterAdapter();
        updateTitleBar(false);

        // 文件夹Tab
        downloadedTabLayout = findViewById(R.id.downloaded_tab_layout);
        downloadedTabLayout.setOnClickListener(this);

        downloadingTabLayout = findViewById(R.id.downloading_tab_layout);
        downloadingTabLayout.setOnClickListener(this);

        cloudRecordsTabLayout = findViewById(R.id.cloud_records_tab_layout);
        // Hidden when the user is not logged in, though showTab(2) from an intent can still select
        // the cloud tab.
        cloudRecordsTabLayout.setVisibility(appContext.appIsLogin() ? View.VISIBLE : View.GONE);
        cloudRecordsTabLayout.setOnClickListener(this);

        downloadedTabText = (TextView)findViewById(R.id.downloaded_tab_tv);
        downloadingTabText = (TextView)findViewById(R.id.downloading_tab_tv);
        cloudRecordsTabText = (TextView)findViewById(R.id.cloud_records_tab_tv);
    }

    /**
     * The downloading list receives the explicit flag, while the grid only toggles its own state,
     * so the two stay in step only while selectAllChecked tracks the grid's selection.
     */
    private void updateFragmentSelection(boolean selectAll) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getTabTag(currentTab));
        if (fragment != null) {
            if (fragment instanceof CloudStorageDownloadingListFragment) {
                ((CloudStorageDownloadingListFragment) fragment).selectAll(selectAll);
            } else if (fragment instanceof AlbumGridListFragment) {
                ((AlbumGridListFragment) fragment).toggleSelectAll();
            }
        }
    }

    public void updateSelectButton(boolean selectable) {
        if (!editMode) {
            // Outside edit mode only; an unselectable list shows a dimmed Select text with no
            // click listener passed.
            if (!selectable) {
                titleBar.setRightText(getString(R.string.general_select), getResources().getColor(R.color.black_28), null);
            } else {
                titleBar.setRightText(getString(R.string.general_select), getResources().getColor(R.color.black_80), this);
            }
        }
    }

    private void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Edit mode swaps the back icon for a select-all or deselect-all text chosen from
     * selectAllChecked, turns the right text into Cancel, and hides the tab strip; leaving edit
     * mode restores the strip and Select text.
     */
    public void updateTitleBar(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            titleBar.setLeftImage(-1, null);
            titleBar.setLeftText(getString(selectAllChecked ? R.string.common_deselect_all : R.string.common_select_all), getResources().getColor(R.color.black_80), this);
            titleBar.setRightText(getString(R.string.common_cancel), getResources().getColor(R.color.black_80), this);
            titleBar.updateCenterText(getString(R.string.please_select));
            findViewById(R.id.tab_switch_layout).setVisibility(View.GONE);
        } else {
            titleBar.setOnLeftClickListener(this);
            titleBar.updateCenterText("");
            titleBar.setRightText(getString(R.string.general_select), getResources().getColor(R.color.black_80), this);
            findViewById(R.id.tab_switch_layout).setVisibility(View.VISIBLE);
        }
    }

    public void setEditMode(boolean editMode, boolean selectedAll) {
        this.editMode = editMode;
        this.selectAllChecked = selectedAll;
        updateTitleBar(editMode);
    }

    public void setSelectAll(boolean selectAllChecked) {
        this.selectAllChecked = selectAllChecked;
    }

    public static void start(Activity activity) {
        // Opens the downloaded tab (0), whereas an intent without the extra falls back to 1.
        start(activity, 0);
    }

    public static void start(Activity activity, int tab) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        // With an instance already in the task, the activities above it are cleared and that
        // instance receives onNewIntent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_TAB_INDEX, tab);
        activity.startActivity(intent);
    }

    // 标题栏 end

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the index that onCreate reads back when the activity is recreated; an unset -1 is
        // normalized to 1.
        outState.putInt(KEY_TAB_INDEX, currentTab);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extra.
        setIntent(intent);

        int tab = intent.getIntExtra(KEY_TAB_INDEX, 1);
        showTab(normalizeTab(tab));
    }

    protected void onResume() {
        super.onResume();
        appContext.registerEventListener(broadcastEventHandler);
    }

    protected void onPause() {
        super.onPause();
        // Broadcast events that arrive while paused are not delivered to onBroadcastEvent.
        appContext.unregisterEventListener(broadcastEventHandler);
    }

    private IPCAppEvent.AppBroadcastEventHandler broadcastEventHandler = new IPCAppEvent.AppBroadcastEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppBroadcastEvent event) {
            onBroadcastEvent(event);
        }
    };

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    protected void onBroadcastEvent(IPCAppEvent.AppBroadcastEvent event) {
        // Only event code 15 is handled; while the badge is visible nothing changes. On the
        // downloaded tab the remind flag is cleared and the grid refreshed, otherwise the badge
        // follows the stored flag.
        switch (event.param0) {
            case 15: {
                if (badgeView.getVisibility() != View.GONE) {
                    return;
                }
                if (currentTab == 0) {
                    appContext.AppConfigUpdateDownloadSuccessRemind(false);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(getTabTag(currentTab));
                    if (fragment instanceof AlbumGridListFragment) {
                        ((AlbumGridListFragment) fragment).refreshAlbum();
                    }
                } else {
                    setBadgeVisible(appContext.AppConfigGetDownloadSuccessRemind());
                }
                break;
            }
        }
    }

    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // Only the grid fragment may consume Back, for example to leave its own edit mode; every
        // other case goes to default handling.
        Fragment fragment = manager.findFragmentByTag(getTabTag(currentTab));
        if (fragment != null) {
            if (fragment instanceof CloudStorageDownloadingListFragment) {
                super.onBackPressed();
            } else if (fragment instanceof AlbumGridListFragment) {
                if (((AlbumGridListFragment) fragment).onBackPressed()) {
                    return;
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_bar_left_back_iv:
                this.finish();
                break;
            case R.id.title_bar_right_tv: {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(getTabTag(currentTab));
                if (fragment != null) {
                    if (fragment instanceof CloudStorageDownloadingListFragment) {
                        // For the downloading list the activity flips its own edit flag, resets
                        // select-all and then pushes the new flag to the fragment; the grid
                        // toggles edit mode itself.
                        setEditMode(!editMode, false);
                        ((CloudStorageDownloadingListFragment) fragment).setEditMode(editMode);
                    } else if (fragment instanceof AlbumGridListFragment) {
                        ((AlbumGridListFragment) fragment).toggleEditMode();
                    }
                }
                break;
            }
            case R.id.title_bar_left_tv: {
                // The left text acts as select all while editing: flip the flag, push it to the
                // fragment, then redraw the title bar so the label matches.
                selectAllChecked = !selectAllChecked;
                updateFragmentSelection(selectAllChecked);
                updateTitleBar(editMode);
                break;
            }
            case R.id.downloaded_tab_layout:
                // Entering the downloaded tab by tap clears the remind flag and hides the badge.
                appContext.AppConfigUpdateDownloadSuccessRemind(false);
                setBadgeVisible(false);
                showTab(0);
                break;
            case R.id.downloading_tab_layout:
                showTab(1);
                break;
            case R.id.cloud_records_tab_layout:
                showTab(2);
                break;
        }
    }

    /**
     * Only stored; it takes effect the next time releaseViewHolder binds a footer.
     */
    public void setFooterVisibility(int visibility) {
        footerAdapter.footerVisibility = visibility;
    }

    // footer start
    static class AlbumFooterAdapter implements CellViewHolderFactory {

        private int footerVisibility = View.INVISIBLE;

        private AlbumFooterAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View layout = inflater.inflate(R.layout.album_grid_list_footer_title, parent, false);

            return new ItemViewHolder(layout);
        }

        @Override
        public void releaseViewHolder(RecyclerView.ViewHolder holder) {
            View layout = holder.itemView;
            layout.setVisibility(footerVisibility);
            // The text comes from getFreeSpace() on AppConfig.STORAGE_PATH, scaled as written,
            // formatted by DisplayUtils.formatSize and put into the album_remaining_space string.
            String overallUsed = DisplayUtils.formatSize(new File(AppConfig.STORAGE_PATH).getFreeSpace() * 8);
            TextView tv = layout.findViewById(R.id.album_grid_list_footer_tv);
            tv.setText(IPCApplication.INSTANCE.getString(R.string.album_remaining_space, overallUsed));
        }
    }

    // footer end
}
