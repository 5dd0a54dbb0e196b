/*
 * A typed or scanned code goes through onCodeEntered, which stores it as the device to add, passes
 * it to onboarding and starts a status query; the presenter reports back through the
 * QueryStatusView callbacks here. onQuerySuccess reads the device state from BaseAddDeviceProducer
 * and picks one of four outcomes. A new code stops any earlier query before starting its own, and
 * destroying the view stops the last one.
 */
package com.jaltatia.ipc.ui.device.add.querystatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.AddDeviceBySmartConfigActivity;
import com.jaltatia.ipc.ui.device.add.SmartConfigAddingActivity;

/**
 * The device-add page that takes a device's QR code (as scanned, or typed from its label). The
 * code's device is asked about (QueryStatusPresenterImpl): one bound to an account already is
 * refused; one online is added at once; one offline goes to SmartConfig to join the Wi-Fi first.
 * BaseFragment records no page view for it.
 */
public class DeviceAddByQRCodeFragment extends BaseFragment implements QueryStatusView {
    private static final String ARG_LIST_TYPE = "list_type";

    private IPCAppContext appContext;
    private QueryStatusPresenter presenter;
    private EditText codeEt;
    private int listType;

    public static DeviceAddByQRCodeFragment newInstance(int listType) {
        DeviceAddByQRCodeFragment fragment = new DeviceAddByQRCodeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_by_qrcode, container, false);
        appContext = IPCApplication.INSTANCE.getAppContext();
        // With no arguments, the list type is 0.
        listType = getArguments() == null ? 0 : getArguments().getInt(ARG_LIST_TYPE);
        codeEt = view.findViewById(R.id.device_add_qrcode_et);
        view.findViewById(R.id.device_add_qrcode_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces around the code are trimmed, so a code made only of spaces counts as
                // empty.
                onCodeEntered(codeEt.getText().toString().trim());
            }
        });
        return view;
    }

    private void onCodeEntered(String code) {
        if (code.isEmpty()) {
            showToast(getString(R.string.device_add_qrcode_empty));
            return;
        }
        // The code is stored as the device to add before the query starts, because onQuerySuccess
        // later reads the device from this same producer.
        BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd(code, false, listType);
        appContext.onboardSetQRCode(code, true);
        // A code entered while a query is still running stops that query first, so two queries do
        // not run side by side.
        if (presenter != null) {
            presenter.stopQuery();
        }
        presenter = new QueryStatusPresenterImpl(this, 0);
        presenter.startQuery();
    }

    @Override
    public void onDestroyView() {
        // Stopped here because the query callbacks show toasts and start activities, which need
        // this fragment's views and activity.
        super.onDestroyView();
        if (presenter != null) {
            presenter.stopQuery();
        }
    }

    @Override
    public void onLoadingStart() {
        showLoading(null);
    }

    @Override
    public void onLoadingEnd() {
        dismissLoading();
    }

    @Override
    public void onQuerySuccess() {
        BaseAddDeviceProducer.DeviceBeanForAddUI device = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();
        // bindState 1 and 2 are both refused, each with its own message. With bindState 0 and
        // onlineState 1, the device is marked directAdd and goes straight to the adding screen.
        // With bindState 0 and any other onlineState, it goes to SmartConfig.
        if (device.bindState == 1) {
            showToast(getString(R.string.device_add_qrcode_bound_self));
        } else if (device.bindState == 2) {
            showToast(getString(R.string.device_add_qrcode_bound_other));
        } else if (device.onlineState == 1) {
            device.directAdd = true;
            SmartConfigAddingActivity.start(getActivity(), listType, null);
        } else {
            AddDeviceBySmartConfigActivity.start(getActivity(), listType, -1);
        }
    }

    @Override
    public void onQueryError(int errorCode) {
        // The failing code is turned into a message by the app context, and the user stays on this
        // page to try again.
        showToast(appContext.getErrorMessage(errorCode));
    }
}
