/*
 * Checks the login screen's history list for accounts that have logged in before. openHistory logs
 * the three DATA accounts in and out one by one, opens the login screen and clicks the icon that
 * unfolds the list. layOut then gives the window a fixed 480 by 1600 size, so row bounds and the
 * list's height are real numbers. The last test instead follows a login whose reply arrives after
 * the screen has been recreated.
 */
package com.jaltatia.ipc.ui.account;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The login screen's history, opened from the account field, shows every remembered account. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginHistoryTest {
    /**
     * Three accounts with the same password; only the second one has a mobile number.
     */
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12'},"
            + "{'username':'bob@example.com','password':'Secret12','mobile':'13800000001'},{'username':'cy@example.com','password':'Secret12'}]}}");

    @Test
    public void everyRememberedAccountIsARow() {
        AccountLoginActivity login = openHistory();
        layOut(login);
        // three whole rows, the last one not cut off
        ListView list = login.findViewById(R.id.account_login_list_view);
        assertEquals(3, list.getChildCount());
        // The third row ends within the list's height, so no row is cut off.
        assertTrue(list.getChildAt(2).getBottom() <= list.getHeight());
    }

    @Test
    public void aDeletedAccountsRowLeavesNoGap() {
        AccountLoginActivity login = openHistory();
        ListView list = login.findViewById(R.id.account_login_list_view);
        layOut(login);
        // The delete icon on the second row asks for confirmation in a dialog.
        list.getChildAt(1).findViewById(R.id.account_history_delete_iv).performClick();
        AccountHosts.idle();
        // The dialog is found under the tag the login screen shows it with, and its second button
        // (index 1) confirms the delete.
        TipsDialog dialog = (TipsDialog) login.getSupportFragmentManager().findFragmentByTag("AccountLoginActivity");
        ((ViewGroup) dialog.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(1).performClick();
        AccountHosts.idle();

        layOut(login);
        assertEquals(2, list.getChildCount());
        // The list shrinks to fit its rows, so the last row now ends exactly at the list's bottom.
        assertEquals(list.getHeight(), list.getChildAt(1).getBottom());
    }

    @Test
    public void aLoginPendingWhileTheScreenIsRecreatedStillOpensTheMainScreen() {
        ActivityController<AccountLoginActivity> controller = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        AccountHosts.type(controller.get(), R.id.account_edit_text_input_et, "bob@example.com");
        AccountHosts.type(controller.get(), R.id.foundation_edit_et, "Secret12");
        controller.get().findViewById(R.id.account_login_login_tv).performClick();
        // The screen is recreated after the login click but before the looper is idled, so the
        // login reply is handled by the new instance, which must still start the main screen.
        controller.recreate();
        AccountHosts.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The login screen after the three accounts have logged in and out, its history opened. */
    private static AccountLoginActivity openHistory() {
        // Each login followed by a logout adds the account to the history without leaving it
        // signed in.
        for (String account : new String[]{"ann@example.com", "bob@example.com", "cy@example.com"}) {
            AccountHosts.logIn(account, "Secret12");
            IPCApplication.INSTANCE.getAppContext().cloudReqLogout();
        }
        // The screen is set up and made visible before the history icon is clicked.
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().visible().get();
        click(login, R.id.account_edit_text_right_packup_iv);
        return login;
    }

    private static void layOut(AccountLoginActivity login) {
        View root = login.getWindow().getDecorView();
        // EXACTLY specs give the decor view exactly 480 by 1600 pixels, and layout then places
        // every child inside that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }
}
