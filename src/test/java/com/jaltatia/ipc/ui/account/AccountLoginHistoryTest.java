package com.jaltatia.ipc.ui.account;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login screen's history, opened from the account field, shows every remembered account. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginHistoryTest {
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12'},"
            + "{'username':'bob@example.com','password':'Secret12'},{'username':'cy@example.com','password':'Secret12'}]}}");

    @Test
    public void everyRememberedAccountIsARow() {
        for (String account : new String[]{"ann@example.com", "bob@example.com", "cy@example.com"}) {
            AccountHosts.logIn(account, "Secret12");
            IPCApplication.INSTANCE.getAppContext().cloudReqLogout();
        }
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().visible().get();
        click(login, R.id.account_edit_text_right_packup_iv);

        View root = login.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        // three whole rows, the last one not cut off
        ListView list = login.findViewById(R.id.account_login_list_view);
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(2).getBottom() <= list.getHeight());
    }
}
