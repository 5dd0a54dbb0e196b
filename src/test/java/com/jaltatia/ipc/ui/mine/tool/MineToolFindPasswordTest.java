/*
 * Walks the find-password service screen by screen under Robolectric: the tool list, the phone
 * registration, the user details, the reset guide and the reset. The next helper takes the intent
 * each screen started and builds the following screen from it, so the steps must run in this
 * order. The hosts rule serves a cloud with no accounts and one device. The verification code the
 * rule records and the device's security code decide which error or result each screen shows.
 */
package com.jaltatia.ipc.ui.mine.tool;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static com.jaltatia.ipc.ui.account.AccountHosts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TPCommonEditTextCombineEx;
import com.jaltatia.ipc.ui.account.AccountHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The device find-password service from the tool list: a phone not registered yet (-7) goes to
 * registration (code, where a wrong one shows its error, then the user's details), then to the
 * reset, where a wrong security code shows its error and the device's code gives its temporary
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class MineToolFindPasswordTest {
    /**
     * The empty accounts list is what sends the phone to registration. The device's securityCode
     * and tempPassword are the values the reset screen is checked against at the end.
     */
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[]},"
            + "'devices':[{'cloudId':'C1','alias':'Porch','securityCode':'SC7788','tempPassword':'tmp4321'}]}");

    @Test
    public void anUnregisteredPhoneRegistersThenGetsTheTemporaryPassword() throws Exception {
        // A bare Activity serves as the caller, so that start leaves its intent on the caller's
        // shadow for next to read.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MineToolListActivity.start(caller);
        Activity list = next(caller, MineToolListActivity.class);

        click(list, R.id.reset_pwd_layout);
        // peekNextStartedActivity leaves the intent queued, so that next on the following line can
        // still take it.
        Intent registerIntent = shadowOf(list).peekNextStartedActivity();
        // The default of false makes this fail if the register extra is missing.
        assertTrue(registerIntent.getBooleanExtra("extra_register", false));
        Activity register = next(list, MineToolRegisterAccountActivity.class);
        ((TPCommonEditTextCombineEx) register.findViewById(R.id.registerAccountTelTv)).setText("13900000007");
        // Asking for a code makes the hosts record it, and lastCode returns it below.
        click(register, R.id.registerAccountVerifyCodeTv);
        TPCommonEditTextCombineEx verifyEt = register.findViewById(R.id.registerAccountVerifyEt);
        // Appending a digit always gives a code different from the one sent; for example, 123456
        // becomes 1234560.
        verifyEt.setText(hosts.lastCode() + "0");
        click(register, R.id.registerAccountLoginTv);
        // the wrong code's message under the field, readable on its background
        TextView hint = verifyEt.findViewById(R.id.foundation_edit_under_hint_tv);
        assertEquals(register.getString(R.string.ipc_error_verify_code), hint.getText().toString());
        // The cast requires the hint's background to be a ColorDrawable; the check is that its
        // color differs from the text color.
        assertNotEquals(hint.getCurrentTextColor(), ((ColorDrawable) hint.getBackground()).getColor());
        verifyEt.setText(hosts.lastCode());
        click(register, R.id.registerAccountLoginTv);

        // The user-details screen is only started once the correct code has been accepted.
        Activity userInfo = next(register, MineToolRegisterUserInfoActivity.class);
        type(userInfo, R.id.mine_tool_user_info_name_et, "Ann");
        type(userInfo, R.id.mine_tool_user_info_address_et, "1 Main St");
        type(userInfo, R.id.mine_tool_user_info_type_et, "Installer");
        type(userInfo, R.id.mine_tool_user_info_company_et, "Acme");
        click(userInfo, R.id.mine_tool_user_info_submit_btn);

        Activity guide = next(userInfo, MineToolPwdResetGuideActivity.class);
        click(guide, R.id.mine_tool_pwd_reset_guide_btn);
        Activity reset = next(guide, MineToolResetPwdActivity.class);
        TextView tempPwd = reset.findViewById(R.id.mine_tool_reset_pwd_temp_pwd_tv);
        type(reset, R.id.mine_tool_reset_pwd_security_code_et, "SC0000");
        click(reset, R.id.mine_tool_reset_pwd_btn);
        // The wrong security code puts its error message into the same TextView that later holds
        // the password.
        assertEquals(reset.getString(R.string.ipc_error_security_code), tempPwd.getText().toString());
        type(reset, R.id.mine_tool_reset_pwd_security_code_et, "SC7788");
        click(reset, R.id.mine_tool_reset_pwd_btn);
        assertEquals("tmp4321", tempPwd.getText().toString());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start. With
     * nothing queued, it returns null and getComponent throws.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
