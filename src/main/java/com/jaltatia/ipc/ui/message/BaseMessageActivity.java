package com.jaltatia.ipc.ui.message;

import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;

/** The message screens: they reach the app context as appManager. */
public class BaseMessageActivity extends BaseActivity {
    protected IPCAppContext appManager;
}
