/*
 * Fragment base that forwards toast and loading calls to its host activity and turns resume, pause
 * and hide changes into onMyResume and onMyPause. It also records page-show events and runs the
 * permission tip and settings dialogs. onMyResume fires only when the fragment is both resumed and
 * visible, and onMyPause only when it leaves that state, through either the lifecycle or
 * onHiddenChanged. The permission helpers keep a boolean preference per tip name, so a tip marked
 * read stays read.
 */
package com.jaltatia.ipc.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.ui.device.add.querystatus.DeviceAddByQRCodeFragment;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.PlaybackListBaseActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;

import app.log.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class BaseFragment extends Fragment implements PermissionUtils.PermissionCallback {

    public static final String TAG = BaseFragment.class.getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * The host must be a BaseActivity: these helpers cast getActivity(), which throws
     * ClassCastException for any other host and fails with a null activity once detached.
     */
    protected void showToast(String text) {
        ((BaseActivity) getActivity()).showToast(text);
    }

    public void showLoading(@Nullable String msg) {
        ((BaseActivity) getActivity()).showLoadingDialog(msg);
    }

    public void showLoading(@Nullable String msg, int progress) {
        ((BaseActivity) getActivity()).showProgressDialog(msg, progress);
    }

    public void dismissLoading() {
        ((BaseActivity) getActivity()).hideLoadingDialog();
    }

    public void showToast(String text, int showTime) {
        ((BaseActivity) getActivity()).showToastWithDuration(text, showTime);
    }

    public void showToast(String text, int showTime, View anchor) {
        ((BaseActivity) getActivity()).showToastOnView(text, showTime, anchor);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip onMyResume here; onHiddenChanged calls it later if they are shown
        // while resumed.
        if (!isHidden()) {
            onMyResume();
        }
    }

    /**
     * 当前的fragment显示，记录 页面显示事件
     */
    protected void onMyResume(){
        recordFragmentShowEvent();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onMyPause();
        }
    }

    protected void onMyPause() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both branches require isResumed, so hiding a fragment that is already paused does not
        // call onMyPause a second time.
        if (hidden) {
            if (isResumed()) {
                onMyPause();
            }
        } else {
            if (isResumed()) {
                onMyResume();
            }
        }
    }

    protected void recordFragmentShowEvent() {
        // Nothing is recorded while logged out. The two checks are independent, so a
        // DeviceAddByQRCodeFragment inside one of the three listed activities records two page
        // events, both with an empty info map.
        if (IPCApplication.INSTANCE.getAppContext().appIsLogin()) {
            if (getActivity() instanceof MainActivity || getActivity() instanceof DeviceSettingActivity || getActivity() instanceof PlaybackListBaseActivity) {
                String actionName = DataRecordUtils.getPageName(getActivity());
                HashMap<String, String> infoMap = new HashMap<>();
                DataRecordUtils.recordPageEvent(actionName, getActivity(), IPCApplication.INSTANCE.getAppContext().getUsername(), infoMap);
            }

            if (this instanceof DeviceAddByQRCodeFragment) {
                String actionName = getString(R.string.add_device);
                HashMap<String, String> infoMap = new HashMap<>();
                DataRecordUtils.recordPageEvent(actionName, getActivity(), IPCApplication.INSTANCE.getAppContext().getUsername(), infoMap);
            }
        }
    }

    /**
     * Defaults to false when the preference has never been written.
     */
    protected boolean isRequestPermissionTipsKnown(Context context, String prefName) {
        return AppPrefs.getBoolean(context, prefName, false);
    }

    protected void setRequestPermissionTipsKnown(Context context, String prefName) {
        AppPrefs.putBoolean(context, prefName, true);
    }

    @Override
    public void onPermissionGranted(List<String> requestedPermissions) {
        //user agrees to use relevant permissions and pass

    }

    @Override
    public void onPermissionDenied(List<String> requestedPermissions, boolean alwaysDenied) {
        //permission denied hits that can directly show the permission requesting dialog
        //alwaysDenied means go to system setting of the App to turn the permission on
    }


    /**
     * Marks the tip as read first, then requests permissions only when
     * PermissionUtils.hasPermission reports false, passing this fragment as the callback.
     */
    protected void requestPermissionTipsReaded(String tipsPrefName, String... permissions) {
        setRequestPermissionTipsKnown(getActivity(), tipsPrefName);
        if (!PermissionUtils.hasPermission(getContext(), permissions)) {
            PermissionUtils.requestPermission(requireActivity(), this, permissions);
        }
    }

    protected void onRequestPermissionTipsReaded() {
        //permission tips has known, to start the rational permission requesting process
    }

    protected void onIgnoreSettingPermission() {
    }

    protected void onJumpToSystemSettingClicked() {
        DisplayUtils.openAppSettings(getContext());
    }

    protected void showRequestPermissionTipsDialog(String msg) {
        // Casts the host to BaseActivity to build the styled hint text.
        String styledText = IpcCommonUtils.getPermissionHint((BaseActivity) getActivity(), msg);
        TipsDialog.newInstance(getString(R.string.permission_title2), styledText, false, false)
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        // Tag 2 is the dialog's only button; onRequestPermissionTipsReaded runs
                        // after the dialog is dismissed.
                        if (tag == 2) {
                            onRequestPermissionTipsReaded();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    protected void showSettingPermissionDialog(String msg) {
        TipsDialog.newInstance(getString(R.string.permission_title), msg, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.permission_go_setting))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog tipsDialog) {
                        // Tag 1 is cancel and tag 2 opens app settings. The dialog is dismissed
                        // after either callback runs.
                        if (tag == 1) {
                            onIgnoreSettingPermission();
                        } else if (tag == 2) {
                            onJumpToSystemSettingClicked();
                        }
                        tipsDialog.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);
    }


    protected void callWithoutPermission(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. phoneNum is parsed as the whole URI and no scheme is added here.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse(phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    protected void makeCall(String phoneNum) {
        callWithoutPermission(phoneNum);
    }


}
