/*
 * The ViewModel loads the disks and publishes them through getHdList, and this screen copies each
 * published list into its own disks list for the adapter. Ticking a box goes back to the ViewModel
 * through updateHDSelect; the local list is not changed directly. Loading and toast state are
 * observed the same way. On next, the data manager's storage list is emptied before
 * updateConfigContext is called, and this screen finishes once NVRConfigActivity is started.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * NVR first-time setup, second step: the NVR's hard disks (NVRConfigFormatHDViewModel), the ones
 * to format ticked; next keeps them in NVRConfigDataManager and starts NVRConfigActivity, which adds
 * the chosen cameras and formats the chosen disks.
 */
public class NVRConfigFormatHDActivity extends DeviceAddBaseActivity {
    private long deviceId;
    private NVRConfigFormatHDViewModel viewModel;
    private final List<HDFormatInfo> disks = new ArrayList<>();
    private DiskAdapter adapter;

    public static void start(Activity activity, long deviceId, int listType) {
        Intent intent = new Intent(activity, NVRConfigFormatHDActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_config_format_hd);
        // Both extras default to -1 when missing, and are passed unchanged to the ViewModel and
        // the next screen.
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        listType = getIntent().getIntExtra("list_type", -1);
        initBackTitleBar(R.id.nvr_config_format_hd_titlebar).updateCenterText(getString(R.string.nvr_config_format_hd));
        RecyclerView recyclerView = findViewById(R.id.nvr_config_format_hd_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiskAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.nvr_config_format_hd_next_btn).setOnClickListener(this);

        // Scoped to this activity through ViewModelProvider, so the same instance and its loaded
        // list outlive a configuration change.
        viewModel = new ViewModelProvider(this).get(NVRConfigFormatHDViewModel.class);
        viewModel.setDeviceID(deviceId);
        viewModel.setListType(listType);
        // Each published list replaces the local copy whole, so the adapter always reads the
        // latest list; the empty text shows only when that list has no disks.
        viewModel.getHdList().observe(this, list -> {
            disks.clear();
            disks.addAll(list);
            adapter.notifyDataSetChanged();
            findViewById(R.id.nvr_config_format_hd_empty_tv).setVisibility(disks.isEmpty() ? View.VISIBLE : View.GONE);
        });
        viewModel.getLoadState().observe(this, state -> {
            if (state.getLoading()) {
                showLoading(null);
            } else {
                dismissLoading();
            }
        });
        viewModel.getMBaseUIState().observe(this, state -> {
            if (state.getShowToastMsg() != null) {
                showToast(state.getShowToastMsg());
            }
        });
        // Asked once per onCreate, after every observer is set up, so a recreated activity asks
        // again.
        viewModel.reqGetHDInfos();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        } else if (v.getId() == R.id.nvr_config_format_hd_next_btn) {
            // Emptied first so that disks kept by an earlier pass through this step do not stay
            // alongside the current choice.
            NVRConfigDataManager.INSTANCE.getStorageInfos().clear();
            viewModel.updateConfigContext();
            NVRConfigActivity.Companion.start(this, deviceId, listType);
            // Finished so that going back from NVRConfigActivity does not return to this step.
            finish();
        }
    }

    private class DiskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_nvr_config_format_hd, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CheckBox checkBox = holder.itemView.findViewById(R.id.nvr_config_format_hd_item_cb);
            HDFormatInfo disk = disks.get(position);
            // The holder may be recycled from another disk, so its old listener is removed before
            // setChecked; otherwise setting this disk's state would report a change for the
            // previous one.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(disk.getHdInfo().getDiskName());
            checkBox.setChecked(disk.getSelected());
            // The position is read when the box is clicked rather than captured here, so it still
            // points at the right disk if items moved after binding.
            checkBox.setOnCheckedChangeListener((button, checked) -> viewModel.updateHDSelect(holder.getAdapterPosition(), checked));
        }

        @Override
        public int getItemCount() {
            return disks.size();
        }
    }
}
