package com.jaltatia.ipc.producer;

import android.view.View;

/** What the login screen shows that depends on the brand. */
public class AccountLoginProducer {
    public AccountLoginProducer(View rootView) {
    }

    /** This brand keeps the login screen as laid out. */
    public void customizeView() {
    }
}
