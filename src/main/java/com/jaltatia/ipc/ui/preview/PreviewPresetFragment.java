/*
 * Keeps a list of the channel's preset names in step with the app context's preset data. reload
 * sends a request and at once shows what the app context already holds, and the host calls
 * updatePresetList when the answer arrives. The presets list and the adapter rows are rebuilt
 * together, so row i is always presets.get(i). In edit mode the list allows several checks; the
 * checked positions are turned back into presets, and after each change the rename and delete
 * buttons are enabled through PresetCallback.
 */
package com.jaltatia.ipc.ui.preview;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.PresetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset tab of the motor panel: the channel's presets as a list. A long click enters edit
 * mode, where presets are checked for rename (exactly one) or delete (one or more).
 */
public class PreviewPresetFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    public static final String TAG = PreviewPresetFragment.class.getSimpleName();

    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    private static final String EXTRA_SUPPORT_PTZ = "extra_support_ptz";
    private static final String EXTRA_SUPPORT_FISHEYE = "extra_support_fisheye";

    public interface PresetCallback {
        void setPresetEditMode(boolean editing);

        void showPresetResetDialog();

        void setPresetRenameEnabled(boolean enabled);

        void setPresetDeleteEnabled(boolean enabled);
    }

    private PresetCallback presetCallback;
    /**
     * Index-aligned with the adapter rows, so a checked row position picks the preset at the same
     * index.
     */
    private final List<PresetBean> presets = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private boolean editMode;
    private long deviceId;
    private int listType;
    private int channelId;
    private boolean supportFisheye;

    public static PreviewPresetFragment newInstance(long deviceId, int listType, int channelId, boolean supportPTZ,
                                                    boolean supportFisheye) {
        PreviewPresetFragment fragment = new PreviewPresetFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_DEVICE_ID, deviceId);
        bundle.putInt(EXTRA_LIST_TYPE, listType);
        bundle.putInt(EXTRA_CHANNEL_ID, channelId);
        bundle.putBoolean(EXTRA_SUPPORT_PTZ, supportPTZ);
        bundle.putBoolean(EXTRA_SUPPORT_FISHEYE, supportFisheye);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPresetCallback(PresetCallback callback) {
        this.presetCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        deviceId = args.getLong(EXTRA_DEVICE_ID);
        listType = args.getInt(EXTRA_LIST_TYPE);
        channelId = args.getInt(EXTRA_CHANNEL_ID);
        supportFisheye = args.getBoolean(EXTRA_SUPPORT_FISHEYE);
        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Runs after the argument fields are set, because the request and the lookup both use the
        // device, list type and channel.
        reload();
        return listView;
    }

    /**
     * Asks the device for its presets again; the screen calls updatePresetList when they arrive.
     */
    public void reload() {
        IPCApplication.INSTANCE.getAppContext().devReqGetAllPreset(deviceId, listType, channelId, false);
        // Fills the list at once from the app context's current data, so the tab has rows before
        // the new answer comes.
        updatePresetList(false);
    }

    /**
     * Shows the presets the device last answered. The thumbnails are asked for again when
     * needUpdateThumb holds.
     */
    public void updatePresetList(boolean needUpdateThumb) {
        if (needUpdateThumb) {
            IPCApplication.INSTANCE.getAppContext().devReqGetAllPreset(deviceId, listType, channelId, true);
        }
        presets.clear();
        // The presets list is filled even before the view exists; rows are built only once the
        // adapter exists.
        presets.addAll(IPCApplication.INSTANCE.getAppContext().devOnGetAllPreset(deviceId, channelId, listType, supportFisheye));
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (PresetBean preset : presets) {
            adapter.add(preset.getName());
        }
        // Checks are kept by position, and after a rebuild a position can hold a different preset,
        // so old checks are cleared.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        updateEditButtons();
    }

    public void setEditMode(boolean editing) {
        editMode = editing;
        if (listView != null) {
            listView.setChoiceMode(editing ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
            // Clearing on every change means each edit session starts with nothing checked.
            listView.clearChoices();
            adapter.notifyDataSetChanged();
        }
        if (presetCallback != null) {
            presetCallback.setPresetEditMode(editing);
        }
        // On leaving edit mode, getSelectedPresets returns an empty list, so rename and delete
        // both end up disabled.
        updateEditButtons();
    }

    public int getSelectedCount() {
        return getSelectedPresets().size();
    }

    /**
     * The first checked preset, or null when none is checked.
     */
    @Nullable
    public PresetBean getSelectedPreset() {
        List<PresetBean> selected = getSelectedPresets();
        return selected.isEmpty() ? null : selected.get(0);
    }

    public void deleteSelectedPresets() {
        List<PresetBean> selected = getSelectedPresets();
        int[] presetIds = new int[selected.size()];
        for (int i = 0; i < presetIds.length; i++) {
            presetIds[i] = selected.get(i).getPresetID();
        }
        // With nothing checked, an empty id array is sent. The local list stays unchanged until
        // updatePresetList runs again.
        IPCApplication.INSTANCE.getAppContext().devReqDeletePreset(deviceId, presetIds, listType, channelId, supportFisheye);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multiple-choice mode the ListView toggles the row's check before calling this
        // listener, so the button state is worked out again from the new checks.
        if (editMode) {
            updateEditButtons();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editMode) {
            // Entering edit mode clears all checks first, so the pressed row ends up the only one
            // checked: one checked row enables both rename and delete. Returning true consumes the
            // long press, so no click follows it; a long press made while already in edit mode
            // does nothing else.
            setEditMode(true);
            listView.setItemChecked(position, true);
            updateEditButtons();
        }
        return true;
    }

    private List<PresetBean> getSelectedPresets() {
        List<PresetBean> selected = new ArrayList<>();
        // Outside edit mode nothing counts as selected, even if the ListView still reports checks.
        if (listView == null || !editMode) {
            return selected;
        }
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            // The checked-positions array also keeps rows that were checked and then unchecked,
            // with a false value, so the value is tested. The position is also checked against the
            // list size, so a position beyond the current presets is skipped.
            if (checked.valueAt(i) && checked.keyAt(i) < presets.size()) {
                selected.add(presets.get(checked.keyAt(i)));
            }
        }
        return selected;
    }

    private void updateEditButtons() {
        if (presetCallback == null) {
            return;
        }
        int count = getSelectedCount();
        // For example, 1 checked enables both buttons, 3 checked enables delete only, and 0
        // checked disables both.
        presetCallback.setPresetRenameEnabled(count == 1);
        presetCallback.setPresetDeleteEnabled(count > 0);
    }
}
