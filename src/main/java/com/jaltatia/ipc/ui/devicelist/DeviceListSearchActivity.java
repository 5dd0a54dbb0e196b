package com.jaltatia.ipc.ui.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceSearchBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.solarcontroller.statistics.SolarControllerStatisticsDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the device list of "extra_list_type" by name as it is typed: devices, the channels of an
 * NVR under the NVR (an NVR alone when none of its channels match), and (cloud list) groups. A row
 * opens the device's preview, or the solar controller's statistics; an NVR's title opens all its
 * channels.
 */
public class DeviceListSearchActivity extends BaseActivity implements DeviceSearchAdapter.SearchItemListener {
    private int listType;
    private DeviceSearchAdapter adapter;

    public static void start(Activity activity, int listType) {
        Intent intent = new Intent(activity, DeviceListSearchActivity.class);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list_search);
        listType = getIntent().getIntExtra("extra_list_type", 0);
        ((TitleBar) findViewById(R.id.device_list_search_title_bar))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        adapter = new DeviceSearchAdapter(this, new ArrayList<>());
        adapter.setListener(this);
        RecyclerView resultList = findViewById(R.id.device_list_search_rv);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);
        ((TPCommonEditText) findViewById(R.id.device_list_search_et)).setTextChanger(editable -> {
            String keyword = editable.toString().trim();
            adapter.updateData(keyword.isEmpty() ? null : search(keyword), keyword);
        });
    }

    private List<DeviceSearchBean> search(String keyword) {
        List<DeviceSearchBean> devices = new ArrayList<>();
        List<DeviceSearchBean> nvrs = new ArrayList<>();
        for (DeviceBean device : appContext.devGetDeviceList(listType)) {
            boolean deviceMatches = matches(device.getAlias(), keyword);
            if (device.isNVR()) {
                List<DeviceSearchBean> channels = new ArrayList<>();
                for (ChannelBean channel : device.getChannelList()) {
                    if (deviceMatches || matches(channel.getAlias(), keyword)) {
                        channels.add(new DeviceSearchBean(DeviceSearchBean.Type.CHANNEL, device, channel, null));
                    }
                }
                if (channels.isEmpty() && deviceMatches) {
                    channels.add(new DeviceSearchBean(DeviceSearchBean.Type.NVRONLY, device, null, null));
                }
                if (!channels.isEmpty()) {
                    channels.get(0).setShowTitle(true);
                    nvrs.addAll(channels);
                }
            } else if (deviceMatches) {
                devices.add(new DeviceSearchBean(device.getType() == 5 ? DeviceSearchBean.Type.CONTROLLER
                        : DeviceSearchBean.Type.IPC, device, null, null));
            }
        }
        List<DeviceSearchBean> groups = new ArrayList<>();
        if (listType == 0) {
            for (GroupBean group : appContext.devGetGroupList()) {
                if (matches(group.getName(), keyword)) {
                    groups.add(new DeviceSearchBean(DeviceSearchBean.Type.GROUP, null, null, group));
                }
            }
        }
        List<DeviceSearchBean> result = new ArrayList<>();
        for (List<DeviceSearchBean> section : new List[]{devices, nvrs, groups}) {
            if (!section.isEmpty() && section != nvrs) {
                section.get(0).setShowTitle(true);
            }
            result.addAll(section);
        }
        return result;
    }

    private static boolean matches(String name, String keyword) {
        return name != null && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private void preview(DeviceBean device, int channelId) {
        VideoConfigureBean configureBean = new VideoConfigureBean();
        configureBean.setSupportShare(false);
        PreviewActivity.startFromActivity(this, new long[]{device.getDeviceID()}, new int[]{channelId}, listType, 0, configureBean);
    }

    @Override
    public void onTitleNextClick(DeviceSearchBean bean) {
        preview(bean.getDeviceBean(), -1);
    }

    @Override
    public void onItemClick(DeviceSearchBean bean) {
        switch (bean.getType()) {
            case CONTROLLER:
                SolarControllerStatisticsDetailsActivity.Companion.start(this, 0, bean.getDeviceBean().getDeviceID(),
                        bean.getDeviceBean().getChannelID(), listType);
                break;
            case CHANNEL:
                preview(bean.getDeviceBean(), bean.getChannelBean().getChannelID());
                break;
            case IPC:
                preview(bean.getDeviceBean(), -1);
                break;
            default:
                break;
        }
    }
}
