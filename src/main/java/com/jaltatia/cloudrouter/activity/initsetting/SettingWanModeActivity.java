/*
 * Keeps the chosen mode and the optional WAN port in fields, which the two selection dialogs
 * update through onModeSelected and onPortSelected. initView applies the default mode so that only
 * the matching input group shows, and it hides the port row when the router offers no ports. save
 * checks the input on the UI thread and copies the field text. On the thread pool it then sends
 * the port first, if one was picked, and sends the mode's settings only if that step returned 0.
 * The result comes back on the UI thread as the status tab or an error toast.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.VerifyUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.ipc.R;

import app.core.common.concurrent.ThreadPool;
import network.validators.GatewayValidator;
import network.validators.IpAddressValidator;
import network.validators.NetmaskValidator;
import network.validators.PrimaryDnsValidator;
import network.validators.SecondaryDnsValidator;
import network.validators.Validator;

/**
 * First setup, after the admin password: how the router reaches the Internet (dynamic IP, PPPoE
 * with its account, or a static address checked field by field) and, on routers that can choose
 * it, the WAN port. Saving sends them to the router and opens the status tab.
 */
public class SettingWanModeActivity extends SettingGuideBaseActivity
        implements SelectWanModeDialog.WanModeListener, SelectWanPortDialog.PortSelectListener {
    /**
     * onModeSelected and save handle any value other than PPPOE or STATIC as dynamic.
     */
    public static final int MODE_DYNAMIC = 1;
    public static final int MODE_STATIC = 2;
    public static final int MODE_PPPOE = 3;

    private int mode = MODE_DYNAMIC;
    /**
     * Null until a port is picked, and while it is null no port command is sent.
     */
    private String port;
    private WanPortMap portMap;
    private TextView modeText;
    private TextView portText;
    /**
     * The order is IP, netmask, gateway, primary DNS, secondary DNS, and both
     * firstInvalidStaticField and the static command rely on this index order.
     */
    private EditText[] staticFields;
    private EditText pppoeUser;
    private EditText pppoePassword;

    @Override
    protected void setupContentView() {
        setContentLayout(R.layout.activity_router_wan_mode);
    }

    @Override
    protected void initData() {
        super.initData();
        portMap = new WanPortMap();
        // Ports are listed only when function 27 is supported, and function 28's value is the port
        // count. A count of 2 gives ids "1" and "2" with their names, while 0 leaves the map empty
        // and the port row hidden.
        if (routerComm.isFunctionSupported(27)) {
            for (int i = 1; i <= routerComm.getFunctionValue(28); i++) {
                portMap.ports.put(String.valueOf(i), getString(R.string.router_wan_port_name, i));
            }
        }
    }

    @Override
    protected void bindViews(View view) {
        modeText = view.findViewById(R.id.router_wan_mode_tv);
        portText = view.findViewById(R.id.router_wan_port_tv);
        pppoeUser = view.findViewById(R.id.router_wan_pppoe_user_et);
        pppoePassword = view.findViewById(R.id.router_wan_pppoe_password_et);
        staticFields = new EditText[]{view.findViewById(R.id.router_wan_static_ip_et),
                view.findViewById(R.id.router_wan_static_mask_et), view.findViewById(R.id.router_wan_static_gateway_et),
                view.findViewById(R.id.router_wan_static_dns1_et), view.findViewById(R.id.router_wan_static_dns2_et)};
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleBarTitle().setText(R.string.router_wan_mode_title);
        getTitleBarLeft().setVisibility(View.GONE);
        modeText.setOnClickListener(v -> new SelectWanModeDialog().show(getFragmentManager(), "mode"));
        portText.setVisibility(portMap.ports.isEmpty() ? View.GONE : View.VISIBLE);
        portText.setOnClickListener(v -> {
            SelectWanPortDialog dialog = new SelectWanPortDialog();
            Bundle args = new Bundle();
            // The dialog reads the whole map from its arguments.
            args.putSerializable("port", portMap);
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "port");
        });
        findViewById(R.id.router_wan_save_tv).setOnClickListener(v -> save());
        onModeSelected(mode);
    }

    @Override
    public void onModeSelected(int newMode) {
        mode = newMode;
        modeText.setText(mode == MODE_PPPOE ? R.string.router_wan_mode_pppoe
                : mode == MODE_STATIC ? R.string.router_wan_mode_static : R.string.router_wan_mode_dynamic);
        findViewById(R.id.router_wan_pppoe_group).setVisibility(mode == MODE_PPPOE ? View.VISIBLE : View.GONE);
        findViewById(R.id.router_wan_static_group).setVisibility(mode == MODE_STATIC ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPortSelected(String portId) {
        port = portId;
        portText.setText(portMap.ports.get(portId));
    }

    /**
     * The first static address field that is wrong, or -1: all but the secondary DNS are needed,
     * each must be an IPv4 address, and the router's rule for that field must accept it.
     */
    private int firstInvalidStaticField() {
        // Index i checks staticFields[i], so this order must match the fields.
        Validator[] validators = {new IpAddressValidator(), new NetmaskValidator(), new GatewayValidator(),
                new PrimaryDnsValidator(), new SecondaryDnsValidator()};
        for (int i = 0; i < validators.length; i++) {
            String value = staticFields[i].getText().toString().trim();
            // Only index 4, the secondary DNS, may be left empty.
            boolean required = i < 4;
            // An empty field fails only when it is required, and a filled one must pass isValidIp
            // and then the field's validator. So an empty secondary DNS passes, while an empty
            // gateway returns 2.
            if (value.isEmpty() ? required : !VerifyUtil.isValidIp(value) || !validators[i].validate(value, required)) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        if (mode == MODE_PPPOE && (pppoeUser.getText().length() == 0 || pppoePassword.getText().length() == 0)) {
            ToastUtil.showErrorToastRes(R.string.router_wan_pppoe_empty);
            return;
        }
        if (mode == MODE_STATIC) {
            int invalid = firstInvalidStaticField();
            if (invalid >= 0) {
                // Only the first bad field gets the error mark, so fixing it may reveal the next
                // one.
                staticFields[invalid].setError(getString(R.string.router_wan_static_invalid));
                ToastUtil.showErrorToastRes(R.string.router_wan_static_invalid);
                return;
            }
        }
        final ProcessDialog dialog = ViewUtils.createLoadingDialog(hostActivity, null);
        dialog.show();
        // The text is copied here on the UI thread so that the background task never touches the
        // views.
        final String[] values = new String[staticFields.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = staticFields[i].getText().toString().trim();
        }
        final String user = pppoeUser.getText().toString();
        final String password = pppoePassword.getText().toString();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // When no port was picked, this step counts as success (0).
                int code = port != null ? RouterCommands.setProtocolWanPort(port) : 0;
                // A failed port step skips the mode step, and its code is the one shown.
                if (code == 0) {
                    if (mode == MODE_PPPOE) {
                        code = RouterCommands.setPppoeCredentials(user, password);
                    } else if (mode == MODE_STATIC) {
                        code = RouterCommands.setStaticWanConfigStrings(values[0], values[1], values[2], values[3], values[4]);
                    } else {
                        code = RouterCommands.setWanTypeDhcp();
                    }
                }
                // A final copy is needed because code is reassigned and the inner class can only
                // capture final locals.
                final int result = code;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (result == 0) {
                            // Success opens the status tab without finishing this screen.
                            AppUtil.openStatusTab(SettingWanModeActivity.this);
                        } else {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(result));
                        }
                    }
                });
            }
        });
    }
}
