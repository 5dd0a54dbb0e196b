package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** Stand-in for the vendor's React Native OkHttp client provider: keeps the client React Native's network module would use. */
public class TPOkHttpClientProvider {
    private static OkHttpClient client;

    public static void replaceOkHttpClient(OkHttpClient newClient) {
        client = newClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}
