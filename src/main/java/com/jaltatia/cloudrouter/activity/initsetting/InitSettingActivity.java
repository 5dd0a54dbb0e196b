package com.jaltatia.cloudrouter.activity.initsetting;

import android.app.Activity;

import com.jaltatia.cloudrouter.activity.basesection.BaseActivity;

/** Base of the first-setup screens; hostActivity is the screen dialogs and tasks run against. */
public abstract class InitSettingActivity extends BaseActivity {
    protected Activity hostActivity = this;
}
