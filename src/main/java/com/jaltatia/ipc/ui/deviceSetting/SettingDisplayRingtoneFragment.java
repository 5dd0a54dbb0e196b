/*
 * Lists a display's ringtones in two groups and sets the picked one through the app context. load
 * requests the lists, and its reply calls showRingtones, which refills both lists and builds a
 * fresh RingtoneAdapter marking the display's selected id. Picking none, a listed ringtone or a
 * file returned from the add page calls select. A successful set marks result 1 and loads again,
 * so new files appear among the custom rows. Both request ids share onAppEvent.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.AudioRingtoneAdjustBean;
import com.jaltatia.ipc.bean.IPCAppEvent;

import java.util.ArrayList;

/**
 * Page 30: the ringtone of a camera display (RingtoneAdapter): none, its own ringtones, and those of its
 * audio library, which the "add" row fills from a text (page 24, which hands back the new file's id
 * and name). A pick is set on the display; the hub's row shows its name.
 */
public class SettingDisplayRingtoneFragment extends BaseModifyDeviceSettingInfoFragment implements RingtoneAdapter.RingtoneListener {
    /**
     * Shared by reference with the decoration and each adapter, so the lists are cleared and
     * refilled, never replaced.
     */
    private final ArrayList<AudioRingtoneAdjustBean> systemRingtones = new ArrayList<>();
    private final ArrayList<AudioRingtoneAdjustBean> customRingtones = new ArrayList<>();
    private RecyclerView ringtoneRv;
    private RingtoneAdapter adapter;
    private int loadReqId;
    private int setReqId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_display_ringtone;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleBar.updateCenterText(getString(R.string.setting_display_ringtone_set));
        ringtoneRv = rootView.findViewById(R.id.setting_ringtone_rv);
        ringtoneRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration holds the same lists as the adapter and sees their contents as they
        // change.
        ringtoneRv.addItemDecoration(new RingtoneDecoration(systemRingtones, customRingtones));
        load();
    }

    private void load() {
        loadReqId = appContext.devReqGetDisplayRingtones(deviceBean.getDeviceID(), listType);
        if (loadReqId < 0) {
            showToast(appContext.getErrorMessage(loadReqId));
        } else {
            showLoading("");
        }
    }

    private void showRingtones() {
        systemRingtones.clear();
        systemRingtones.addAll(appContext.devGetDisplayRingtones(deviceBean.getDeviceID(), listType, false));
        customRingtones.clear();
        customRingtones.addAll(appContext.devGetDisplayRingtones(deviceBean.getDeviceID(), listType, true));
        String selected = appContext.devGetDisplayConfig(deviceBean.getDeviceID(), listType).getSelectedID();
        // A display with no selected id is shown with "0", the id that onSystemSelected sends for
        // none.
        adapter = new RingtoneAdapter(systemRingtones, customRingtones, selected == null ? "0" : selected, 0, this);
        ringtoneRv.setAdapter(adapter);
    }

    private void select(String audioId, String name) {
        setReqId = appContext.devReqSetDisplayRingtone(deviceBean.getDeviceID(), listType, audioId, name);
        if (setReqId < 0) {
            showToast(appContext.getErrorMessage(setReqId));
        } else {
            showLoading("");
        }
    }

    @Override
    public void onSystemSelected() {
        select("0", getString(R.string.common_none));
    }

    @Override
    public void onRingtoneClick(int type, int position) {
        // Type 0 indexes the system list; any other type indexes the custom list, at the adapter's
        // position.
        AudioRingtoneAdjustBean ringtone = (type == 0 ? systemRingtones : customRingtones).get(position);
        select(ringtone.getAudioID(), ringtone.getAudioName());
    }

    @Override
    public void onRingtoneLongPress(int position, View view, int rawX, int rawY) {
    }

    @Override
    public void onAddRingtone() {
        Bundle extra = new Bundle();
        extra.putInt("extra_save_area", 0);
        extra.putInt("extra_upload_for", 4);
        // This fragment receives the result in onActivityResult, under request code 24.
        DeviceSettingModifyActivity.start(settingActivity, this, deviceBean.getDeviceID(), channelIndex, listType, 24, extra);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1 from that page selects the returned file at once, by its id and name.
        if (requestCode == 24 && resultCode == 1) {
            select(data.getStringExtra("setting_audio_lib_audio_id"), data.getStringExtra("setting_audio_lib_audio_name"));
        }
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id != loadReqId && event.id != setReqId) {
            return;
        }
        dismissLoading();
        // A failure of either the load or the set ends here with a toast and a redraw from what is
        // stored.
        if (event.param0 != 0) {
            showToast(appContext.getErrorMessage(event.param1));
            // the check mark goes back to the display's ringtone
            showRingtones();
            return;
        }
        // After a set, the redraw waits for the reply to the new load.
        if (event.id == setReqId) {
            settingActivity.setResult(1);
            // a file added from a text is read into the custom rows
            load();
        } else {
            showRingtones();
        }
    }
}
