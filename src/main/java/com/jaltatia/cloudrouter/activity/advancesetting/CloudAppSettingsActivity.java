package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.cloudrouter.widget.WarningDialog;
import com.jaltatia.ipc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.core.common.concurrent.ThreadPool;
import app.router.AppContext;

/**
 * The app's settings: its version, the check for a newer one (which is downloaded and installed
 * once its signature is the app's own), and the feedback. A new version or a feedback reply that
 * a push message told of shows as the row's tag until it is seen.
 */
public class CloudAppSettingsActivity extends BaseSectionActivity implements View.OnClickListener {
    /**
     * The call name under which getNewestAppVersion's outputs are read back from the shared cloud
     * API: versionCode, appUrl, versionName and versionLog.
     */
    private static final String API = "getNewestAppVersionWithPlatform";
    /**
     * The file name in the cache dir is fixed, and FileOutputStream truncates, so each download
     * overwrites the previous file.
     */
    private static final String APK_NAME = "router-app.apk";
    private DoubleTextImageViewItem updateItem;
    private DoubleTextImageViewItem feedbackItem;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_app_settings);
    }

    @Override
    protected void initViews() {
        initBackTitle(R.string.router_tab_app_settings);
        getTitleBarRight().setVisibility(View.GONE);
        updateItem = findViewById(R.id.dtiv_cloud_app_settings_update);
        feedbackItem = findViewById(R.id.dtiv_cloud_app_settings_feedback);
        ((TextView) findViewById(R.id.tv_cloud_app_settings_version)).setText(
                getString(R.string.router_app_settings_version, AppUtil.getAppVersionName(this)));
        ((TextView) findViewById(R.id.tv_cloud_app_settings_copyright)).setText(
                getString(R.string.app_settings_copyright_first_line) + "\n" + getString(R.string.app_settings_copyright_second_line));
        updateItem.setLeftText(R.string.app_settings_version_update);
        feedbackItem.setLeftText(R.string.app_settings_feedback);
        updateItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The new tag is added only while the stored flag is set; nothing here hides it when the
        // flag is clear.
        if (AppPreferences.hasAppUpdate()) {
            ViewUtils.showNewTag(this, updateItem);
            ViewUtils.setRightTextVisibility(this, updateItem, View.VISIBLE);
        }
        // The feedback row's red dot is always hidden; only the right text marks a reply, and
        // INVISIBLE keeps its space in the layout.
        ViewUtils.hideRedDot(this, feedbackItem);
        ViewUtils.setRightTextVisibility(this, feedbackItem, AppPreferences.hasFeedbackUpdate() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows get this listener, so any other click is on the update row.
        if (v == feedbackItem) {
            startActivity(new Intent(this, FeedbackActivity.class));
            return;
        }
        // The new version is seen.
        AppContext.updateIndicator(false, "newApp");
        ViewUtils.clearRedDot(this, updateItem);
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The call and the output read both run on the worker; the outputs are fetched
                // from the shared cloud API object by call name.
                final int code = CloudApi.getNewestAppVersion();
                // Read even when the call failed; the value is then ignored, because the code is
                // checked first.
                final int versionCode = AppContext.getCloudApi().getOutput(API, "versionCode").getIntValue();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (code != 0) {
                            ToastUtil.showErrorToast(getString(R.string.app_settings_get_error) + ": " + StringUtil.getErrorMessage(code));
                        } else if (versionCode <= AppUtil.getVersionCode(CloudAppSettingsActivity.this)) {
                            ToastUtil.showSuccessToastRes(R.string.app_settings_last_version);
                        } else {
                            offerNewVersion();
                        }
                    }
                });
            }
        });
    }

    /** The new version and its log; updating downloads it (after a warning when the phone is not on Wi-Fi). */
    private void offerNewVersion() {
        // The URL is copied into a final local when the offer is made, so the download uses this
        // value whatever the shared API holds later.
        final String url = AppContext.getCloudApi().getOutput(API, "appUrl").getStringValue();
        confirm(getString(R.string.router_app_settings_new_version, AppContext.getCloudApi().getOutput(API, "versionName").getStringValue()),
                AppContext.getCloudApi().getOutput(API, "versionLog").getStringValue(), R.string.appinfo_update, new Runnable() {
                    @Override
                    public void run() {
                        // No active network counts as not Wi-Fi, so the user also gets the
                        // mobile-data warning in that case.
                        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
                            download(url);
                        } else {
                            confirm(getString(R.string.app_settings_update_not_wifi), null, R.string.setting_update_dialog_btn_continue, () -> download(url));
                        }
                    }
                });
    }

    /** A dialog of a title (and a text, if any) with cancel and an action, which runs once the dialog closes. */
    private void confirm(String title, String text, int action, final Runnable onAction) {
        // A new dialog is built on each call; the Wi-Fi warning is opened from the first dialog's
        // action, after that dialog has closed.
        final WarningDialog dialog = new WarningDialog(this);
        dialog.setTitle(title);
        if (text != null) {
            dialog.setContent(text);
        } else {
            // With no text, the content view is hidden instead of being shown empty.
            dialog.getContentView().setVisibility(View.GONE);
        }
        dialog.getLeftButton().setText(R.string.common_cancel);
        dialog.getRightButton().setText(action);
        dialog.setClickListener(new WarningDialog.WarningClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, so any dialog the action opens
                // shows on its own.
                dialog.dismiss();
                // Only the right button runs the action; the left (cancel) button just closes the
                // dialog.
                if (v == dialog.getRightButton()) {
                    onAction.run();
                }
            }
        });
        dialog.show();
    }

    /** Fetches the app from its address into the cache, then hands it to the installer's check. */
    private void download(final String url) {
        // The update row shows a running status until the download ends, whichever way it ends.
        updateItem.setRightText(getString(R.string.app_settings_update_status_running));
        ViewUtils.setRightTextVisibility(this, updateItem, View.VISIBLE);
        final File apk = new File(getCacheDir(), APK_NAME);
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean done;
                // Try-with-resources closes both streams, including when the copy fails.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8 KB chunks until read stops returning bytes.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    done = true;
                } catch (Exception e) {
                    // Any exception, whether a bad URL, a network error or a file error, ends in
                    // the same failure toast.
                    done = false;
                }
                final boolean downloaded = done;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the running status on both outcomes.
                        updateItem.setRightText("");
                        if (downloaded) {
                            AppUtil.installApk(CloudAppSettingsActivity.this, APK_NAME, apk.getPath());
                        } else {
                            ToastUtil.showErrorToastRes(R.string.app_settings_download_error);
                        }
                    }
                });
            }
        });
    }
}
