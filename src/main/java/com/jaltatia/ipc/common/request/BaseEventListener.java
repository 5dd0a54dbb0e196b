package com.jaltatia.ipc.common.request;

import com.jaltatia.ipc.bean.BaseEvent;

/** A request callback that also hears progress reports (of a format) before the request ends. */
public interface BaseEventListener extends RequestCallback {
    void onProgress(BaseEvent event);
}
