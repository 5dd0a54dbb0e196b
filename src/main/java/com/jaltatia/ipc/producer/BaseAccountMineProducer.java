package com.jaltatia.ipc.producer;

import android.app.Activity;

/** What the account page does that depends on the brand. */
public abstract class BaseAccountMineProducer {
    /** Called once the cloud has ended the session. */
    public abstract void handleLogout(Activity activity);
}
