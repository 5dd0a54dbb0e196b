/*
 * Builds the main screen's personal tab from a layout whose rows all report to one click handler,
 * which picks the screen to open by the tapped view's id. The account row is the only row whose
 * content changes. onResume rewrites its text from the shared app context each time the tab comes
 * back into view, so a login or logout done on another screen shows up on return. Each other row
 * opens its screen through that screen's own static starter, passing the hosting activity.
 */
package com.jaltatia.ipc.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.account.AccountLoginActivity;
import com.jaltatia.ipc.ui.account.AccountMineActivity;
import com.jaltatia.ipc.ui.message.MessageServiceListActivity;
import com.jaltatia.ipc.ui.discover.DiscoverHelper;
import com.jaltatia.ipc.ui.mine.MineAboutActivity;
import com.jaltatia.ipc.ui.mine.MineAccountSafetyActivity;
import com.jaltatia.ipc.ui.mine.MineHelpActivity;
import com.jaltatia.ipc.ui.mine.MineLocalDeviceActivity;
import com.jaltatia.ipc.ui.mine.tool.MineToolListActivity;
import com.jaltatia.ipc.ui.share.ShareMainActivity;

/**
 * The main screen's "mine" tab: the account (its name and personal page, or a login that comes back
 * to this tab, start-from 1013), the devices on the local network, account safety, the sharing home,
 * the service messages, the tools, the discover favourites, help and feedback, and the about page.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The account row is kept as a field because onResume rewrites its text; the other rows need
     * no field, since only their click matters.
     */
    private TextView accountTv;

    /**
     * Inflates without attaching to the container, as a fragment must, and makes this fragment the
     * listener of all nine rows. A new row therefore needs both a listener here and a branch in
     * onClick.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_mine, container, false);
        accountTv = view.findViewById(R.id.mine_account_tv);
        accountTv.setOnClickListener(this);
        view.findViewById(R.id.mine_about_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_share_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_message_service_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_local_device_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_account_safety_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_tool_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_favorite_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_help_tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        // Logged in, the row shows the user name; logged out, it shows the login-or-register
        // label. The same login check in onClick decides which screen the row opens.
        accountTv.setText(appContext.appIsLogin() ? appContext.getUsername() : getString(R.string.mine_login_register));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_account_tv) {
            IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
            if (!appContext.appIsLogin()) {
                // When not logged in, the login screen is told it was started from 1013, the value
                // this tab passes.
                AccountLoginActivity.start(getActivity(), 1013);
            } else {
                // When logged in, the personal page gets this fragment itself rather than its
                // activity, plus the current name, email and mobile, read at tap time.
                AccountMineActivity.start(this, appContext.getUsername(), appContext.getEmailOfCurrentUser(),
                        appContext.getMobileOfCurrentUser());
            }
        } else if (v.getId() == R.id.mine_about_tv) {
            MineAboutActivity.launch(getActivity());
        } else if (v.getId() == R.id.mine_share_tv) {
            ShareMainActivity.launch(getActivity());
        } else if (v.getId() == R.id.mine_message_service_tv) {
            MessageServiceListActivity.launch(getActivity());
        } else if (v.getId() == R.id.mine_local_device_tv) {
            MineLocalDeviceActivity.start(getActivity());
        } else if (v.getId() == R.id.mine_account_safety_tv) {
            MineAccountSafetyActivity.launch(getActivity());
        } else if (v.getId() == R.id.mine_tool_tv) {
            MineToolListActivity.start(getActivity());
        } else if (v.getId() == R.id.mine_favorite_tv) {
            DiscoverHelper.enterFavoriteActivity(getActivity());
        } else if (v.getId() == R.id.mine_help_tv) {
            MineHelpActivity.start(getActivity());
        }
    }
}
