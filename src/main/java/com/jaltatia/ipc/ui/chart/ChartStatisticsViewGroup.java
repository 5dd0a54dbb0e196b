/*
 * Holds three pieces of state: the time type, calendar (the start of the shown period) and
 * maxCalendar (the last refresh time). Paging moves calendar by step and stays between the period
 * starts of getMinCalendar and maxCalendar. refreshChart pulls counts for [calendar, next start),
 * and optionally for the previous period, from the OnFlowCountListener, and onDraw scales all bars
 * to the largest count. Touches go through a GestureDetector; a mostly horizontal fling pages the
 * chart and reports the change to the OnGroupSelectListener.
 */
package com.jaltatia.ipc.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The passenger-flow bar chart of one period: a day by hour (time type 0), a week by day (1) or a
 * month by day (2). The counts come from the OnFlowCountListener; the same period of the previous
 * day, week or month can be drawn beside them. A horizontal swipe pages to the next or previous
 * period, within a year back from the latest one (the period of the last refresh time).
 */
public class ChartStatisticsViewGroup extends FrameLayout {

    public interface OnGroupSelectListener {
        /**
         * The user paged this chart to the next period.
         */
        void onGroupAdded(ChartStatisticsViewGroup group);

        /**
         * The user paged this chart to the previous period.
         */
        void onGroupRemoved(ChartStatisticsViewGroup group);

        /**
         * false while the user swipes the chart, so the page does not refresh under the gesture.
         */
        void setRefreshEnable(boolean canRefresh);
    }

    public interface OnFlowCountListener {
        /**
         * One count per bucket of the shown period, starting at startTime.
         */
        int[] getPassengerCounts(android.view.View view, Calendar startTime, Calendar endTime, int timeType);

        /**
         * One count per bucket of the compared (previous) period, starting at startTime.
         */
        int[] getPassengerCountsForView(android.view.View view, Calendar startTime, Calendar endTime, int timeType);
    }

    /**
     * All period boundaries are computed in GMT+8, whatever the device's zone.
     */
    private static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8");

    private OnGroupSelectListener groupSelectListener;
    private OnFlowCountListener flowCountListener;
    private int timeType;
    private GregorianCalendar calendar;
    private GregorianCalendar maxCalendar;
    private boolean lastPeriodShown;
    /**
     * These arrays are kept non-null through nonNull; when both are empty, onDraw draws only the
     * axis.
     */
    private int[] counts = new int[0];
    private int[] lastCounts = new int[0];

    private int rectangleColor = Color.BLUE;
    private int gradientStartColor = Color.BLUE;
    private int gradientEndColor = Color.BLUE;
    private int firstLabelColor = Color.BLUE;
    private int secondLabelColor = Color.GRAY;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lastBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public ChartStatisticsViewGroup(Context context) {
        this(context, null);
    }

    public ChartStatisticsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        axisPaint.setStrokeWidth(density);
        labelPaint.setTextSize(10 * density);
        // maxCalendar must be set before periodStart reads it on the next line. timeType is still
        // 0 here, so the chart starts on today's day period.
        setRefreshTime(System.currentTimeMillis());
        calendar = periodStart(maxCalendar, timeType);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector see the rest of the gesture, so
                // onFling can fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that move more vertically than horizontally are left to others; e1 can be
                // null.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // A leftward fling (negative velocityX) goes to the later period.
                if (velocityX < 0) {
                    if (hasNext()) {
                        showNext();
                        if (groupSelectListener != null) {
                            groupSelectListener.onGroupAdded(ChartStatisticsViewGroup.this);
                        }
                    }
                } else if (hasPrevious()) {
                    showPrevious();
                    if (groupSelectListener != null) {
                        groupSelectListener.onGroupRemoved(ChartStatisticsViewGroup.this);
                    }
                }
                return true;
            }
        });
    }

    public ChartStatisticsViewGroup setOnGroupSelectListener(OnGroupSelectListener listener) {
        this.groupSelectListener = listener;
        return this;
    }

    public ChartStatisticsViewGroup setOnFlowCountListener(OnFlowCountListener listener) {
        this.flowCountListener = listener;
        return this;
    }

    public ChartStatisticsViewGroup setRectangleColor(int color) {
        this.rectangleColor = color;
        invalidate();
        return this;
    }

    public ChartStatisticsViewGroup setGradientColors(int startColor, int endColor) {
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
        invalidate();
        return this;
    }

    public ChartStatisticsViewGroup setLabelColors(int firstColor, int secondColor) {
        this.firstLabelColor = firstColor;
        this.secondLabelColor = secondColor;
        invalidate();
        return this;
    }

    /**
     * Switches to days, weeks or months, showing the period that holds the current date.
     */
    public void setTimeType(int timeType) {
        this.timeType = timeType;
        // The new period is taken from the current start, not from now. A mid-week day switched to
        // weeks moves to that week's first day, and switched to months moves to day 1. The result
        // is not clamped to the allowed range.
        calendar = periodStart(calendar, timeType);
        refreshChart();
    }

    /**
     * The start of the shown period.
     */
    public GregorianCalendar getCalendar() {
        return (GregorianCalendar) calendar.clone();
    }

    /**
     * Shows the period that holds the given date, kept within the allowed range.
     */
    public void setCalendar(Calendar date) {
        // A date after the latest period snaps to the latest period, and a date before the
        // earliest snaps to the earliest.
        GregorianCalendar start = periodStart(date, timeType);
        if (start.after(periodStart(maxCalendar, timeType))) {
            start = periodStart(maxCalendar, timeType);
        } else if (start.before(periodStart(getMinCalendar(), timeType))) {
            start = periodStart(getMinCalendar(), timeType);
        }
        calendar = start;
        refreshChart();
    }

    /**
     * The time of the last refresh; its period is the latest one shown.
     */
    public GregorianCalendar getMaxCalendar() {
        return (GregorianCalendar) maxCalendar.clone();
    }

    /**
     * One year before the latest period.
     */
    public GregorianCalendar getMinCalendar() {
        GregorianCalendar min = (GregorianCalendar) maxCalendar.clone();
        min.add(Calendar.YEAR, -1);
        return min;
    }

    /**
     * This neither moves the shown period nor refreshes; setCalendar or refreshChart must follow
     * for the change to take effect.
     */
    public void setRefreshTime(long timeInMillis) {
        GregorianCalendar max = new GregorianCalendar(GMT8, Locale.getDefault());
        max.setTimeInMillis(timeInMillis);
        maxCalendar = max;
    }

    public void showNext() {
        if (hasNext()) {
            calendar = step(calendar, 1);
            refreshChart();
        }
    }

    public void showPrevious() {
        if (hasPrevious()) {
            calendar = step(calendar, -1);
            refreshChart();
        }
    }

    public boolean isLastPeriodShown() {
        return lastPeriodShown;
    }

    public void toggleLastPeriod() {
        lastPeriodShown = !lastPeriodShown;
        refreshChart();
    }

    /**
     * Reads the counts of the shown period, and of the previous one when it is compared, again
     * from the listener and redraws.
     */
    public void refreshChart() {
        if (flowCountListener != null) {
            // The period is [start, next start); the compared period is [previous start, start).
            // Without a listener the old counts stay and the chart is only redrawn.
            GregorianCalendar end = step(calendar, 1);
            counts = nonNull(flowCountListener.getPassengerCounts(this, (Calendar) calendar.clone(), end, timeType));
            if (lastPeriodShown) {
                GregorianCalendar lastStart = step(calendar, -1);
                lastCounts = nonNull(flowCountListener.getPassengerCountsForView(this, lastStart, (Calendar) calendar.clone(), timeType));
            } else {
                lastCounts = new int[0];
            }
        }
        invalidate();
    }

    private boolean hasNext() {
        // By day: if yesterday is shown and the latest period is today, the next start equals
        // today, so paging is allowed. If today is shown, tomorrow is after today, so it is not.
        return step(calendar, 1).compareTo(periodStart(maxCalendar, timeType)) <= 0;
    }

    private boolean hasPrevious() {
        return step(calendar, -1).compareTo(periodStart(getMinCalendar(), timeType)) >= 0;
    }

    private static int[] nonNull(int[] values) {
        return values == null ? new int[0] : values;
    }

    /**
     * The first moment of the day, week or month that holds date.
     */
    static GregorianCalendar periodStart(Calendar date, int timeType) {
        GregorianCalendar start = new GregorianCalendar(GMT8, Locale.getDefault());
        start.setTimeInMillis(date.getTimeInMillis());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // A week walks back at most 6 days to the locale's first day of the week; a month goes to
        // day 1. A day keeps the date with its time zeroed.
        if (timeType == 1) {
            while (start.get(Calendar.DAY_OF_WEEK) != start.getFirstDayOfWeek()) {
                start.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else if (timeType == 2) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        return start;
    }

    /**
     * Works on a clone, so the given calendar is left untouched. A week step is 7 days, and a
     * month step is one calendar month.
     */
    private GregorianCalendar step(Calendar start, int periods) {
        GregorianCalendar next = (GregorianCalendar) start.clone();
        if (timeType == 0) {
            next.add(Calendar.DAY_OF_MONTH, periods);
        } else if (timeType == 1) {
            next.add(Calendar.DAY_OF_MONTH, 7 * periods);
        } else {
            next.add(Calendar.MONTH, periods);
        }
        return next;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (groupSelectListener != null) {
            int action = event.getActionMasked();
            // Only when a group listener is set does a press pause page refresh and stop the
            // parent from intercepting, so that swipes reach this view; refresh is enabled again
            // on up or cancel.
            if (action == MotionEvent.ACTION_DOWN) {
                groupSelectListener.setRefreshEnable(false);
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                groupSelectListener.setRefreshEnable(true);
            }
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A band 1.5 times the text size is kept at the bottom for labels, and bars rise from
        // chartBottom.
        float labelHeight = labelPaint.getTextSize() * 1.5f;
        float chartBottom = height - labelHeight;
        axisPaint.setColor(rectangleColor);
        canvas.drawLine(0, chartBottom, width, chartBottom, axisPaint);
        int buckets = Math.max(counts.length, lastCounts.length);
        if (buckets == 0) {
            return;
        }
        // Starting at 1 avoids dividing by zero when every count is 0. Bars from both periods
        // share one scale.
        int max = 1;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        for (int c : lastCounts) {
            max = Math.max(max, c);
        }
        float slot = (float) width / buckets;
        // With 240 px and 24 buckets, a slot is 10 px. When comparing, each bar is 4 px and the
        // pair starts at i*10 + 1: the previous bar first, the current bar 4 px to its right.
        // Without comparison, one 7 px bar is centred in the slot.
        float barWidth = slot * (lastCounts.length > 0 ? 0.4f : 0.7f);
        // The gradient runs from the end color at the top to the start color at the axis.
        barPaint.setShader(new LinearGradient(0, 0, 0, chartBottom, gradientEndColor, gradientStartColor, Shader.TileMode.CLAMP));
        lastBarPaint.setColor(secondLabelColor);
        for (int i = 0; i < buckets; i++) {
            float left = i * slot + (slot - barWidth * (lastCounts.length > 0 ? 2 : 1)) / 2;
            // A zero previous count draws nothing but still shifts left, so the current bar stays
            // in the right half of its slot.
            if (i < lastCounts.length && lastCounts[i] > 0) {
                float top = chartBottom - chartBottom * lastCounts[i] / max;
                canvas.drawRect(left, top, left + barWidth, chartBottom, lastBarPaint);
                left += barWidth;
            } else if (lastCounts.length > 0) {
                left += barWidth;
            }
            if (i < counts.length && counts[i] > 0) {
                float top = chartBottom - chartBottom * counts[i] / max;
                canvas.drawRect(left, top, left + barWidth, chartBottom, barPaint);
            }
        }
        // Bucket labels: hours 0, 6, 12, 18 for a day, every day of a week, every fifth day of a
        // month.
        labelPaint.setColor(firstLabelColor);
        int every = timeType == 0 ? 6 : (timeType == 1 ? 1 : 5);
        for (int i = 0; i < buckets; i += every) {
            // Day labels are the bucket index, so 24 buckets give 0, 6, 12 and 18; other types add
            // 1, giving days 1, 6, 11 and so on for a month. Each label is centred in its slot,
            // with its baseline a quarter of the text size above the bottom.
            String label = timeType == 0 ? String.valueOf(i) : String.valueOf(i + 1);
            canvas.drawText(label, i * slot + (slot - labelPaint.measureText(label)) / 2, height - labelPaint.getTextSize() / 4, labelPaint);
        }
    }
}
