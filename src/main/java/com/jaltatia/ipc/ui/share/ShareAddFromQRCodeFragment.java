/*
 * Scans a QR code for an account name, rejects it if it is the signed-in user or is already in the
 * hosting activity's contact list, and otherwise sends a cloud query for that account's status.
 * Replies arrive through appEventHandler and are matched first against pendingRequestId (the
 * status query) and then against addRequestId (the friend-add request). A status of 1 sends a
 * friend-add request, 0 offers an invitation and 2 reports a locked account. A successful add
 * opens the friend-name editor, and failures show a toast and call resetScan. initData registers
 * the listener and checks camera permission during onCreateView, and onDestroy unregisters the
 * listener.
 */
package com.jaltatia.ipc.ui.share;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log.DisplayUtils;
import app.log.Logger;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TPScanQRCodeFragment;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.zxing.view.ViewfinderView;

import java.util.List;

public class ShareAddFromQRCodeFragment extends TPScanQRCodeFragment implements ViewTreeObserver.OnGlobalLayoutListener, PermissionUtils.PermissionCallback {
    public final static String TAG = ShareAddFromQRCodeFragment.class.getSimpleName();

    protected IPCAppContext appContext;

    private RelativeLayout titleBarLayout;
    private ImageView backImageView;
    private TextView rightTextView;

    private LinearLayout flashLayout;
    private RelativeLayout qrcodeLayout;
    private LinearLayout scanFailMaskLayout;
    private TextView checkPermissionTv;

    private ShareContactsBean contactBean;

    private int pendingRequestId;
    private int addRequestId;

    private ShareInvitationHelper invitationHelper;

    /**
     * Two requests can be in flight, and each reply is matched to its request by event id. For
     * both, param0 of 0 means success; other values fall to the error branches.
     */
    IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (pendingRequestId == event.id) {
                Logger.log(TAG, event.toString());
                // After a successful status query, param1 picks the path: 2 ends with a toast, 1
                // keeps the loading shown while a friend-add request goes out, 0 ends loading and
                // offers an invitation. Any other value does nothing, which leaves the loading
                // visible.
                if (event.param0 == 0) {
                    switch (event.param1) {
                        case 2:
                            dismissLoading();
                            showToast(getString(R.string.share_import_tplinkid_account_lock));
                            //go back to scan
                            resetScan();
                            break;
                        case 1:
                            // The bean is built from the scanned account and the reply's lparam,
                            // narrowed to int. It is kept in a field because the add reply below
                            // passes it on to the name editor.
                            contactBean = ShareContactsBean.buildAnonymousBean(scanResult
                                    , (int) event.lparam);

                            // An id of 0 or less counts as not sent, so the loading is closed here
                            // and the message is looked up from that id. A positive id leaves the
                            // loading open until the matching add reply arrives.
                            addRequestId = appContext.friendReqAddFriend(contactBean.getTPLinkID(), contactBean.getContactName());

                            if (addRequestId <= 0) {
                                dismissLoading();
                                showToast(appContext.getErrorMessage(addRequestId));
                                //go back to scan
                                resetScan();
                            }
                            break;
                        case 0:
                            dismissLoading();
                            showInvitationTips();
                            break;
                        default:
                            break;
                    }
                } else {
                    dismissLoading();
                    showToast(getString(R.string.share_import_tplinkid_format_error));
                    //go back to scan
                    resetScan();
                }
            } else if (addRequestId == event.id) {
                dismissLoading();
                if (event.param0 == 0) {
                    //goto editfriendname
                    ShareEditFriendNameActivity.startFromFragment(ShareAddFromQRCodeFragment.this
                            , contactBean, true);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                    //go back to scan
                    resetScan();
                }
            }
        }
    };


    /**
     * Asks whether to invite the scanned account. Cancel (button 1) and any unexpected button call
     * resumeScan to keep scanning. The invite button opens the helper's dialog and does not resume
     * scanning.
     */
    private void showInvitationTips() {
        final TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.share_tips_dialog_invitation),
                null, false, false);
        tipsDialog.addButton(1, getString(R.string.common_cancel));
        tipsDialog.addButton(2, getString(R.string.share_tips_dialog_go_invitation));
        tipsDialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int btn, TipsDialog bindDialog) {
                switch (btn) {
                    case 1:
                        tipsDialog.dismiss();
                        resumeScan();
                        break;
                    case 2:
                        // A helper is built only when none was given through setInvitationHelper.
                        if (invitationHelper == null) {
                            invitationHelper = new ShareInvitationHelper((BaseActivity) getActivity());
                        }
                        invitationHelper.showInvitationDialog();
                        tipsDialog.dismiss();
                        break;
                    default:
                        tipsDialog.dismiss();
                        resumeScan();
                        break;
                }
            }
        });
        tipsDialog.show(getParentFragmentManager(), TAG);
    }

    /**
     * Runs from onCreateView before initView. If the camera is not granted and the tips key has
     * not been marked known, an explanatory dialog is shown first, and
     * onRequestPermissionTipsReaded then makes the request under the same key. Otherwise the
     * request goes out at once. The result comes back through onPermissionGranted or
     * onPermissionDenied.
     */
    private void initData() {
        // onScanResult, the event handler and onDestroy all use appContext, so it must be set here
        // before a scan result or an event can arrive.
        appContext = IPCApplication.INSTANCE.getAppContext();
        //register event for add
        appContext.registerEventListener(appEventHandler);

        if (!PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
            if (!isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_share_friend_camera")) {
                showRequestPermissionTipsDialog(getString(R.string.permission_request_tips_content_camera));
            } else {
                PermissionUtils.requestPermission(getActivity(), this, Manifest.permission.CAMERA);
            }
        }
    }


    public static ShareAddFromQRCodeFragment newInstance() {

        Bundle args = new Bundle();

        ShareAddFromQRCodeFragment fragment = new ShareAddFromQRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onQRCodeError() {
        showToast(getString(R.string.share_add_tplinkid_from_qrcode_error));
    }


    @Override
    protected void initView(View rootView) {

        backImageView = (ImageView) rootView.findViewById(R.id.qrcode_title_bar_left_back_iv);
        backImageView.setImageResource(R.drawable.titlebar_back_dark);
        backImageView.setOnClickListener(this);
        rightTextView = (TextView) rootView.findViewById(R.id.qrcode_title_bar_right_tv);
        rightTextView.setOnClickListener(this);
        titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.qrcode_title_bar_layout);

        flashLayout = (LinearLayout) rootView.findViewById(R.id.share_add_flash_layout);
        qrcodeLayout = (RelativeLayout) rootView.findViewById(R.id.share_add_from_qrcode_layout);
        scanFailMaskLayout = (LinearLayout) rootView.findViewById(R.id.share_add_scan_fail_mask_layout);
        checkPermissionTv = (TextView) rootView.findViewById(R.id.check_app_permission);
        checkPermissionTv.setOnClickListener(this);

        // Pushes the title bar below the status bar. If the system dimension is not found (id 0),
        // the layout's own margin stays.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = getResources().getDimensionPixelOffset(id);
            params.setMargins(0, height, 0, 0);
        }
        // The flash row cannot be placed until views have sizes, so its position is set in
        // onGlobalLayout.
        titleBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on. For request 820 the data is passed up to the hosting
        // activity, which then closes.
        if (resultCode != 1) {
            return;
        }
        if (requestCode == 820) {
            getActivity().setResult(1, data);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.qrcode_title_bar_left_back_iv:
                getActivity().finish();
                break;
            case R.id.qrcode_title_bar_right_tv:
                onTitleRightClicked();
                break;
            case R.id.check_app_permission:
                DisplayUtils.openAppSettings(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initData must come before initView so that appContext and the permission flow are set up
        // before the views are wired.
        initData();
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so replies stop reaching this fragment once it
        // is destroyed.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed on its first call, so the flash row is positioned once.
        if (titleBarLayout.getViewTreeObserver().isAlive()) {
            titleBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (flashLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flashLayout.getLayoutParams();
            // The top margin is half the content height plus half of 224dp plus half the flash
            // row's height. Example: content 1600px, 224dp at density 3 = 672px, flash row 90px
            // gives 800 + 336 + 45 = 1181px.
            params.topMargin = contentView.getHeight() / 2 + DisplayUtils.dpToPx(224, getActivity()) / 2 + flashLayout.getHeight() / 2;
            flashLayout.setLayoutParams(params);
        }

    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions, boolean showPermissionTips) {
        showScanFailMask(true);
        showSettingPermissionDialog(getString(R.string.permission_go_setting_content_camera));
    }

    @Override
    public void onPermissionGranted(List<String> grantedPermissions) {
        // Scanning begins only from this callback once the request made in initData or after the
        // tips dialog is granted.
        startScan();
    }

    @Override
    protected void onRequestPermissionTipsReaded() {
        requestPermissionTipsReaded("permission_tips_known_share_friend_camera", Manifest.permission.CAMERA);
    }

    @Override
    protected ViewfinderView initViewfinderView(View rootView) {
        viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
        return viewfinderView;
    }

    @Override
    protected void showScanFailMask(boolean isStart) {
        //show permission
        if (isStart) {
            scanFailMaskLayout.setVisibility(View.VISIBLE);
            qrcodeLayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);
        } else {
            scanFailMaskLayout.setVisibility(View.GONE);
            qrcodeLayout.setVisibility(View.VISIBLE);
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                flashLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_share_add_scanqrcode, container, false);
    }

    /**
     * A helper set here replaces the one that would otherwise be built when the invite button is
     * pressed, so it must be set before that press.
     */
    public void setInvitationHelper(ShareInvitationHelper invitationHelper) {
        this.invitationHelper = invitationHelper;
    }

    @Override
    public void onScanResult(String account) {
        clearScanStatus();
        this.scanResult = account;

        // Uses an exact, case-sensitive comparison with the signed-in username.
        if (appContext.getUsername().equals(scanResult)) {
            showToast(getString(R.string.share_import_tplinkid_not_share_for_self));
            resetScan();
            return;
        } else {
            // The cast requires this fragment to be hosted by ShareAddFromQRCodeActivity. Each
            // listed contact's id is compared exactly, and a match cancels the query and restarts
            // scanning.
            for (ShareContactsBean contactsBean : ((ShareAddFromQRCodeActivity) getActivity()).getContactsList()) {
                if (contactsBean.getTPLinkID().equals(scanResult)) {
                    showToast(getString(R.string.share_import_tplinkid_add_repeat));
                    resetScan();
                    return;
                }
            }
        }
        pendingRequestId = appContext.cloudReqGetAccountStatus(scanResult);
        // A negative id means the query was not sent, so it is logged, scanning starts again and
        // no loading is shown. Unlike the add request, an id of 0 counts as sent.
        if (pendingRequestId < 0) {
            Logger.error(TAG, appContext.getErrorMessage(pendingRequestId));
            resetScan();
        } else {
            showLoading(getString(R.string.share_import_adding_tplink_id));
        }
    }
}
