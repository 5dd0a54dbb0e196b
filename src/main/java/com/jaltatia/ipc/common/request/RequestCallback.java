package com.jaltatia.ipc.common.request;

import com.jaltatia.ipc.bean.BaseEvent;

/**
 * The answer to one request. onRequest gets the id the request returned (zero or less when it
 * could not be sent); then onSuccess or onFailure gets the answering event. A request that could not
 * be sent ends with onFailure and an event whose isBeforeResponse is set.
 */
public interface RequestCallback {
    void onRequest(int requestId);

    void onSuccess(BaseEvent event);

    void onFailure(BaseEvent event);
}
