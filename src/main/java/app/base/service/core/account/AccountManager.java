package app.base.service.core.account;

import com.jaltatia.ipc.app.IPCApplication;

/**
 * The signed-in cloud account as the screens' statistics see it: whether someone is signed in, and who.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return IPCApplication.INSTANCE.getAppContext().appIsLogin();
    }

    public String getUsername() {
        return IPCApplication.INSTANCE.getAppContext().getUsername();
    }
}
