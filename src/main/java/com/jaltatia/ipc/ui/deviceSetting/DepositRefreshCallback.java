package com.jaltatia.ipc.ui.deviceSetting;

import com.jaltatia.ipc.ui.deposit.repository.DepositRepository;

import java.lang.ref.WeakReference;

/**
 * Hands the deposit countdown of DepositRepository's timer to the NVR overview while it is alive.
 */
public class DepositRefreshCallback implements DepositRepository.OnDurationChangeListener {

    private final WeakReference<NVROverviewActivity> activity;

    public DepositRefreshCallback(NVROverviewActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onDurationChanged(long duration) {
        NVROverviewActivity overview = activity.get();
        if (overview != null && !overview.isFinishing()) {
            NVROverviewActivity.pushDepositCountdown(overview, duration);
        }
    }
}
