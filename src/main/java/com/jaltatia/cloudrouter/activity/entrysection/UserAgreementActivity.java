/*
 * Shows the fixed agreement layout under its title, hides the right title-bar control, and makes
 * the left one, labelled back, close the screen.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.ipc.R;

/** The user agreement that registration asks the user to accept. */
public class UserAgreementActivity extends BaseSectionActivity {
    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_user_agreement);
    }

    @Override
    protected void initViews() {
        getTitleBarTitle().setText(R.string.router_user_agreement_title);
        getTitleBarRight().setVisibility(View.GONE);
        getTitleBarLeft().setText(R.string.router_back);
        getTitleBarLeft().setOnClickListener(v -> finish());
    }
}
