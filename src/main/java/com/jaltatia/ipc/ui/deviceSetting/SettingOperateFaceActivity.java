/*
 * Lets the user pick faces and either add them to a white or black face-comparison list or remove
 * them from it, on the device or in the cloud, then reports success to the launching fragment
 * through an activity result. onCreate reads the launch extras, registers an event listener and
 * fills followedList and strangeList (add mode) or comparisonList (delete mode) from cloud visitor
 * data (album types 0 and 2) or device face data; initViews then binds those lists to grid
 * adapters. Checkbox taps and select-all flip the isChecked flag on the person beans, and counts
 * of those flags drive the title, the action button's label and style, and a 100-face cap in add
 * mode. Pressing the action button sends an asynchronous request whose id is kept in a field;
 * onAppEvent matches incoming events against these ids to chain, finish or show errors, and
 * otherwise routes image-download events to visible grid cells.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FaceComparisonFaceInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.RoundImageView;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves one add or delete session: the mode and target list are read from the
 * launch intent once and are not reassigned afterwards.
 */
public class SettingOperateFaceActivity extends BaseActivity {

    // 操作类型: 1 添加, 2 删除
    private int operationType;
    /**
     * Picks the data source. 0 and 2 use cloud visitor calls and AES-cached photos; any other
     * value uses device face calls. Defaults to 1 when the extra is missing.
     */
    private int albumType;
    /**
     * True when the group_mode extra equals 10, which is also the default. It picks the title
     * strings and button colours and is passed to every request; cloud calls receive it as 0 for
     * white and 1 for black.
     */
    private boolean whiteListMode; // 白名单/黑名单
    /**
     * Each is -1 when its extra is absent, and is only forwarded to appContext lookups and
     * requests.
     */
    private long deviceId;
    private int channelId;
    private int listType;

    private TitleBar titleBar;
    private TextView familyFaceTitleTv; // 家人
    private TextView strangeFaceTitleTv; // 陌生人
    private RecyclerView familyFaceRv;
    private RecyclerView strangeFaceRv;
    /**
     * Shows the selected-count sentence with the number highlighted; updateActionButton rewrites
     * it.
     */
    private TextView selectedFaceNumTv;
    private TextView actionBtn; // 添加/删除
    /**
     * In add mode the family grid shows followedList. In delete mode it shows comparisonList and
     * is the only grid, so its checked count is the whole selection.
     */
    private SettingOperateFaceActivity.FaceAlbumAdapter familyAdapter;
    /**
     * Created only in add mode and left null in delete mode, which is why getSelectedCount and
     * refreshDisableLayers check operationType before using it.
     */
    private SettingOperateFaceActivity.FaceAlbumAdapter strangeAdapter;
    /**
     * Add-mode sources, split by isFollow(). The checked state lives on the beans, so the adapters
     * and the request builders read the same flags.
     */
    private ArrayList<FollowedPersonBean> followedList = new ArrayList<>();
    private ArrayList<FollowedPersonBean> strangeList = new ArrayList<>();
    /**
     * Delete-mode source. Cloud albums replace it outright; device albums fill it item by item.
     */
    private ArrayList<FollowedPersonBean> comparisonList = new ArrayList<>();

    /**
     * Marker objects sent as change payloads. bindItemWithPayloads compares them with equals to
     * choose between redrawing the disable overlay and redrawing the checkbox.
     */
    private final Object disablePayload = new Object();
    private final Object checkPayload = new Object();

    // 结果返回
    private int addFollowedRequestId, addStrangeRequestId, cloudAddRequestId, deleteRequestId, cloudDeleteRequestId;

    /**
     * Launches the screen in add mode (operation_type 1) from a fragment with request code 408, so
     * the fragment's onActivityResult later receives result code 1 after a successful request.
     * isWhiteGroup is encoded as group_mode 10, otherwise 11; the activity argument only serves as
     * the Intent's context.
     */
    public static void startForAdd(Activity activity, Fragment fragment, long deviceId, int channelId, int listType, boolean isWhiteGroup, int faceAlbumType) {
        Intent intent = new Intent(activity, SettingOperateFaceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_face_album_type", faceAlbumType);
        intent.putExtra("operation_type", 1);
        intent.putExtra("group_mode", isWhiteGroup ? 10 : 11);
        fragment.startActivityForResult(intent, 408);
    }

    /**
     * Same extras as startForAdd except operation_type 2, which makes the screen list the current
     * comparison group and delete from it.
     */
    public static void startForDelete(Activity activity, Fragment fragment, long deviceId, int channelId, int listType, boolean isWhiteGroup, int faceAlbumType) {
        Intent intent = new Intent(activity, SettingOperateFaceActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_face_album_type", faceAlbumType);
        intent.putExtra("operation_type", 2);
        intent.putExtra("group_mode", isWhiteGroup ? 10 : 11);
        fragment.startActivityForResult(intent, 408);
    }

    /**
     * Registered in readIntentExtras and removed in onDestroy; every event it receives on the main
     * thread is handed to onAppEvent.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            onAppEvent(event);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_operate_face);

        // readIntentExtras also loads the face lists. That way the lists are filled before
        // initViews binds them and computes the initial visibility and counts.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        // The listener is registered before this screen sends any request or download, so their
        // events reach onAppEvent.
        appContext.registerEventListener(appEventHandler);
        operationType = getIntent().getIntExtra("operation_type", 1);
        albumType = getIntent().getIntExtra("setting_face_album_type", 1);
        whiteListMode = getIntent().getIntExtra("group_mode", 10) == 10;
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        // Must run after the extras above are read: it branches on operationType, albumType and
        // whiteListMode and uses deviceId and listType.
        loadFaceList();
    }

    /**
     * Sets the title from the mode and the list colour. In delete mode the title starts with a
     * count of 0, and refreshRemoveCount rewrites it later. The left text is select-all and the
     * right text is cancel; onClick handles both.
     */
    private void setupTitleBar() {
        String title;
        if (operationType == 1) {
            if (whiteListMode) {
                title = getString(R.string.setting_face_compare_add_face_to_white_list);
            } else {
                title = getString(R.string.setting_face_compare_add_face_to_black_list);
            }
        } else {
            title = getString(R.string.setting_face_compare_remove_face, 0);
            // 底边距调为14dp
            ((LinearLayout.LayoutParams) titleBar.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(14, this);
            titleBar.requestLayout();
        }
        titleBar.updateCenterText(title, true, 0, null);
        titleBar.setLeftText(getString(R.string.common_select_all), this);
        titleBar.setRightText(getString(R.string.common_cancel), this);
        titleBar.setRightImage(0, null);
        // Hides the left button in add mode, or shows it as select-all in delete mode.
        // comparisonList is already loaded at this point, so its enabled state is correct.
        updateSelectAllButton(true);
    }

    /**
     * Must run after loadFaceList. setupTitleBar is called as soon as titleBar is found, because
     * it reads the title bar and comparisonList.
     */
    private void initViews() {
        titleBar = findViewById(R.id.setting_operate_face_title_bar);
        setupTitleBar();
        familyFaceTitleTv = findViewById(R.id.setting_operate_family_face_list_title_tv);
        familyFaceRv = findViewById(R.id.setting_operate_family_face_list_rv);
        strangeFaceTitleTv = findViewById(R.id.setting_operate_strange_face_list_title_tv);
        strangeFaceRv = findViewById(R.id.setting_operate_strange_face_list_rv);
        selectedFaceNumTv = findViewById(R.id.setting_operation_selected_face_num_proportion_tv);
        actionBtn = findViewById(R.id.setting_operation_action_btn);
        ViewUtils.setOnClickListeners(this, actionBtn);

        familyFaceRv.setHasFixedSize(true);
        familyFaceRv.setNestedScrollingEnabled(false);
        // Five-column grid whose layout manager refuses vertical scrolling and whose nested
        // scrolling is off, so the grid itself never scrolls.
        familyFaceRv.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        familyAdapter = new SettingOperateFaceActivity.FaceAlbumAdapter(this, R.layout.listitem_face_album_5_raw);
        if (operationType == 1) {
            familyAdapter.setData(followedList);
        } else {
            familyAdapter.setData(comparisonList);
        }
        familyFaceRv.setAdapter(familyAdapter);

        // Only add mode builds the second grid. Delete mode hides it and both section titles,
        // because comparisonList is shown as a single untitled grid.
        if (operationType == 1) {
            strangeFaceRv.setHasFixedSize(true);
            strangeFaceRv.setNestedScrollingEnabled(false);
            strangeFaceRv.setLayoutManager(new GridLayoutManager(this, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            strangeAdapter = new SettingOperateFaceActivity.FaceAlbumAdapter(this, R.layout.listitem_face_album_5_raw);
            strangeAdapter.setData(strangeList);
            strangeFaceRv.setAdapter(strangeAdapter);
            // Each section title is hidden when its list is empty.
            ViewUtils.setViewsVisibility(strangeList.isEmpty() ? View.GONE : View.VISIBLE, strangeFaceTitleTv);
            ViewUtils.setViewsVisibility(followedList.isEmpty() ? View.GONE : View.VISIBLE, familyFaceTitleTv);
        } else {
            ViewUtils.setViewsVisibility(View.GONE, familyFaceTitleTv, strangeFaceTitleTv, strangeFaceRv);
        }
        // Syncs the button, the summary text and the delete-mode title with whatever checked state
        // the loaded beans already carry.
        updateActionButton();
        refreshRemoveCount(getSelectedCount());
    }

    /**
     * Delete mode only: writes the checked count into the title. It flips the left button to
     * deselect-all once every comparison entry is checked; for example, 3 of 3 checked gives 3 < 3
     * false, so the button reads deselect-all.
     */
    private void refreshRemoveCount(int checkedCount) {
        if (operationType == 2) {
            titleBar.updateCenterText(getString(R.string.setting_face_compare_remove_face, checkedCount));
            updateSelectAllButton(checkedCount < comparisonList.size());
        }
    }

    /**
     * Counts checked followed beans. Used to size the id arrays and to decide whether the
     * strange-face request is a follow-up step of the add chain.
     */
    private int countCheckedFollowed() {
        int checkedCount = 0;
        for (int i = 0; i < followedList.size(); i++) {
            if (followedList.get(i).isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    private int countCheckedStrange() {
        int checkedCount = 0;
        for (int i = 0; i < strangeList.size(); i++) {
            if (strangeList.get(i).isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    /**
     * Total selection across the grids in use. strangeAdapter is only dereferenced in add mode,
     * where it exists. This is the figure compared against the 100 cap.
     */
    private int getSelectedCount() {
        return operationType == 1 ? familyAdapter.countChecked() + strangeAdapter.countChecked()
                : familyAdapter.countChecked();
    }

    /**
     * In add mode, every cell in both grids gets the disable payload. Crossing the 100 threshold
     * changes the overlay on unchecked cells everywhere, not just on the tapped one. Delete mode
     * has no cap, so it returns early.
     */
    private void refreshDisableLayers() {
        if (operationType == 2) {
            return;
        }
        for (int i = 0; i < familyAdapter.getItemCount(); i++) {
            familyAdapter.notifyItemChanged(i, disablePayload);
        }
        for (int i = 0; i < strangeAdapter.getItemCount(); i++) {
            strangeAdapter.notifyItemChanged(i, disablePayload);
        }
    }

    /**
     * Builds parallel arrays holding the device face id and type 1 of each checked followed bean.
     * j is the write index, so the arrays have no gaps; for example, flags [T,F,T] with ids
     * [4,7,9] give ids [4,9]. A non-positive return from the request is an error code shown as a
     * toast; a positive one is the id onAppEvent waits for.
     */
    private void addFollowedFaces() {
        int checkedCount = countCheckedFollowed();
        int[] ids = new int[checkedCount];
        int[] types = new int[checkedCount];
        int j = 0;
        for (int i = 0; i < followedList.size(); i++) {
            if (followedList.get(i).isChecked()) {
                ids[j] = followedList.get(i).getID();
                types[j] = 1;
                j++;
            }
        }
        addFollowedRequestId = appContext.devReqAddComparisonFace(deviceId, listType, whiteListMode, "", "", "",
                true, types, ids, ids.length);
        if (addFollowedRequestId <= 0) {
            showToast(appContext.getErrorMessage(addFollowedRequestId));
        } else {
            showLoadingDialog("");
        }
    }

    /**
     * Same as addFollowedFaces, but for strange beans, and each id is tagged with type 0.
     */
    private void addStrangeFaces() {
        int checkedCount = countCheckedStrange();
        int[] ids = new int[checkedCount];
        int[] types = new int[checkedCount];
        int j = 0;
        for (int i = 0; i < strangeList.size(); i++) {
            if (strangeList.get(i).isChecked()) {
                ids[j] = strangeList.get(i).getID();
                types[j] = 0;
                j++;
            }
        }
        addStrangeRequestId = appContext.devReqAddComparisonFace(deviceId, listType, whiteListMode, "", "", "",
                true, types, ids, ids.length);
        // When followed faces are also checked, this call is the second step of the chain started
        // by addFollowedFaces, which already ran showLoadingDialog; the dialog is hidden here
        // only in that case, and showLoadingDialog runs here only when this is the sole request.
        if (addStrangeRequestId > 0) {
            if (countCheckedFollowed() <= 0) {
                showLoadingDialog("");
            }
        } else {
            if (countCheckedFollowed() > 0) {
                hideLoadingDialog();
            }
            showToast(appContext.getErrorMessage(addStrangeRequestId));
        }
    }

    /**
     * Cloud path for add mode. It gathers the visitor ids of checked beans from both lists into a
     * single request, so no chaining is needed. Nothing is sent when nothing is checked.
     */
    private void addVisitorsToCloud() {
        ArrayList<String> visitors = new ArrayList<>();
        for (int i = 0; i < followedList.size(); i++) {
            if (followedList.get(i).isChecked()) {
                visitors.add(followedList.get(i).getVisitorId());
            }
        }
        for (int i = 0; i < strangeList.size(); i++) {
            if (strangeList.get(i).isChecked()) {
                visitors.add(strangeList.get(i).getVisitorId());
            }
        }
        if (visitors.isEmpty()) {
            return;
        }
        String[] ids = new String[visitors.size()];
        for (int i = 0; i < visitors.size(); i++) {
            ids[i] = visitors.get(i);
        }
        // The cloud request is addressed by the device's cloud id, looked up from the local device
        // id, list type and channel.
        DeviceBean mainDeviceBean = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
        // The group is passed as 0 for white and 1 for black. The last flag is true only for album
        // type 0, so types 0 and 2 share this call but differ in that flag.
        cloudAddRequestId = appContext.cloudReqAddVisitorsIntoComparison(mainDeviceBean.getCloudDeviceID(),
                channelId, ids, whiteListMode ? 0 : 1,
                albumType == 0);
        if (cloudAddRequestId <= 0) {
            showToast(appContext.getErrorMessage(cloudAddRequestId));
        } else {
            showLoadingDialog("");
        }
    }

    /**
     * Device path for delete mode. It sends the operation id that loadFaceList copied from each
     * face info, not the bean's own id. The array is sized by the family adapter's checked count.
     */
    private void deleteFaces() {
        int[] ids = new int[familyAdapter.countChecked()];
        int j = 0;
        for (int i = 0; i < comparisonList.size(); i++) {
            if (comparisonList.get(i).isChecked()) {
                ids[j] = comparisonList.get(i).getOperationId();
                j++;
            }
        }
        deleteRequestId = appContext.devReqDeleteComparisonFace(deviceId, listType, whiteListMode, ids, ids.length);
        if (deleteRequestId <= 0) {
            showToast(appContext.getErrorMessage(deleteRequestId));
        } else {
            showLoadingDialog("");
        }
    }

    /**
     * Mirror of addVisitorsToCloud for removal, reading only comparisonList. It returns without a
     * request when no entry is checked.
     */
    private void deleteVisitorsFromCloud() {
        ArrayList<String> visitors = new ArrayList<>();
        for (int i = 0; i < comparisonList.size(); i++) {
            if (comparisonList.get(i).isChecked()) {
                visitors.add(comparisonList.get(i).getVisitorId());
            }
        }
        if (visitors.isEmpty()) {
            return;
        }
        String[] ids = new String[visitors.size()];
        for (int i = 0; i < visitors.size(); i++) {
            ids[i] = visitors.get(i);
        }
        DeviceBean mainDeviceBean = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
        cloudDeleteRequestId = appContext.cloudReqDeleteVisitorsFromComparison(mainDeviceBean.getCloudDeviceID(),
                channelId, ids, whiteListMode ? 0 : 1,
                albumType == 0);
        if (cloudDeleteRequestId <= 0) {
            showToast(appContext.getErrorMessage(cloudDeleteRequestId));
        } else {
            showLoadingDialog("");
        }
    }

    /**
     * Recomputes the summary sentence and the button from getSelectedCount. numStr is the
     * substring highlightText colours, so it must be the same number that is formatted into
     * realStr. The button is enabled only while at least one face is selected.
     */
    private void updateActionButton() {
        String numStr = String.valueOf(getSelectedCount());
        String realStr = operationType == 2 ?
                getString(R.string.setting_face_compare_remove_face_format, getSelectedCount()) :
                getString(R.string.setting_face_compare_add_face_format, getSelectedCount());
        if (operationType == 2) {
            ViewUtils.setText(actionBtn, getString(R.string.common_delete));
        } else {
            ViewUtils.setText(actionBtn, whiteListMode ? getString(R.string.setting_action_add_face_to_white_list) :
                    getString(R.string.setting_action_add_face_to_black_list));
        }
        selectedFaceNumTv.setText(DisplayUtils.highlightText(SettingOperateFaceActivity.this, realStr, numStr, R.color.text_blue_dark, null));
        updateActionButtonStyle(getSelectedCount() > 0);
    }

    /**
     * Add mode splits all known faces into followed and strange by isFollow. Delete mode loads
     * only the faces already in the current white or black comparison group.
     */
    private void loadFaceList() {
        if (operationType == 1) {
            List<FollowedPersonBean> list;
            // Album types 0 and 2 read the cloud visitor list; any other type reads device faces
            // ordered by start timestamp.
            if (albumType == 0 || albumType == 2) {
                list = appContext.cloudGetVisitorList();
            } else {
                list = appContext.devGetAllFaceListOrderedByStartTimestamp(deviceId, listType);
            }
            for (FollowedPersonBean person : list) {
                if (person.isFollow()) {
                    followedList.add(person);
                } else {
                    strangeList.add(person);
                }
            }
        } else {
            if (albumType == 0 || albumType == 2) {
                comparisonList = appContext.cloudGetVisitorListOfComparisonType(whiteListMode ? 0 : 1);
            } else {
                List<FaceComparisonFaceInfo> faceInfoList = appContext.devGetFaceComparisonCurrentModeGroupInfo(deviceId, listType)
                        .getFaceInfoListByComparisonMode(whiteListMode);
                for (int i = 0; i < faceInfoList.size(); i++) {
                    // Each device comparison entry is wrapped as an unchecked bean with its name
                    // and path. The face id is stored as the operation id because deleteFaces
                    // sends that field.
                    FollowedPersonBean person = new FollowedPersonBean(faceInfoList.get(i).getName(), false,
                            faceInfoList.get(i).getPath(), 0L, "");
                    person.setOperationId(faceInfoList.get(i).getID());
                    comparisonList.add(person);
                }
            }
        }
    }

    /**
     * The left title button toggles select-all in delete mode only, where it is visible. The right
     * button finishes without setting a result, so the caller gets RESULT_CANCELED.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
                if (operationType == 2) {
                    toggleSelectAll(familyAdapter.countChecked() < comparisonList.size());
                }
                break;
            case R.id.title_bar_right_tv:
                finish();
                break;
            case R.id.setting_operation_action_btn:
                if (operationType == 1) {
                    if (albumType == 0 || albumType == 2) {
                        addVisitorsToCloud();
                    } else {
                        // On device albums the followed request goes first. The strange request is
                        // then sent from onAppEvent once the first succeeds. If only strange faces
                        // are checked, they are sent directly.
                        if (countCheckedFollowed() > 0) {
                            addFollowedFaces();
                        } else if (countCheckedStrange() > 0) {
                            addStrangeFaces();
                        }
                    }
                } else {
                    if (albumType == 0 || albumType == 2) {
                        deleteVisitorsFromCloud();
                    } else {
                        deleteFaces();
                    }
                }
                break;
        }
    }

    /**
     * Sets every comparison bean to the target state and notifies, with the checkbox payload, only
     * the cells whose state changed. It then syncs the left button, the action button and the
     * title.
     */
    private void toggleSelectAll(boolean beSelectAll) {
        if (beSelectAll) {
            for (FollowedPersonBean person : comparisonList) {
                if (!person.isChecked()) {
                    person.setChecked(true);
                    familyAdapter.notifyItemChanged(comparisonList.indexOf(person), checkPayload);
                }
            }
            // false makes the left button read deselect-all.
            updateSelectAllButton(false);
        } else {
            for (FollowedPersonBean person : comparisonList) {
                if (person.isChecked()) {
                    person.setChecked(false);
                    familyAdapter.notifyItemChanged(comparisonList.indexOf(person), checkPayload);
                }
            }
            updateSelectAllButton(true);
        }
        updateActionButton();
        refreshRemoveCount(getSelectedCount());
    }

    /**
     * allSelected true means the button offers select-all. When comparisonList is empty the button
     * is disabled and greyed, so select-all cannot be pressed on an empty list.
     */
    private void updateSelectAllButton(boolean allSelected) {
        TextView selectTv = titleBar.getLeftTv();
        if (operationType == 1) {
            ViewUtils.setViewsVisibility(View.GONE, selectTv);
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, selectTv);
            ViewUtils.setText(selectTv, allSelected ? getString(R.string.common_select_all) :
                    getString(R.string.common_deselect_all));
            ViewUtils.setViewsEnabled(!comparisonList.isEmpty(), selectTv);
            ViewUtils.setTextColor(selectTv, comparisonList.isEmpty() ? getResources().getColor(R.color.text_black_28) :
                    getResources().getColor(R.color.devicelist_group_select_device_finish_btn));
        }
    }

    /**
     * Rebuilds the 18dp rounded background on every call, using the white-list add colours, the
     * black-list add colours or the red delete colours. The normal drawable goes into the first
     * slot of createStateDrawable and the pressed drawable into the fourth.
     */
    private void updateActionButtonStyle(boolean enabled) {
        int borderRadius = DisplayUtils.dpToPx(18, SettingOperateFaceActivity.this);
        int greenPrs = 0, greenNor = 0;
        ViewUtils.setViewsEnabled(enabled, actionBtn);
        if (operationType == 1) {
            if (whiteListMode) {
                greenNor = getResources().getColor(R.color.theme_highlight_on_bright_bg);
                greenPrs = getResources().getColor(R.color.theme_highlight_on_bright_bg_prs);
            } else {
                greenNor = getResources().getColor(R.color.dark_gray);
                greenPrs = getResources().getColor(R.color.device_add_error_progress);
            }
        } else {
            greenNor = getResources().getColor(R.color.red);
            greenPrs = getResources().getColor(R.color.red_12);
        }
        actionBtn.setBackground(DisplayUtils.createStateDrawable(DisplayUtils.createRoundRectDrawable(borderRadius, greenNor), null, null,
                DisplayUtils.createRoundRectDrawable(borderRadius, greenPrs)));
    }

    /**
     * Unregisters the handler so that events arriving after the screen closes no longer reach this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    /**
     * The event id is first compared against the stored request ids. For a reply, param0 0 means
     * success and param1 carries the error code for the toast. Any other event is treated as a
     * possible image-download reply for a grid cell.
     */
    private void onAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id == addFollowedRequestId) {
            if (event.param0 == 0) {
                // Second step of the device add chain. The loading dialog stays up while the
                // strange request runs, and addStrangeFaces hides it itself if that request cannot
                // be sent.
                if (countCheckedStrange() > 0) {
                    addStrangeFaces();
                } else {
                    hideLoadingDialog();
                    // Result code 1 tells the launching fragment the list changed.
                    setResult(1);
                    finish();
                }
            } else {
                hideLoadingDialog();
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == addStrangeRequestId) {
            hideLoadingDialog();
            if (event.param0 == 0) {
                setResult(1);
                finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == deleteRequestId) {
            hideLoadingDialog();
            if (event.param0 == 0) {
                setResult(1);
                finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == cloudAddRequestId || event.id == cloudDeleteRequestId) {
            hideLoadingDialog();
            if (event.param0 == 0) {
                setResult(1);
                finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else {
            // Only grids that exist and are visible are searched; strangeFaceRv is visible in add
            // mode only.
            if (operationType == 1 && strangeFaceRv != null && strangeAdapter != null
                    && strangeFaceRv.getVisibility() == View.VISIBLE) {
                dispatchEventToItem(strangeAdapter, strangeFaceRv, event);
            }
            if (familyFaceRv != null && familyAdapter != null && familyFaceRv.getVisibility() == View.VISIBLE) {
                dispatchEventToItem(familyAdapter, familyFaceRv, event);
            }
        }
    }

    /**
     * Shows a cached photo at once when one exists. Otherwise it starts a download and stores the
     * request id on the cell's itemView under the same tag key that dispatchEventToItem reads. The
     * tag is cleared first, so a recycled cell does not match a download started for its previous
     * bean.
     */
    private void loadFaceImage(SettingOperateFaceActivity.FaceAlbumAdapter adapter, BaseRecyclerViewHolder holder, final FollowedPersonBean person) {
        int reqID;
        // item 的 tag 保存图片下载请求id
        holder.itemView.setTag(67108863, null);
        String picPath;
        // Cloud albums look up the AES cache by path; device albums look up the face-photo cache
        // by device, channel and the bean's cache key.
        if (albumType == 0 || albumType == 2) {
            picPath = appContext.downloaderGetCachedAesFile(person.getPath(), -1L);
        } else {
            picPath = appContext.downloaderGetCachedFacePhoto(deviceId, channelId, person.getCacheKey());
        }
        if (picPath != null && !picPath.isEmpty()) {
            adapter.showFaceImage(holder, picPath);
        } else {
            if (albumType == 0 || albumType == 2) {
                reqID = appContext.downloaderReqGetCallLogPhoto(person.getPath(), -1L);
            } else {
                reqID = appContext.downloaderReqFacePhoto(deviceId, channelId, person.getCacheKey(), person.getPath(), listType);
            }
            holder.itemView.setTag(67108863, reqID);
        }
    }

    /**
     * Finds the visible cell whose stored download id equals the event id; param0 5 loads the file
     * named by the event buffer, and 6 shows the default image. It walks child views by index from
     * 0, stops after the first match, and also stops if a child's holder is not a
     * BaseRecyclerViewHolder.
     */
    private void dispatchEventToItem(SettingOperateFaceActivity.FaceAlbumAdapter adapter, RecyclerView recyclerView, IPCAppEvent.AppEvent event) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // This is the difference between the last and first visible positions, so the loop runs
        // one more time than this value; for example, positions 5 to 9 give 4, which means five
        // iterations over children 0 to 4.
        int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition;
        for (int i = 0; i <= visibleItemCount; i++) {
            View view = recyclerView.getChildAt(i);
            if (recyclerView.getChildViewHolder(view) == null
                    || (!(recyclerView.getChildViewHolder(view) instanceof BaseRecyclerViewHolder))) {
                break;
            }

            BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) recyclerView.getChildViewHolder(view);
            int reqID = 0;
            // Cells with no pending download keep reqID 0.
            if (holder.itemView.getTag(67108863) != null) {
                reqID = (int) holder.itemView.getTag(67108863);
            }

            if (event.id != reqID) {
                continue;
            }

            // 5: 显示下载的图片, 6: 显示默认图
            switch (event.param0) {
                case 5:
                    // The buffer bytes become the local file path; String(byte[]) decodes them
                    // with the platform default charset.
                    String name = new String(event.buffer);
                    adapter.showFaceImage(holder, name);
                    break;
                case 6:
                    holder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.VISIBLE);
                    break;
            }
            // The search ends once the first matching cell is updated.
            break;
        }
    }

    /**
     * Inner, non-static class, so binding can read the activity's mode, selection count and
     * payload markers and can call loadFaceImage.
     */
    public class FaceAlbumAdapter extends BaseRecyclerAdapter<FollowedPersonBean> {
        public FaceAlbumAdapter(Context context, int layoutResID) {
            super(context, layoutResID);
        }

        /**
         * Hides the placeholder and loads the file with both animation and the loader's cache
         * turned off.
         */
        public void showFaceImage(BaseRecyclerViewHolder holder, String name) {
            holder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.GONE);
            ImageLoader imageLoader = ImageLoader.getInstance();
            RoundImageView faceIv = holder.getView(R.id.face_album_item_face_iv);
            ImageLoadOptions options = new ImageLoadOptions();
            options.setAnimationEnabled(false);
            options.setCacheEnabled(false);
            imageLoader.load(SettingOperateFaceActivity.this, name, faceIv, options);
        }

        /**
         * Counts the checked beans among this adapter's items; getSelectedCount sums it across
         * both grids in add mode.
         */
        public int countChecked() {
            int count = 0;
            for (FollowedPersonBean person : items) {
                if (person.isChecked()) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Resets the cell to its placeholder state before loadFaceImage, because a recycled cell
         * may still show the previous bean's photo. A null or empty name hides the label.
         */
        @Override
        public void bindItem(BaseRecyclerViewHolder viewHolder, int position) {
            final FollowedPersonBean person = items.get(position);
            TextView nameTv = viewHolder.getView(R.id.face_album_item_name_tv);
            RoundImageView faceIv = viewHolder.getView(R.id.face_album_item_face_iv);
            ImageView checkIv = viewHolder.getView(R.id.face_album_item_check_iv);

            viewHolder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.VISIBLE);
            faceIv.setImageResource(R.drawable.shape_gray1_bg_with_8dp_corner);
            loadFaceImage(this, viewHolder, person);

            if (person.getName() == null || person.getName().isEmpty()) {
                nameTv.setVisibility(View.GONE);
            } else {
                nameTv.setText(person.getName());
                nameTv.setVisibility(View.VISIBLE);
            }

            checkIv.setVisibility(View.VISIBLE);
            checkIv.setImageResource(person.isChecked() ? R.drawable.checkbox_check_nor :
                    R.drawable.checkbox_uncheck_nor);
            // 添加时最多选择100个，未选中的显示遮罩
            ViewUtils.setViewsVisibility(((operationType == 2 || getSelectedCount() < 100) || person.isChecked())
                    ? View.GONE : View.VISIBLE, viewHolder.getView(R.id.disable_layer_view));
            // The listener is rebuilt on each full bind and captures this bean and position. In
            // add mode, a tap on an unchecked face is ignored once 100 are selected, while checked
            // faces can still be unchecked; for example, unchecking one at 100 drops the count to
            // 99, and refreshDisableLayers then hides every overlay.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationType != 2) {
                        if (getSelectedCount() >= 100 && !person.isChecked()) {
                            return;
                        }
                    }
                    person.setChecked(!person.isChecked());
                    // refreshRemoveCount does nothing in add mode; in delete mode this adapter's
                    // count is the whole selection.
                    SettingOperateFaceActivity.this.refreshRemoveCount(countChecked());
                    updateActionButton();
                    notifyItemChanged(position, checkPayload);
                    refreshDisableLayers();
                }
            });
        }

        /**
         * Partial rebind for the two payload markers. The disable payload shows the overlay only
         * in add mode, only with 100 or more selected, and only on unchecked cells. The checkbox
         * payload just swaps the checkbox icon.
         */
        @Override
        public void bindItemWithPayloads(BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.bindItemWithPayloads(holder, position, payloads);
            if (payloads.size() > 0) {
                FollowedPersonBean person = items.get(position);
                for (Object object : payloads) {
                    if (object.equals(disablePayload)) {
                        int hasDisableLayers = (operationType != 2 && getSelectedCount() >= 100) ? 1 : 0;
                        ViewUtils.setViewsVisibility(hasDisableLayers == 1 && !person.isChecked() ?
                                View.VISIBLE : View.GONE, holder.getView(R.id.disable_layer_view));
                    } else if (object.equals(checkPayload)) {
                        ImageView checkIv = holder.getView(R.id.face_album_item_check_iv);
                        checkIv.setImageResource(person.isChecked() ? R.drawable.checkbox_check_nor :
                                R.drawable.checkbox_uncheck_nor);
                    }
                }
            }
        }
    }
}
