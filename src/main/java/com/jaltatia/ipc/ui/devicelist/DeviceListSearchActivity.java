/*
 * Rebuilds the whole result list on every edit of the search box. afterTextChanged trims the text,
 * search walks the list chosen by the list type given to start, and the adapter receives the rows
 * together with the keyword. Row clicks and title clicks from the adapter come back through the
 * SearchItemListener methods, which either open a preview or, for a group, end the screen with a
 * result. The list type read in onCreate drives both the search and the preview.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceSearchBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.preview.PreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the account's devices, NVR channels and groups by name as the keyword is typed
 * (DeviceSearchAdapter highlights it): devices first, then each NVR's matching channels under its
 * name (an NVR whose name alone matches stands as its title), then groups, each section titled on
 * its first row. A device or channel opens its live preview; a group closes the search with
 * RESULT_GROUP and the group's id, so the list shows that group.
 */
public class DeviceListSearchActivity extends BaseActivity implements DeviceSearchAdapter.SearchItemListener {
    /**
     * Result code set, with EXTRA_GROUP_ID in the returned intent, when a group row is tapped.
     */
    public static final int RESULT_GROUP = 70101;
    public static final String EXTRA_GROUP_ID = "devicelist_search_group_id";

    private DeviceSearchAdapter adapter;
    /**
     * Read once in onCreate. It picks the source of devices, decides whether groups are searched,
     * and is passed on to the preview.
     */
    private int listType;

    /** The search over one list (IPCAppContext.LIST_CLOUD with its groups, or LIST_LOCAL). */
    public static void start(Activity activity, int listType) {
        activity.startActivity(new Intent(activity, DeviceListSearchActivity.class).putExtra("extra_list_type", listType));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the search runs over the cloud list.
        listType = getIntent().getIntExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        setContentView(R.layout.activity_devicelist_search);
        RecyclerView recyclerView = findViewById(R.id.devicelist_search_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceSearchAdapter(this, new ArrayList<DeviceSearchBean>());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.devicelist_search_cancel_tv).setOnClickListener(this);
        ((EditText) findViewById(R.id.devicelist_search_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a keyword of only spaces counts as empty and clears the list.
                String keyword = s.toString().trim();
                adapter.updateData(search(keyword), keyword);
            }
        });
    }

    /** The rows matching keyword (none for an empty one), ignoring case. */
    private List<DeviceSearchBean> search(String keyword) {
        List<DeviceSearchBean> devices = new ArrayList<>();
        List<DeviceSearchBean> channels = new ArrayList<>();
        List<DeviceSearchBean> groups = new ArrayList<>();
        if (keyword.isEmpty()) {
            // Returns at once because contains with an empty keyword is true for every name, which
            // would list everything.
            return devices;
        }
        for (DeviceBean device : listType == IPCAppContext.LIST_CLOUD ? appContext.devGetGroupDeviceList("")
                : appContext.devGetDeviceList(listType)) {
            boolean nameMatches = matches(device.getAlias(), keyword);
            // An NVR adds only its matching channels, and the first of them carries the NVR's
            // title. Example: an NVR named Garage with channels Gate and Yard and the keyword ga
            // gives one CHANNEL row for Gate. It gives no NVRONLY row, although the name matches
            // too.
            if (device.isNVR()) {
                boolean first = true;
                for (ChannelBean channel : device.getChannelList()) {
                    if (matches(channel.getAlias(), keyword)) {
                        DeviceSearchBean row = new DeviceSearchBean(DeviceSearchBean.Type.CHANNEL, device, channel, null);
                        row.setShowTitle(first);
                        channels.add(row);
                        first = false;
                    }
                }
                // first is still true when no channel matched, so with the keyword rag the same
                // NVR shows as a single NVRONLY row.
                if (first && nameMatches) {
                    DeviceSearchBean row = new DeviceSearchBean(DeviceSearchBean.Type.NVRONLY, device, null, null);
                    row.setShowTitle(true);
                    channels.add(row);
                }
            } else if (nameMatches) {
                // Plain devices are split into controller and camera rows, and their section title
                // is set after the loop.
                devices.add(new DeviceSearchBean(device.isSolarController() ? DeviceSearchBean.Type.CONTROLLER
                        : DeviceSearchBean.Type.IPC, device, null, null));
            }
        }
        // Only the cloud list has groups; other lists iterate an empty list.
        for (GroupBean group : listType == IPCAppContext.LIST_CLOUD ? appContext.devGetGroupList() : new ArrayList<GroupBean>()) {
            if (matches(group.getName(), keyword)) {
                groups.add(new DeviceSearchBean(DeviceSearchBean.Type.GROUP, null, null, group));
            }
        }
        if (!devices.isEmpty()) {
            // Only the first row of each section shows its title, while channel rows set theirs
            // per NVR above.
            devices.get(0).setShowTitle(true);
        }
        if (!groups.isEmpty()) {
            groups.get(0).setShowTitle(true);
        }
        // The final order is devices, then channels, then groups, all in the one list returned.
        devices.addAll(channels);
        devices.addAll(groups);
        return devices;
    }

    private static boolean matches(String name, String keyword) {
        // A null name never matches, and Locale.ROOT keeps the lower-casing the same in every
        // device language.
        return name != null && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    @Override
    public void onItemClick(DeviceSearchBean bean) {
        // CONTROLLER, IPC and NVRONLY rows fall to the default case and preview the whole device
        // with channel -1.
        switch (bean.getType()) {
            case GROUP:
                Intent data = new Intent();
                data.putExtra(EXTRA_GROUP_ID, bean.getGroupBean().getId());
                setResult(RESULT_GROUP, data);
                finish();
                break;
            case CHANNEL:
                // A channel row opens just that channel of its NVR.
                preview(bean.getDeviceBean(), bean.getChannelBean().getChannelID());
                break;
            default:
                preview(bean.getDeviceBean(), -1);
                break;
        }
    }

    @Override
    public void onTitleNextClick(DeviceSearchBean bean) {
        // Tapping a title's next control opens the device with channel -1, like a default row.
        preview(bean.getDeviceBean(), -1);
    }

    private void preview(DeviceBean device, int channelId) {
        // Wraps the single device and channel into one-element arrays, with share info 0 and a new
        // default video configuration.
        PreviewActivity.startFromActivity(this, new long[]{device.getDeviceID()}, new int[]{channelId},
                listType, 0, new VideoConfigureBean());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.devicelist_search_cancel_tv) {
            finish();
        }
    }
}
