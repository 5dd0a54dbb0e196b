/*
 * Shows, for one device channel and list type, the people found on one day in a five-column grid
 * under a list of attribute filter rows. onCreate reads the launch extras, fills the filter rows
 * and the grid, and asks for the day with no attribute chosen. Confirm asks again with the filter
 * adapter's picks, and reset clears the picks and asks with an empty attribute bean. Each request
 * covers the whole calendar day of dayTime in seconds, and its callback refills the shared people
 * list and hands it to the grid adapter. A tapped cell opens that person's playback for the same
 * day.
 */
package com.jaltatia.ipc.ui.people;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PeopleFilterBean;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.SinglePeopleAlbumPlaybackActivity;
import com.jaltatia.ipc.ui.preview.LoadingRequest;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The people a camera channel saw on one day (the latest day it saw someone, to start with),
 * narrowed by the attributes chosen in the filter; a person opens their recordings of that day,
 * and the gallery's setting turns it on or off.
 */
public class PeopleListActivity extends BaseActivity {

    private long deviceId;
    private int channelId;
    private int listType;
    private long dayTime;
    private PeopleAlbumAdapter peopleAdapter;
    private PeopleFilterAdapter filterAdapter;
    private final List<PeopleGalleryBean> people = new ArrayList<>();

    /**
     * Packs the four values under the extra keys that onCreate reads back. latestTimestamp becomes
     * dayTime, which is used in milliseconds because it goes to a date format and to
     * Calendar.setTimeInMillis.
     */
    public static void launch(Activity activity, long deviceId, int channelId, int listType, long latestTimestamp) {
        Intent intent = new Intent(activity, PeopleListActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_latest_time", latestTimestamp);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_list);
        deviceId = getIntent().getLongExtra("extra_device_id", 0);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        // Without the extra, the day is the current time of the GMT+8 calendar. The date label
        // formats the same value, so the label and the request in requestPeople name the same day.
        dayTime = getIntent().getLongExtra("extra_latest_time", IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
        ((TextView) findViewById(R.id.people_list_date_tv)).setText(IpcCommonUtils.createGmt8DateFormat(
                getString(R.string.people_album_latest_date_format)).format(dayTime));

        filterAdapter = new PeopleFilterAdapter(this, R.layout.listitem_people_list_filter);
        filterAdapter.setData(buildFilters());
        RecyclerView filterList = findViewById(R.id.people_list_filter_rv);
        filterList.setLayoutManager(new LinearLayoutManager(this));
        filterList.setAdapter(filterAdapter);

        // The bind callback does nothing. Clicks go through the listener set on the next line,
        // which reads people at the tapped position, so people must stay in step with the list the
        // adapter shows.
        peopleAdapter = new PeopleAlbumAdapter(this, R.layout.listitem_people_album_5_raw, (holder, position) -> {
        });
        peopleAdapter.setOnItemClickListener(position -> openPerson(people.get(position)));
        RecyclerView peopleList = findViewById(R.id.people_list_rv);
        peopleList.setLayoutManager(new GridLayoutManager(this, 5));
        peopleList.setAdapter(peopleAdapter);

        // Confirm sends the attributes picked in the filter rows. The grid keeps its old people
        // until the request's callback replaces them.
        findViewById(R.id.people_list_filter_confirm_tv).setOnClickListener(v -> requestPeople(filterAdapter.buildCapabilityBean()));
        // Reset clears the picks before asking, so the rows and the request both carry no
        // attribute.
        findViewById(R.id.people_list_filter_reset_tv).setOnClickListener(v -> {
            filterAdapter.clearSelection();
            requestPeople(new PeopleAttrCapabilityBean());
        });
        findViewById(R.id.people_list_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.people_list_setting_tv).setOnClickListener(v ->
                PeopleAlbumSettingActivity.start(this, deviceId, channelId, listType));
        // First load: an empty attribute bean, the same request that reset sends.
        requestPeople(new PeopleAttrCapabilityBean());
    }

    /** One row per attribute, its values those that the attribute's names list. */
    private List<PeopleFilterBean> buildFilters() {
        List<PeopleFilterBean> filters = new ArrayList<>();
        filters.add(filter(PeopleFilterBean.FilterType.GENDER, R.array.bean_people_gender, 0));
        filters.add(filter(PeopleFilterBean.FilterType.HAIR_LENGTH, R.array.bean_people_hair_length, 0));
        filters.add(filter(PeopleFilterBean.FilterType.UPPER_CLOTH_COLOR, R.array.bean_people_color, 0));
        filters.add(filter(PeopleFilterBean.FilterType.LOWER_CLOTH_COLOR, R.array.bean_people_color, 0));
        // Only the upper cloth row carries an offset: its values start with one per sleeve-length
        // name, followed by one per cloth type.
        int sleeveLengths = getResources().getStringArray(R.array.bean_people_sleeve_length).length;
        filters.add(filter(PeopleFilterBean.FilterType.UPPER_CLOTH_TYPE, R.array.bean_people_upper_cloth_type, sleeveLengths));
        filters.add(filter(PeopleFilterBean.FilterType.LOWER_CLOTH_TYPE, R.array.bean_people_lower_cloth_type, 0));
        filters.add(filter(PeopleFilterBean.FilterType.ACCESSORY, R.array.bean_people_accessory, 0));
        return filters;
    }

    /** The upper cloth row lists the sleeve lengths first, then the cloth types. */
    private PeopleFilterBean filter(PeopleFilterBean.FilterType type, int valuesArray, int sleeveLengths) {
        // Values are plain indexes from 0 to count-1 with no gaps. For example, 3 sleeve-length
        // names and 4 upper cloth types give count 7 and values 0..6, and the bean is told the
        // first 3 are sleeve lengths. Every other row passes 0, so its values run from 0 to its
        // array length minus one.
        List<Integer> values = new ArrayList<>();
        int count = sleeveLengths + getResources().getStringArray(valuesArray).length;
        for (int i = 0; i < count; i++) {
            values.add(i);
        }
        return new PeopleFilterBean(type, values, sleeveLengths);
    }

    private void requestPeople(PeopleAttrCapabilityBean attributes) {
        // The day is taken in the GMT+8 calendar, cleared to its start and turned into seconds.
        // The window ends 86399 s later, at the day's last second; for example, a start of 1000
        // gives 1000..87399.
        Calendar day = IpcCommonUtils.getGmt8Calendar();
        day.setTimeInMillis(dayTime);
        IpcCommonUtils.clearTimeOfDay(day);
        long start = day.getTimeInMillis() / 1000L;
        // LoadingRequest runs the device request and then calls back. The callback reads the
        // stored list from appContext for the same device, channel and list type.
        LoadingRequest.execute(this, appContext.devReqGetPeopleGalleryPeopleListByAttr(deviceId, channelId, listType,
                attributes, start, start + 24 * 3600 - 1), () -> {
            // people is cleared and refilled in place rather than replaced, so the click listener
            // and the adapter keep using the same list object.
            people.clear();
            people.addAll(appContext.devGetPeopleGalleryPeopleList(deviceId, channelId, listType));
            peopleAdapter.setData(people);
        });
    }

    private void openPerson(PeopleGalleryBean person) {
        // Playback is fixed to a single page for this one device and channel on dayTime, with
        // window switching, settings and sharing turned off.
        VideoConfigureBean configure = new VideoConfigureBean();
        configure.setSupportSwitchWindowNum(false);
        configure.setSupportSetting(false);
        configure.setSupportShare(false);
        configure.setLockInSinglePage(true);
        SinglePeopleAlbumPlaybackActivity.launch(this, new long[]{deviceId}, new int[]{channelId}, dayTime, listType,
                person, configure);
    }
}
