/*
 * start packs the shown day, the earliest allowed time and the device details into extras and
 * opens this screen with request code 1201. onCreate limits the CalendarView to the range from
 * that earliest time to now, shows the passed day, and returns the first day the user picks with
 * result code 1, then finishes.
 */
package com.jaltatia.ipc.ui.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.Calendar;

/**
 * Chooses the day (or the week or month holding it) that the passenger-flow statistics show:
 * a calendar from the first day with statistics to today, the shown day marked. The chosen day
 * goes back with result 1 (the month 1-based).
 */
public class ChartChooseDateActivity extends BaseActivity {

    /**
     * The month is expected 1-based and is turned into Calendar's 0-based month in onCreate.
     * minCalendar is read directly, so it must not be null.
     */
    public static void start(Activity activity, int timeType, int year, int month, int day, Calendar minCalendar,
                             long deviceId, int channelId, int listType) {
        Intent intent = new Intent(activity, ChartChooseDateActivity.class);
        intent.putExtra("extra_time_type", timeType);
        intent.putExtra("extra_passenger_choose_date_year", year);
        intent.putExtra("extra_passenger_choose_date_month", month);
        intent.putExtra("extra_passenger_choose_date_day", day);
        intent.putExtra("extra_min_time", minCalendar.getTimeInMillis());
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivityForResult(intent, 1201);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_choose_date);
        Intent intent = getIntent();
        Calendar shown = IpcCommonUtils.getGmt8Calendar();
        // A missing extra falls back to today's field; the month default is raised by 1 so that
        // the shared -1 turns it back into Calendar's 0-based month.
        shown.set(intent.getIntExtra("extra_passenger_choose_date_year", shown.get(Calendar.YEAR)),
                intent.getIntExtra("extra_passenger_choose_date_month", shown.get(Calendar.MONTH) + 1) - 1,
                intent.getIntExtra("extra_passenger_choose_date_day", shown.get(Calendar.DATE)));
        CalendarView calendarView = findViewById(R.id.chart_choose_date_calendar);
        calendarView.setMinDate(intent.getLongExtra("extra_min_time", 0L));
        calendarView.setMaxDate(IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
        calendarView.setDate(shown.getTimeInMillis());
        // The pick is reported immediately. CalendarView's month is 0-based and is sent back
        // 1-based, matching what start takes. The result code is 1, not RESULT_OK (-1).
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Intent data = new Intent();
            data.putExtra("extra_passenger_choose_date_year", year);
            data.putExtra("extra_passenger_choose_date_month", month + 1);
            data.putExtra("extra_passenger_choose_date_day", dayOfMonth);
            setResult(1, data);
            finish();
        });
        // Back finishes without setResult, so the caller receives RESULT_CANCELED.
        findViewById(R.id.chart_choose_date_back_iv).setOnClickListener(v -> finish());
    }
}
