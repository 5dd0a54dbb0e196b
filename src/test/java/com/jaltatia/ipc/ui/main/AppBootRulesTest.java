/*
 * Covers two routes out of AppBootActivity. With no saved login, it starts AccountLoginActivity
 * with start code 102. Two back presses there start AppBootActivity again, and delivering that
 * intent through newIntent to the boot activity, still alive, finishes it. With a login done first
 * through the app context, boot starts MainActivity instead. The test then builds MainActivity
 * with tab and discover extras and switches tab through the tab bar.
 */
package com.jaltatia.ipc.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.ui.account.AccountLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The boot screen's routes: a double back on the boot-time login exits through AppBootActivity; a saved
 * login goes straight to the main screen, whose tab follows the start's extras and the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBootRulesTest {

    @Test
    public void doubleBackOnTheBootLoginFinishesTheBootScreen() {
        ActivityController<AppBootActivity> boot = Robolectric.buildActivity(AppBootActivity.class).setup();
        Intent loginIntent = shadowOf(boot.get()).getNextStartedActivity();
        assertEquals(102, loginIntent.getIntExtra("account_start_from_activity", -1));
        Activity login = Robolectric.buildActivity(AccountLoginActivity.class, loginIntent).setup().get();

        // The first back press starts nothing; only the second sends the exit intent.
        login.onBackPressed();
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        login.onBackPressed();
        Intent exit = shadowOf(login).getNextStartedActivity();
        assertEquals(AppBootActivity.class.getName(), exit.getComponent().getClassName());

        // The boot activity keeps running until the exit intent reaches it.
        assertFalse(boot.get().isFinishing());
        boot.newIntent(exit);
        assertTrue(boot.get().isFinishing());
    }

    @Test
    public void savedLoginOpensTheMainScreenAtTheAskedTab() {
        // Logging in through the app context before boot gives boot a saved login, so it skips the
        // login screen.
        IPCApplication.INSTANCE.getAppContext().cloudReqLogin("demo@example.com", "Demo1234", true, "login");
        Activity boot = Robolectric.buildActivity(AppBootActivity.class).setup().get();
        Intent mainIntent = shadowOf(boot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        // tab_index 3 is sent together with extra_back_to_discover, and the asserted tab is
        // TAB_DISCOVER.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(boot, MainActivity.class).putExtra("tab_index", 3).putExtra("extra_back_to_discover", true))
                .setup().get();
        assertEquals(MainActivity.TAB_DISCOVER, main.getCurrentTab());
        main.findViewById(R.id.main_tab_mine_tv).performClick();
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTab());
        // The tab bar marks the chosen tab's view as selected as well as switching the tab.
        assertTrue(main.findViewById(R.id.main_tab_mine_tv).isSelected());
    }
}
