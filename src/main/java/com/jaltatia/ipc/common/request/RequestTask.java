package com.jaltatia.ipc.common.request;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BaseEvent;

/**
 * Joins a request to its callback. Pick how the request's events are read (prepare for one answer,
 * or one of the use/listen modes), set the callback, then execute the id the request returned:
 *
 * <pre>
 * RequestTask task = new RequestTask();
 * task.prepare();
 * task.setCallback(callback);
 * task.execute(appContext.devReqSomething(...));
 * </pre>
 */
public class RequestTask {
    private BaseEventHandler handler;
    private RequestCallback callback;

    /** One answer ends the request: param0 0 is success, anything else an error. */
    public void prepare() {
        arm(new DefaultEventHandler());
    }

    /** A firmware upgrade: progress (161), success (162) and errors (163) until it finishes (164). */
    public void useUpgradeMode() {
        arm(new UpgradeEventHandler());
    }

    /** An NVR check: successes report progress until param1 is 100; an error ends it. */
    public void useDiagnoseMode() {
        arm(new NVRDetectEventHandler());
    }

    /** A storage format: progress (161) to a BaseEventListener, then success (162) or an error. */
    public void useFormatMode() {
        arm(new FormatEventHandler());
    }

    /** An AI plug-in upgrade: successes report each stage until the last (param1 2); an error ends it. */
    public void listenContinuously() {
        arm(new AIPlugUpgradeEventHandler());
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
        if (handler != null) {
            handler.setCallback(callback);
        }
    }

    /**
     * Hands over the id the request returned. An id of zero or less means the request was not sent:
     * the callback gets onFailure with isBeforeResponse set and that code's message.
     */
    public void execute(int requestId) {
        if (handler == null) {
            prepare();
        }
        if (callback != null) {
            callback.onRequest(requestId);
        }
        if (requestId > 0) {
            handler.listen(requestId);
            return;
        }
        if (callback != null) {
            BaseEvent event = new BaseEvent();
            event.id = requestId;
            event.param0 = -1;
            event.param1 = requestId;
            event.isBeforeResponse = true;
            event.errorMsg = IPCApplication.INSTANCE.getAppContext().getErrorMessage(requestId);
            callback.onFailure(event);
        }
    }

    /** The request's events are no longer passed on. */
    public void cancel() {
        if (handler != null) {
            handler.unregister();
        }
    }

    private void arm(BaseEventHandler newHandler) {
        if (handler != null) {
            handler.unregister();
        }
        handler = newHandler;
        handler.setCallback(callback);
    }
}
