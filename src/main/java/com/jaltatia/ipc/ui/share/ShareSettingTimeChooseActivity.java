/*
 * Edits the times of day and weekdays of a share before the permissions step. showShare copies the
 * share's periods into a working list that the adapter shows, and the add button, delete and item
 * clicks, and readChoice all change that same list. applyTo then hands the list and the weekday
 * mask to the target. readChoice and addTypedPeriod rely on periods and adapter, so they must run
 * after showShare has set them.
 */
package com.jaltatia.ipc.ui.share;

import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.SharePeriodBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;

import java.util.ArrayList;

/**
 * Chooses when a share may be watched: times of day (start before end, HH:mm), listed with a
 * delete each, on chosen weekdays (bit 0 Monday ... bit 6 Sunday).
 */
public class ShareSettingTimeChooseActivity extends ShareSettingChooseActivity {
    public static final int REQUEST_TIME = 803;
    private static final int[] DAY_IDS = {R.id.share_time_day_0, R.id.share_time_day_1, R.id.share_time_day_2,
            R.id.share_time_day_3, R.id.share_time_day_4, R.id.share_time_day_5, R.id.share_time_day_6};

    public static void launch(BaseActivity activity, ShareScene entryType, ArrayList<ShareInfoDeviceBean> shares) {
        launch(activity, ShareSettingTimeChooseActivity.class, REQUEST_TIME, entryType, shares);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_setting_time_choose;
    }

    @Override
    protected int getTitleId() {
        return R.string.share_time_choose_title;
    }

    @Override
    protected void showShare(ShareInfoDeviceBean share) {
        // A copy, so deletes and adds change nothing in the share until applyTo. A null list from
        // the share becomes an empty one.
        periods = share.getPeriods() != null ? new ArrayList<>(share.getPeriods()) : new ArrayList<SharePeriodBean>();
        adapter = new SharePeriodAdapter(periods);
        adapter.setOnPeriodActionListener(new SharePeriodAdapter.OnPeriodActionListener() {
            @Override
            public void onDeleteClick(int index) {
                periods.remove(index);
                adapter.notifyDataSetChanged();
            }

            /** The period goes back into the fields, to be changed and added again. */
            @Override
            public void onPeriodClick(SharePeriodBean bean) {
                // The period is removed before the fields are filled, so it is not kept twice once
                // it is added again. If it is left in the fields, readChoice adds it back.
                onDeleteClick(periods.indexOf(bean));
                startField().setText(bean.getStartTime());
                endField().setText(bean.getEndTime());
            }
        });
        RecyclerView list = findViewById(R.id.share_setting_add_time_period_list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.share_setting_add_period_tv).setOnClickListener(v -> addTypedPeriod());
        for (int i = 0; i < DAY_IDS.length; i++) {
            ((CheckBox) findViewById(DAY_IDS[i])).setChecked((share.getWeekdays() & (1 << i)) != 0);
        }
    }

    private ArrayList<SharePeriodBean> periods;
    private SharePeriodAdapter adapter;
    private int weekdays;

    private EditText startField() {
        return findViewById(R.id.share_time_start_et);
    }

    private EditText endField() {
        return findViewById(R.id.share_time_end_et);
    }

    /** The typed time of day joins the periods (start before end, HH:mm). */
    private boolean addTypedPeriod() {
        String start = startField().getText().toString().trim();
        String end = endField().getText().toString().trim();
        // Comparing the strings works because isTime fixes both to two-digit HH:mm. For example,
        // "09:30" to "10:00" passes, while equal times or "22:00" to "06:00" are refused, so a
        // period cannot cross midnight.
        if (!isTime(start) || !isTime(end) || start.compareTo(end) >= 0) {
            showToast(getString(R.string.share_time_choose_invalid));
            return false;
        }
        periods.add(new SharePeriodBean(start, end));
        adapter.notifyDataSetChanged();
        // The fields are cleared so that readChoice does not add the same period a second time.
        startField().setText("");
        endField().setText("");
        return true;
    }

    /** A time still typed is added first; at least one period is needed. */
    @Override
    protected boolean readChoice() {
        boolean typed = startField().length() > 0 || endField().length() > 0;
        // Text in either field must form a valid period. With empty fields and an empty list,
        // addTypedPeriod fails on the empty text and shows the error, so at least one period is
        // ensured.
        if ((typed || periods.isEmpty()) && !addTypedPeriod()) {
            return false;
        }
        weekdays = 0;
        for (int i = 0; i < DAY_IDS.length; i++) {
            // Bit i follows DAY_IDS, so Monday and Friday checked give 1 | 16 = 17.
            weekdays |= ((CheckBox) findViewById(DAY_IDS[i])).isChecked() ? 1 << i : 0;
        }
        return true;
    }

    @Override
    protected void applyTo(ShareDeviceBean target) {
        target.setPeriods(periods);
        target.setWeekdays(weekdays);
    }

    /** The permissions come next. */
    @Override
    protected void onChosen(ArrayList<ShareInfoDeviceBean> chosen) {
        startActivity(intent(this, ShareSettingPermissionChooseActivity.class, entryType, chosen));
        // Finished so that this screen does not stay beneath the permission screen.
        finish();
    }

    /** HH:mm, 00:00 to 23:59. */
    static boolean isTime(String text) {
        // Each part needs two digits, so "7:05" and "24:00" are both refused.
        return text.matches("([01][0-9]|2[0-3]):[0-5][0-9]");
    }
}
