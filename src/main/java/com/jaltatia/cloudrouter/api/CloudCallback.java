/*
 * Receives a request's outcome: the response JSON on success, or a TPException on failure.
 */
package com.jaltatia.cloudrouter.api;

import com.jaltatia.cloudrouter.entity.TPException;

public interface CloudCallback {
    public void onSuccess(String responseJson);
    public void onError(TPException e);
}
