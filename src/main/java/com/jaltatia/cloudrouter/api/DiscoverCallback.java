/*
 * Receives discovery results: the router answers as datagrams, or a TPException on failure.
 */
package com.jaltatia.cloudrouter.api;

import com.jaltatia.cloudrouter.entity.TPException;

import java.util.ArrayList;

public interface DiscoverCallback {
    void onDiscovered(ArrayList<RouterDiscoverDatagram> datagrams);

    void onError(TPException exception);
}
