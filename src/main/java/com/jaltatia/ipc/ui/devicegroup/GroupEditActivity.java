/*
 * Lets the user manage device groups: a list loaded from appContext can be reordered by dragging,
 * long-pressed to delete through a cloud request, tapped to open a group's settings, and extended
 * through the create action in the title bar. Results from the settings and naming screens, and
 * the main-thread event that answers a delete, each reload the list and set changed. The ids of
 * groups created here are tracked in recentGroupIds. When the screen closes by back press or the
 * back icon, finishWithResult reports any change to the caller, together with the newest surviving
 * created group.
 */
package com.jaltatia.ipc.ui.devicegroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class GroupEditActivity extends BaseActivity {
    private final String TAG = GroupEditActivity.class.getSimpleName();

    /**
     * Request code under which a 60201 result is handled as a group change; creation results come
     * back under 603 instead, the code GroupNameActivity's start methods use.
     */
    private static final int GROUP_EDIT_REQUEST_CODE = 602;
    public static final int GROUP_EDIT_RESULT_CODE = 60101;
    public static final String GROUP_EDIT_DELETED_GROUP = "devicelist_delete_groupID";
    public static final String GROUP_RECENT = "devicelist_recent_groupID";
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private DeviceGroupListAdapter adapter;
    private ArrayList<GroupBean> groupList;
    private DragHelper dragHelper;
    /**
     * Set by any reorder, deletion or returned change; finishWithResult sets a result only when
     * this is true.
     */
    private boolean changed;
    /**
     * Request id from the last delete call; appEventHandler acts only on the event whose id equals
     * it.
     */
    private int deleteReqID;
    /**
     * Id sent in the last delete request, removed from recentGroupIds once that delete succeeds.
     */
    private String pendingDeleteGroupId;
    private ArrayList<String> recentGroupIds; //在GroupEditActivity中创建的分组，通过该list保存；最后一项为最近创建的分组

    private void initData() {
        appContext.registerEventListener(appEventHandler);
        changed = false;
        groupList = new ArrayList<>();
        recentGroupIds = new ArrayList<>();
        reloadGroupList();
    }

    private void initViews() {
        titleBar = findViewById(R.id.devicegroup_group_edit_title_bar);
        titleBar.setRightText(getString(R.string.common_create), this);
        titleBar.updateCenterText(getString(R.string.devicegroup_edit_group), true, 0, null);
        titleBar.setOnLeftClickListener(this);

        recyclerView = findViewById(R.id.devicegroup_group_list);
        DragCallback callback = new DragCallback(dragCallback);
        dragHelper = new DragHelper(callback);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceGroupListAdapter(groupList, new DeviceGroupListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Logger.log(TAG, "click: " + position + "the name is: " + groupList.get(position).getName());
                GroupSettingActivity.start(GroupEditActivity.this, groupList.get(position), groupList.size());
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A group whose id is "-1" gets no delete popup, though tapping it still opens its
                // settings.
                if (groupList.get(position).getId().equals("-1")) {
                    return;
                }

                showDeletePopup(view, position);
            }
        }, new DragCallback.DragStarter() {
            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {
                dragHelper.startDrag(viewHolder);
            }
        });

        recyclerView.setAdapter(adapter);
        dragHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Refills the same list object that was handed to the adapter instead of replacing it, so
     * callers only need to notify the adapter afterwards.
     */
    private void reloadGroupList() {
        groupList.clear();
        groupList.addAll(appContext.devGetGroupList());
    }

    /**
     * With recent creations the newest id goes back in GROUP_RECENT; for example, after creating A
     * then B and deleting B, A is reported. If nothing changed no result is set, so the caller
     * sees the default canceled result.
     */
    private void finishWithResult() {
        if (changed) {
            if (recentGroupIds.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra(GROUP_RECENT, recentGroupIds.get(recentGroupIds.size() - 1));
                setResult(GROUP_EDIT_RESULT_CODE, intent);
            }
            else {
                setResult(GROUP_EDIT_RESULT_CODE);
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GROUP_EDIT_REQUEST_CODE:
                if (resultCode == 60201) {
                    changed = true;
                    reloadGroupList();
                    if (data != null) {
                        // The group deleted in the settings screen is dropped from recentGroupIds
                        // so it cannot be reported on exit.
                        recentGroupIds.remove(data.getStringExtra(GROUP_EDIT_DELETED_GROUP));
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 603:
                if (resultCode == 60301) {
                    if (data != null) {
                        // Each group created through the naming flow is appended, keeping the
                        // newest last.
                        recentGroupIds.add(data.getStringExtra(GROUP_RECENT));
                    }
                    changed = true;
                    reloadGroupList();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finishWithResult();
                break;
            case R.id.title_bar_right_tv:
                GroupNameActivity.startCreate(GroupEditActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicegroup_edit_group);
        // initData creates groupList before initViews hands it to the adapter; reversing the two
        // would pass a null list.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Other events are ignored; on success (param0 is 0) the list is reloaded from
            // appContext, otherwise param1 selects the error toast.
            if (event.id == deleteReqID) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    reloadGroupList();
                    adapter.notifyDataSetChanged();
                    recentGroupIds.remove(pendingDeleteGroupId);
                    changed = true;
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    private DragCallback.DragStateListener dragCallback = new DragCallback.DragStateListener() {
        private RecyclerView.ViewHolder mSelectedHolder;

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
            // State 0 drops the remembered row back to zero elevation; any other state raises the
            // row by devicelist_sort_z and remembers it for that later reset.
            if (state == 0) {
                ViewCompat.setTranslationZ(mSelectedHolder.itemView, 0);
                mSelectedHolder = null;
            } else {
                mSelectedHolder = viewHolder;
                ViewCompat.setTranslationZ(viewHolder.itemView,getResources().getDimensionPixelOffset(R.dimen.devicelist_sort_z));
            }
        }

        @Override
        public boolean onMove(int fromPosition, int toPosition) {
            if (groupList != null) {
                // Swapping exchanges the two entries, e.g. moving from 1 to 2 in [A, B, C] gives
                // [A, C, B]; the whole new order is passed to devUpdateGroupListOrder on every
                // step, not only when the drag ends.
                Collections.swap(groupList, fromPosition, toPosition);
                appContext.devUpdateGroupListOrder(groupList);
                adapter.notifyItemMoved(fromPosition, toPosition);
                changed = true;
                return true;
            }
            return false;
        }

        @Override
        public void onItemMoveFinished(int position) {
        }
    };

    private void showDeletePopup(View view, final int position) {
        final RelativeLayout layout = view.findViewById(R.id.devicegroup_item_layout);
        layout.setBackgroundResource(R.color.devicelist_list_item_group_pressed_background);
        View contentView = LayoutInflater.from(GroupEditActivity.this).inflate(R.layout.dialog_delete_item, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_shadow_bg));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The content is measured unconstrained before showing so its size is known for
        // positioning.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup is centred horizontally on the row and its top sits half its own height below
        // the row's top; e.g. a row at x 0 and width 1080 with a 300 px wide popup gives x = 540 -
        // 150 = 390.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + view.getWidth() / 2) - popupWidth / 2, location[1] + popupHeight / 2);

        View deleteBtn = contentView.findViewById(R.id.dialog_delete_item);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at long-press; the id is kept so the success event
                // can clean recentGroupIds.
                pendingDeleteGroupId = groupList.get(position).getId();
                deleteReqID = appContext.cloudReqDeleteDeviceGroup(pendingDeleteGroupId);
                // Only a positive id shows the loading dialog, which the matching event later
                // hides.
                if (deleteReqID > 0) {
                    showLoadingDialog(getString(R.string.devicegroup_deleting));
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the row's normal selector, undoing the pressed color set when the popup
                // opened.
                layout.setBackgroundResource(R.drawable.selector_device_list_group_item);
            }
        });
    }
}
