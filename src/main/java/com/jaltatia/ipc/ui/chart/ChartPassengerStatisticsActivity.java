/*
 * Shows passenger-flow statistics for one device channel as two linked charts, one fed by index 0
 * of each count result (enter) and one by index 1 (exit), with day, week and month tabs. On
 * creation it reads the device from the intent, builds the views and selects the day tab, which
 * sends a flow request to the app context for a window around the shown period. The reply arrives
 * as an album event matched by request id; it hides the loading dialog, redraws both charts and
 * recomputes the totals and averages. Arrows, the date chooser, pull-to-refresh and paging in
 * either chart move both charts together and reload. The tab index in timeType is shared state
 * that most methods read.
 */
package com.jaltatia.ipc.ui.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ChartPassengerStatisticsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ChartStatisticsViewGroup.OnGroupSelectListener, ChartStatisticsViewGroup.OnFlowCountListener {

    private static final String TAG = ChartPassengerStatisticsActivity.class.getSimpleName();

    /**
     * Selected tab index: 0 for day, 1 for week, 2 for month; it matches the order of tabViews and
     * is passed to both chart groups.
     */
    private int timeType;
    /**
     * Read from the intent in readExtras, with -1 when the extra is absent.
     */
    private long deviceId;
    /**
     * Read from the intent; readExtras overrides it to 1 for devices whose bean type is 0.
     */
    private int channelId;
    private int listType;
    private String deviceName;

    /**
     * Tab labels in timeType order, so updateTabs can highlight the tab whose position equals
     * timeType.
     */
    private ArrayList<TextView> tabViews = new ArrayList<>();

    private ImageView lastDateView;
    private ImageView nextDateView;
    private TextView curDateText;
    private TextView refreshTimeText;
    private TextView deviceNameText;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Both groups are always stepped, re-dated and re-timed together; enterGroup's calendar is the
     * one read as the shown period.
     */
    private ChartStatisticsViewGroup enterGroup;
    private ChartStatisticsViewGroup exitGroup;

    private TextView enterLastTimeText;
    private TextView exitLastTimeText;
    private ImageView enterLastTimeIcon;
    private ImageView exitLastTimeIcon;

    private TextView enterTotalText;
    private TextView exitTotalText;
    private TextView enterAverageText;
    private TextView exitAverageText;

    /**
     * Id of the latest flow request; the event handler ignores replies carrying any other id, so
     * only the newest request's reply is acted on.
     */
    private int flowReqId;


    /**
     * Plain reload used after the period changes; it passes false so the current period is not
     * force-refreshed, unlike pull-to-refresh.
     */
    private void loadData(int dateTabIndex) {
        requestFlowData(dateTabIndex, false);
    }

    /**
     * Fills the four summary texts for the period starting at enterGroup's calendar, reading times
     * in GMT+8 and passing epoch seconds to the app context.
     */
    private void updateStatistics(int timeType) {
        // Called from onResume and from the event handler; views may not be ready yet, so it does
        // nothing without the chart group.
        if (enterGroup == null) {
            return;
        }
        Calendar curCalendar = IpcCommonUtils.getGmt8Calendar();
        Calendar calendar = enterGroup.getCalendar();
        // Default end is now, which stays in effect for the week or month tab when the shown
        // period contains today.
        Calendar endCalendar = (Calendar) curCalendar.clone();
        long[] enterTotalCount = new long[2];
        double[] enterAverageCount = new double[2];
        switch (timeType) {
            // Day tab: totals from the start to the following midnight with accuracy 2; averages
            // stay at zero and their views are hidden by setAverageVisible.
            case 0:
                endCalendar = (Calendar) calendar.clone();
                // Setting hour 24 on a lenient calendar rolls to midnight of the next day, so a
                // start at midnight of day N ends at midnight of day N+1.
                endCalendar.set(Calendar.HOUR_OF_DAY, 24);
                enterTotalCount = appContext.albumGetPassengerFlowTotalNumber(deviceId, channelId, calendar.getTimeInMillis() / 1000, endCalendar.getTimeInMillis() / 1000, 2, listType);
                break;
            case 1:
            case 2:
                // For a past period the end is the last day of that period, e.g. a week starting
                // on day 3 ends on day 9, and a 30-day month starting on day 1 ends 29 days later.
                if (!isSamePeriod(calendar, curCalendar, timeType)) {
                    if (timeType == 1) {
                        endCalendar = (Calendar) calendar.clone();
                        endCalendar.add(Calendar.DAY_OF_MONTH, 6);
                    } else if (timeType == 2) {
                        // Days in the shown month, e.g. 28 for a non-leap February, so the end
                        // lands on its last day.
                        int dayNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        endCalendar = (Calendar) calendar.clone();
                        endCalendar.add(Calendar.DAY_OF_MONTH, dayNum - 1);
                    }
                }
                // Week and month use accuracy 1; the total and average calls get the same range
                // and each returns enter at index 0 and exit at index 1.
                enterTotalCount = appContext.albumGetPassengerFlowTotalNumber(deviceId, channelId, calendar.getTimeInMillis() / 1000, endCalendar.getTimeInMillis() / 1000, 1, listType);
                enterAverageCount = appContext.albumGetPassengerFlowAverageNumber(deviceId, channelId, calendar.getTimeInMillis() / 1000, endCalendar.getTimeInMillis() / 1000, 1, listType);
                break;
        }
        Logger.log(TAG, "enterTotalNum = " + enterTotalCount[0] + "; calendar = " + calendar.getTimeInMillis() / 1000 + "; endCalendar = " + endCalendar.getTimeInMillis() / 1000);
        // Negative results are shown as 0; averages are rounded to whole people before formatting,
        // e.g. 12.5 becomes 13.
        enterTotalText.setText(formatCountText(enterTotalCount[0] < 0 ? 0 : enterTotalCount[0], true));
        exitTotalText.setText(formatCountText(enterTotalCount[1] < 0 ? 0 : enterTotalCount[1], true));
        enterAverageText.setText(formatCountText(enterAverageCount[0] < 0 ? 0 : Math.round(enterAverageCount[0]), false));
        exitAverageText.setText(formatCountText(enterAverageCount[1] < 0 ? 0 : Math.round(enterAverageCount[1]), false));
    }

    /**
     * Averages only make sense across several days, so the day tab hides both average texts and
     * the other tabs show them.
     */
    private void setAverageVisible(int timeType) {
        if (timeType == 0) {
            enterAverageText.setVisibility(View.GONE);
            exitAverageText.setVisibility(View.GONE);
        } else {
            enterAverageText.setVisibility(View.VISIBLE);
            exitAverageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the album listener first so no reply is missed; onDestroy unregisters the same
     * handler instance.
     */
    private void readExtras() {
        appContext.registerEventListener(this.albumEventHandler);
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        deviceName = getIntent().getStringExtra("setting_deviceName");

        // Looks up the device bean by id and list type; a bean of type 0 always uses channel 1,
        // whatever channel the intent carried.
        if (appContext.devGetDeviceBeanById(deviceId, listType).getType() == 0) {
            channelId = 1;
        }
    }

    /**
     * Must run after readExtras because it shows deviceName, and it ends by selecting the day tab,
     * which needs every view and both groups already found.
     */
    private void initViews() {
        tabViews.add((TextView) findViewById(R.id.chart_passenger_day_tv));
        tabViews.add((TextView) findViewById(R.id.chart_passenger_week_tv));
        tabViews.add((TextView) findViewById(R.id.chart_passenger_month_tv));

        lastDateView = findViewById(R.id.chart_last_date_iv);
        nextDateView = findViewById(R.id.chart_next_date_iv);
        curDateText = findViewById(R.id.chart_cur_date_tv);

        refreshTimeText = findViewById(R.id.chart_passenger_refresh_time_tv);
        deviceNameText = findViewById(R.id.chart_passenger_device_name_tv);
        deviceNameText.setText(deviceName);
        // Shows the current GMT+8 time as the initial refresh time until the first successful
        // reply replaces it.
        updateRefreshTime(IpcCommonUtils.getGmt8Calendar().getTimeInMillis());

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.chart_passenger_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);
        swipeRefresh.setOnRefreshListener(this);

        TitleBar secondItem = (TitleBar) findViewById(R.id.chart_guide_bar);
        // The title bar's left button closes the screen.
        secondItem.updateCenterText(getString(R.string.chart_feature_passenger_statistics)).setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tabs, arrows and the date text all route to this activity's onClick, which dispatches on
        // view id.
        ViewUtils.setOnClickListeners(this, new View[]{
                findViewById(R.id.chart_passenger_day_tv),
                findViewById(R.id.chart_passenger_week_tv),
                findViewById(R.id.chart_passenger_month_tv),
                lastDateView, nextDateView, curDateText});

        // Both statistic panels include the same inner layout, so each inner view is looked up
        // inside its own container; this sets the title of the exit panel.
        TextView enterTitleText = findViewById(R.id.chart_passenger_exist_layout).findViewById(R.id.chart_passenger_title_tv);
        enterTitleText.setText(getResources().getText(R.string.chart_exist_passenger_statistics));

        enterGroup = (ChartStatisticsViewGroup) findViewById(R.id.chart_passenger_enter_layout).findViewById(R.id.chart_passenger_flow_view);
        exitGroup = (ChartStatisticsViewGroup) findViewById(R.id.chart_passenger_exist_layout).findViewById(R.id.chart_passenger_flow_view);
        // Each group reports paging and count queries back to this activity and is styled blue
        // (enter) or green (exit) before its first draw.
        enterGroup.setOnGroupSelectListener(this).setOnFlowCountListener(this).setRectangleColor(getResources().getColor(R.color.flow_rectangle_color_blue))
                .setGradientColors(getResources().getColor(R.color.flow_rectangle_start_color_blue), getResources().getColor(R.color.flow_rectangle_end_color_blue))
                .setLabelColors(getResources().getColor(R.color.flow_rectangle_color_blue), getResources().getColor(R.color.flow_label_second_color_blue)).refreshChart();
        exitGroup.setOnGroupSelectListener(this).setOnFlowCountListener(this).setRectangleColor(getResources().getColor(R.color.flow_rectangle_color_green))
                .setGradientColors(getResources().getColor(R.color.flow_rectangle_start_color_green), getResources().getColor(R.color.flow_rectangle_end_color_green))
                .setLabelColors(getResources().getColor(R.color.flow_rectangle_color_green), getResources().getColor(R.color.flow_label_second_color_green)).refreshChart();

        enterLastTimeText = findViewById(R.id.chart_passenger_enter_layout).findViewById(R.id.chart_passenger_last_time_tv);
        exitLastTimeText = findViewById(R.id.chart_passenger_exist_layout).findViewById(R.id.chart_passenger_last_time_tv);
        enterLastTimeIcon = findViewById(R.id.chart_passenger_enter_layout).findViewById(R.id.chart_passenger_last_time_iv);
        exitLastTimeIcon = findViewById(R.id.chart_passenger_exist_layout).findViewById(R.id.chart_passenger_last_time_iv);

        // Both last-period texts share one id, so onClick tells them apart by reference.
        enterLastTimeText.setOnClickListener(this);
        exitLastTimeText.setOnClickListener(this);

        enterTotalText = findViewById(R.id.chart_passenger_enter_layout).findViewById(R.id.chart_passenger_total_tv);
        enterAverageText = findViewById(R.id.chart_passenger_enter_layout).findViewById(R.id.chart_passenger_average_tv);
        exitTotalText = findViewById(R.id.chart_passenger_exist_layout).findViewById(R.id.chart_passenger_total_tv);
        exitAverageText = findViewById(R.id.chart_passenger_exist_layout).findViewById(R.id.chart_passenger_average_tv);

        // Day tab with a forced refresh of the current period, so the first load fetches fresh
        // data.
        selectTab(0, true);
    }

    /**
     * Opens the date chooser with the shown period's date and the earliest allowed date; its reply
     * arrives in onActivityResult.
     */
    private void showDatePicker() {
        if (enterGroup == null) {
            return;
        }
        Calendar lightCal = enterGroup.getCalendar();
        // Calendar months are zero-based, so 1 is added to pass a 1-12 month.
        ChartChooseDateActivity.start(this, timeType, lightCal.get(Calendar.YEAR), lightCal.get(Calendar.MONTH) + 1, lightCal.get(Calendar.DATE), enterGroup.getMinCalendar(), deviceId, channelId, listType);
    }

    /**
     * Both groups move back one period in step so the enter and exit charts always show the same
     * range, then the label and data are refreshed.
     */
    private void showPreviousDate() {
        enterGroup.showPrevious();
        exitGroup.showPrevious();
        updateDateText();

        loadData(timeType);
    }

    /**
     * Same as showPreviousDate but one period forward.
     */
    private void showNextDate() {
        enterGroup.showNext();
        exitGroup.showNext();
        updateDateText();

        loadData(timeType);
    }

    /**
     * Highlights the tab at timeType with white text on the rounded blue background and greys out
     * the rest.
     */
    private void updateTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == timeType) {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.white));
                tabViews.get(i).setBackgroundResource(R.drawable.shape_chart_heatmap_blue_with_corner);
            } else {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.black_40));
                tabViews.get(i).setBackgroundColor(getResources().getColor(R.color.light_gray_1));
            }
        }
    }

    private void updateRefreshTime(long refreshTime) {
        // Formats the epoch milliseconds in GMT+8 with the pattern from resources and prefixes the
        // refresh label.
        String refreshTimeString = IpcCommonUtils.createGmt8DateFormat(getResources().getString(R.string.chart_refresh_time_format)).format(refreshTime);
        refreshTimeText.setText(getResources().getString(R.string.chart_refresh_in) + refreshTimeString);
    }

    /**
     * Sets the period label and decides which arrows to show, comparing the shown calendar with
     * the groups' allowed minimum and maximum.
     */
    private void updateDateText() {
        if (enterGroup == null) {
            return;
        }
        int year;
        int month;
        int date;
        GregorianCalendar cal = enterGroup.getCalendar();
        GregorianCalendar maxCalendar = enterGroup.getMaxCalendar();
        GregorianCalendar minCalendar = enterGroup.getMinCalendar();
        // Clearing the time of day makes the day-tab check compare against midnight of the last
        // allowed day, so any time on that day counts as the latest.
        IpcCommonUtils.clearTimeOfDay(maxCalendar);

        // Both arrows start visible and each bound check below may hide one.
        setNextDateArrowVisible(true);
        setLastDateArrowVisible(true);
        switch (timeType) {
            case 0:
                // On the last allowed day the label reads as today and the forward arrow is
                // hidden; the back arrow is only checked on other days.
                if (cal.getTimeInMillis() >= maxCalendar.getTimeInMillis()) {
                    curDateText.setText(getResources().getString(R.string.chart_date_text_today));
                    setNextDateArrowVisible(false);
                } else {
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH) + 1;
                    date = cal.get(Calendar.DATE);
                    curDateText.setText(getResources().getString(R.string.chart_date_text_type_day, "" + year, "" + month, "" + date));

                    if (cal.getTimeInMillis() <= minCalendar.getTimeInMillis()) {
                        setLastDateArrowVisible(false);
                    }
                }
                break;
            case 1:
                // The week label spans seven days, e.g. start day 3 and end day 9, with year and
                // month given separately for each end so ranges across month or year boundaries
                // read correctly.
                Calendar endCal = (Calendar) cal.clone();
                endCal.add(Calendar.DAY_OF_MONTH, 6);
                int startYear = cal.get(Calendar.YEAR);
                int startMonth = cal.get(Calendar.MONTH) + 1;
                int startDate = cal.get(Calendar.DATE);
                int endYear = endCal.get(Calendar.YEAR);
                int endMonth = endCal.get(Calendar.MONTH) + 1;
                int endDate = endCal.get(Calendar.DATE);
                curDateText.setText(getResources().getString(R.string.chart_date_text_type_week,
                        "" + startYear, "" + startMonth, "" + startDate, "" + endYear, "" + endMonth, "" + endDate));

                // A week counts as the latest when year and week-of-year match the maximum; the
                // range text is then replaced by the latest-week label.
                if (cal.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR) && cal.get(Calendar.WEEK_OF_YEAR) == maxCalendar.get(Calendar.WEEK_OF_YEAR)) {
                    curDateText.setText(getResources().getString(R.string.chart_date_text_latest_week));
                    setNextDateArrowVisible(false);
                }
                // The back arrow is hidden in the minimum's week, and also whenever the shown year
                // is earlier than the minimum's year.
                if (cal.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR) && cal.get(Calendar.WEEK_OF_YEAR) == minCalendar.get(Calendar.WEEK_OF_YEAR) || cal.get(Calendar.YEAR) < minCalendar.get(Calendar.YEAR)) {
                    setLastDateArrowVisible(false);
                }
                break;
            case 2:
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                curDateText.setText(getResources().getString(R.string.chart_date_text_type_month, "" + year, "" + month));
                // Year and month equal to the maximum mean the latest month, which replaces the
                // label and hides the forward arrow.
                if (cal.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == maxCalendar.get(Calendar.MONTH)) {
                    curDateText.setText(getResources().getString(R.string.chart_date_text_latest_month));
                    setNextDateArrowVisible(false);
                }
                if (cal.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == minCalendar.get(Calendar.MONTH)) {
                    setLastDateArrowVisible(false);
                }
                break;
        }
    }

    /**
     * Each icon follows its own group's last-period toggle, so enter and exit can differ; the
     * label text depends only on the tab.
     */
    private void updateLastTimeViews() {
        if (enterGroup.isLastPeriodShown()) {
            enterLastTimeIcon.setImageResource(R.drawable.passenger_flow_yesterday_enter_checked);
        } else {
            enterLastTimeIcon.setImageResource(R.drawable.passenger_flow_yesterday_normal);
        }
        if (exitGroup.isLastPeriodShown()) {
            exitLastTimeIcon.setImageResource(R.drawable.passenger_flow_yesterday_leave_checked);
        } else {
            exitLastTimeIcon.setImageResource(R.drawable.passenger_flow_yesterday_normal);
        }
        switch (timeType) {
            case 0:
                enterLastTimeText.setText(getResources().getString(R.string.chart_same_period_last_day));
                exitLastTimeText.setText(getResources().getString(R.string.chart_same_period_last_day));
                break;
            case 1:
                enterLastTimeText.setText(getResources().getString(R.string.chart_same_period_last_week));
                exitLastTimeText.setText(getResources().getString(R.string.chart_same_period_last_week));
                break;
            case 2:
                enterLastTimeText.setText(getResources().getString(R.string.chart_same_period_last_month));
                exitLastTimeText.setText(getResources().getString(R.string.chart_same_period_last_month));
                break;
        }
    }

    private void setLastDateArrowVisible(boolean visible) {
        lastDateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setNextDateArrowVisible(boolean visible) {
        nextDateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 with request code 1201 is taken as a chosen date; anything else is
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the date chooser screen
        if (requestCode == 1201 && resultCode == 1) {
            if (data == null) {
                return;
            }
            int year = data.getIntExtra("extra_passenger_choose_date_year", 2018);
            // The chooser returns a 1-12 month, converted back to Calendar's zero-based month.
            int month = data.getIntExtra("extra_passenger_choose_date_month", 1) - 1;
            int date = data.getIntExtra("extra_passenger_choose_date_day", 1);
            // The chosen day is built in GMT+8 like the rest of the screen and given to both
            // groups so their periods stay aligned.
            GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, date);
            enterGroup.setCalendar(cal);
            exitGroup.setCalendar(cal);
            updateDateText();

            loadData(timeType);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the two last-period texts share an id and are split by reference
        // inside the last case.
        switch (v.getId()) {
            case R.id.chart_cur_date_tv:
                showDatePicker();
                break;
            case R.id.chart_last_date_iv:
                showPreviousDate();
                break;
            case R.id.chart_next_date_iv:
                showNextDate();
                break;
            case R.id.chart_passenger_day_tv:
                selectTab(0, false);
                break;
            case R.id.chart_passenger_week_tv:
                selectTab(1, false);
                break;
            case R.id.chart_passenger_month_tv:
                selectTab(2, false);
                break;
            case R.id.chart_passenger_last_time_tv:
                if (v == enterLastTimeText) {
                    enterGroup.toggleLastPeriod();
                } else if (v == exitLastTimeText) {
                    exitGroup.toggleLastPeriod();
                }
                // Icons are refreshed after a toggle so they match each group's new state.
                updateLastTimeViews();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // readExtras must precede initViews, since the views need the device name and the first
        // request needs the device, channel and list type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_passenger_statistics);
        readExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in readExtras so replies stop reaching a destroyed screen.
        appContext.unregisterEventListener(this.albumEventHandler);
    }

    @Override
    public void onRefresh() {
        requestFlowData(timeType, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the summary each time the screen returns to the front, such as back from the
        // date chooser, using the current tab.
        updateStatistics(timeType);
    }

    @Override
    public void setRefreshEnable(boolean canRefresh) {
        swipeRefresh.setEnabled(canRefresh);
    }

    /**
     * Switching tabs changes the shared timeType, resets both groups to that type, refreshes tab,
     * date and last-period views, then requests data.
     */
    private void selectTab(int index, boolean needRefreshCur) {
        timeType = index;
        enterGroup.setTimeType(index);
        exitGroup.setTimeType(index);
        updateTabs();
        updateDateText();
        updateLastTimeViews();

        requestFlowData(index, needRefreshCur);
    }

    /**
     * Asks the app context for flow data around the shown period; start and end are sent in epoch
     * seconds, and the reply is picked up by albumEventHandler using the returned id.
     */
    private void requestFlowData(int index, boolean needRefreshCur) {
        // Runs before the null check so the average texts match the tab even when the groups are
        // missing.
        setAverageVisible(index);
        if (enterGroup == null) {
            return;
        }
        Calendar calendar = enterGroup.getCalendar();
        Calendar timeStartCalendar = (Calendar) calendar.clone();
        Calendar timeEndCalendar = (Calendar) calendar.clone();
        int accuracy = 2;
        // Day tab: seven days either side of the shown day at accuracy 2, e.g. a day N request
        // covers day N-7 to N+7; week and month tabs take one month either side at accuracy 1.
        if (index == 0) {
            timeStartCalendar.add(Calendar.DAY_OF_MONTH, -7);
            timeEndCalendar.add(Calendar.DAY_OF_MONTH, 7);
            accuracy = 2;
        } else {
            timeStartCalendar.add(Calendar.MONTH, -1);
            timeEndCalendar.add(Calendar.MONTH, 1);
            accuracy = 1;
        }
        flowReqId = appContext.albumReqInquirePassengerFlow(deviceId, new int[]{channelId}, timeStartCalendar.getTimeInMillis() / 1000,
                timeEndCalendar.getTimeInMillis() / 1000, accuracy, listType, needRefreshCur);
        Logger.log(TAG, "mFlowReqId = " + flowReqId + "; startCalendar = " + timeStartCalendar.getTimeInMillis() / 1000 + "; endCalendar = " + timeEndCalendar.getTimeInMillis() / 1000 + "; accuracy = " + accuracy);
        // Only a positive id shows the loading dialog, which the matching reply hides.
        if (flowReqId > 0) {
            showLoadingDialog(null);
        }
        // On a forced refresh both groups get the same current GMT+8 time.
        if (needRefreshCur) {
            enterGroup.setRefreshTime(IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
            exitGroup.setRefreshTime(IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
        }
    }

    @Override
    public void onGroupAdded(ChartStatisticsViewGroup group) {
        if (group == enterGroup) {
            exitGroup.showNext();
        } else if (group == exitGroup) {
            enterGroup.showNext();
        }
        updateDateText();

        loadData(timeType);
    }

    @Override
    public void onGroupRemoved(ChartStatisticsViewGroup group) {
        if (group == enterGroup) {
            exitGroup.showPrevious();
        } else if (group == exitGroup) {
            enterGroup.showPrevious();
        }
        updateDateText();

        loadData(timeType);
    }

    @Override
    public int[] getPassengerCounts(View view, Calendar startTime, Calendar endTime, int timeType) {
        return queryPassengerCounts(view, startTime, timeType);
    }

    @Override
    public int[] getPassengerCountsForView(View view, Calendar startTime, Calendar endTime, int timeType) {
        return queryPassengerCounts(view, startTime, timeType);
    }

    /**
     * Builds one count per bucket for the chart, asking the app context for each bucket's start
     * with end -1 and picking the enter or exit slot; startTime is advanced in place, so it ends
     * one bucket past the last.
     */
    private int[] queryPassengerCounts(View view, Calendar startTime, int timeType) {
        // Index into the total-number result: 0 for entering, 1 for leaving
        int type = 0;
        if (view == exitGroup) {
            type = 1;
        }
        switch (timeType) {
            // Day tab: 24 hourly buckets at accuracy 2.
            case 0:
                int[] hourPassengerCount = new int[24];
                for (int i = 0; i < 24; i++) {
                    hourPassengerCount[i] = (int) appContext.albumGetPassengerFlowTotalNumber(deviceId, channelId, startTime.getTimeInMillis() / 1000, -1, 2, listType)[type];
                    startTime.add(Calendar.HOUR_OF_DAY, 1);
                }
                return hourPassengerCount;
            // Week tab: 7 daily buckets at accuracy 1.
            case 1:
                int[] dayPassengerCount = new int[7];
                for (int i = 0; i < 7; i++) {
                    dayPassengerCount[i] = (int) appContext.albumGetPassengerFlowTotalNumber(deviceId, channelId, startTime.getTimeInMillis() / 1000, -1, 1, listType)[type];
                    startTime.add(Calendar.DAY_OF_MONTH, 1);
                }
                return dayPassengerCount;
            case 2:
                // Month tab: always 31 slots; days past the month's length stay 0, e.g. a 30-day
                // month leaves slot 30 at 0.
                int[] monthPassengerCount = new int[31];
                int dayNum = startTime.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < 31; i++) {
                    if (i < dayNum) {
                        monthPassengerCount[i] = (int) appContext.albumGetPassengerFlowTotalNumber(deviceId, channelId, startTime.getTimeInMillis() / 1000, -1, 1, listType)[type];
                        startTime.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                return monthPassengerCount;
        }
        // Any other tab index yields an empty array.
        return new int[0];
    }

    /**
     * Sizes three parts of the formatted count: the prefix and the trailing unit text at normal
     * size and the number between them large, so the formatted string must start with the prefix
     * and end with the unit text.
     */
    private SpannableString formatCountText(long num, boolean isTotal) {
        String prefix;
        if (isTotal) {
            prefix = getResources().getString(R.string.chart_total_num_prefix);
        } else {
            prefix = getResources().getString(R.string.chart_average_num_prefix);
        }
        String result;
        if (isTotal) {
            result = getResources().getString(R.string.chart_total_num, num);
        } else {
            result = getResources().getString(R.string.chart_average_num, num);
        }
        String append = getResources().getString(R.string.chart_person);

        SpannableString text = new SpannableString(result);
        // With false the sizes are pixels. For example, a 3-char prefix, 10-char result and 1-char
        // unit give normal 0-3, big 3-9 and normal 9-10.
        text.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.chart_passenger_statistic_normal_text_size), false),
                0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.chart_passenger_statistic_big_text_size), false),
                prefix.length(), result.length() - append.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.chart_passenger_statistic_normal_text_size), false),
                result.length() - append.length(), result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return text;
    }

    /**
     * Tells whether two calendars fall in the same day, week or month; any other tab value gives
     * false.
     */
    private boolean isSamePeriod(Calendar start, Calendar cur, int timeType) {
        switch (timeType) {
            case 0:
                if (cur.get(Calendar.YEAR) == start.get(Calendar.YEAR) && cur.get(Calendar.MONTH) == start.get(Calendar.MONTH) && cur.get(Calendar.DATE) == start.get(Calendar.DATE)) {
                    return true;
                }
                break;
            case 1:
                // Weeks are compared by year plus week-of-year, using the calendars' own week
                // settings.
                if (cur.get(Calendar.YEAR) == start.get(Calendar.YEAR) && cur.get(Calendar.WEEK_OF_YEAR) == start.get(Calendar.WEEK_OF_YEAR)) {
                    return true;
                }
                break;
            case 2:
                if (cur.get(Calendar.YEAR) == start.get(Calendar.YEAR) && cur.get(Calendar.MONTH) == start.get(Calendar.MONTH)) {
                    return true;
                }
                break;
        }
        return false;
    }

    private IPCAppEvent.AlbumEventHandler albumEventHandler = new IPCAppEvent.AlbumEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AlbumEvent event) {
            // Replies for older or other requests are ignored.
            if (event.id == flowReqId) {
                hideLoadingDialog();
                // Stops the pull-to-refresh spinner only when it is running.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                // param0 of 0 means success and updates the refresh time; otherwise param1 selects
                // the error message shown in a toast.
                if (event.param0 == 0) {
                    updateRefreshTime(IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
                // Charts and summary are redrawn on success and failure alike.
                enterGroup.refreshChart();
                exitGroup.refreshChart();
                updateStatistics(timeType);
            }
        }
    };

    /**
     * The extra keys here must match those read in readExtras.
     */
    public static void start(Activity activity, long deviceId, int channelId, int listType, String deviceName) {
        Intent intent = new Intent(activity, ChartPassengerStatisticsActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_deviceName", deviceName);
        activity.startActivity(intent);
    }
}
