/*
 * Lists the cloud account's feedback messages and sends new ones, both through CloudApi on a pool
 * thread. load() fetches up to 100 messages and builds beans from the shared cloud API output,
 * read by index. On the UI thread it then replaces the adapter's content and clears the
 * new-feedback indicator. send() uploads the text with the current router's model, hardware and
 * firmware versions and the phone's platform and app version, and on success clears the input and
 * reloads the list.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.bean.FeedbackMsgItemBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.ipc.R;

import java.util.ArrayList;

import app.core.common.concurrent.ThreadPool;
import app.device.DeviceInfo;
import app.router.AppContext;
import app.ui.adapter.FeedbackAdapter;

/** The feedback chat with the vendor, through the cloud account: the messages so far, and sending a new one. */
public class FeedbackActivity extends BaseSectionActivity {
    /**
     * Passed as the app name to both the fetch call and the upload call.
     */
    private static final String APP_NAME = "com.jaltatia.cloudrouter";
    private FeedbackAdapter adapter;
    private EditText messageEdit;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_feedback);
    }

    @Override
    protected void findViews(View view) {
        messageEdit = view.findViewById(R.id.router_feedback_et);
    }

    @Override
    protected void initViews() {
        getTitleBarTitle().setText(R.string.router_feedback_title);
        getTitleBarRight().setVisibility(View.GONE);
        getTitleBarLeft().setText(R.string.router_back);
        getTitleBarLeft().setOnClickListener(v -> finish());
        adapter = new FeedbackAdapter(this);
        ((ListView) findViewById(R.id.router_feedback_lv)).setAdapter(adapter);
        findViewById(R.id.router_feedback_send_tv).setOnClickListener(v -> send());
        // The list loads once when the screen is built; after that only a successful send reloads
        // it.
        load();
    }

    private void load() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final int code = CloudApi.fetchFeedback(APP_NAME, 0, 100, 0);
                // Stays empty when the fetch failed, and is then not used.
                final ArrayList<FeedbackMsgItemBean> msgs = new ArrayList<>();
                if (code == 0) {
                    // The count is the size of the msg output array; the from and time arrays are
                    // read at the same indices, so they must be at least that long.
                    int n = AppContext.getCloudApi().getOutputArraySize("fetchFeedback", "msg");
                    for (int i = 0; i < n; i++) {
                        FeedbackMsgItemBean msg = new FeedbackMsgItemBean();
                        msg.msg = AppContext.getCloudApi().getOutputStringItem("fetchFeedback", "msg", i).getStringValue();
                        msg.from = AppContext.getCloudApi().getOutputIntItem("fetchFeedback", "from", i).getIntValue();
                        msg.time = AppContext.getCloudApi().getOutputLongItem("fetchFeedback", "time", i).getLongValue();
                        msgs.add(msg);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 0) {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(code));
                            // Besides the toast, a load failure also gets AppUtil's error-code
                            // dialog, which the send path does not use.
                            AppUtil.handleErrorCodeDialog(FeedbackActivity.this, code);
                            return;
                        }
                        // Clearing first makes each load replace the list, so reloading after a
                        // send does not duplicate earlier messages.
                        adapter.clearMessages();
                        adapter.addMessages(msgs);
                        // The replies are read: the feedback news goes.
                        AppContext.updateIndicator(false, "newFeedback");
                    }
                });
            }
        });
    }

    private void send() {
        // A blank message is dropped silently, with no toast and no request.
        final String text = messageEdit.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Read on the UI thread before the worker starts; with no router, the model and hardware
        // fields are sent empty.
        final DeviceInfo device = AppContext.helper.getCurrentDevice();
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The firmware version comes from AppContext.deviceInfo, not from the current
                // device, and is empty when that is null.
                final int code = CloudApi.uploadFeedback(APP_NAME, text, device != null ? device.model : "",
                        device != null ? device.hardwareVersion : "", AppContext.deviceInfo != null ? AppContext.deviceInfo.fwVer : "", null, "ANDROID",
                        AppUtil.normalizeVersion(AppUtil.getAndroidVersion()), AppUtil.getVersionName());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (code == 0) {
                            // The input is cleared only on success, so a failed message stays in
                            // the field and can be sent again.
                            messageEdit.setText("");
                            load();
                        } else {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(code));
                        }
                    }
                });
            }
        });
    }
}
