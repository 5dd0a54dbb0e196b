package com.jaltatia.ipc.ui.preview;

import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

/**
 * A device request behind the screen's loading dialog: on success the given step runs, a
 * failure is told with the request's error text.
 */
public final class LoadingRequest {

    private LoadingRequest() {
    }

    public static void execute(final BaseActivity activity, int requestId, final Runnable onSuccess) {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int id) {
                activity.showLoading(null);
            }

            @Override
            public void onSuccess(BaseEvent event) {
                activity.dismissLoading();
                onSuccess.run();
            }

            @Override
            public void onFailure(BaseEvent event) {
                activity.dismissLoading();
                activity.showToast(event.errorMsg);
            }
        });
        task.execute(requestId);
    }
}
