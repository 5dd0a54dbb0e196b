package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** Stand-in for the React Native build's HTTP client holder: the client the JS network module uses. */
public class TPOkHttpClientProvider {

    private static OkHttpClient client;

    public static void replaceOkHttpClient(OkHttpClient newClient) {
        client = newClient;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
