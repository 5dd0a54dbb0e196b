/*
 * Holds the whole week's periods in one unordered list, plans, which the setters replace and
 * getAllRecordPlanBeans copies out; onDraw paints it row by row. A gesture is tracked in drawDay,
 * drawFrom and drawTo. ACTION_DOWN fixes the row and the start minute and arms a long-press timer.
 * ACTION_MOVE follows the snapped end minute and disarms the timer once that minute changes.
 * ACTION_UP turns a non-empty span into a period through addPeriod and tells the
 * DrawFinishListener. The per-day limit is only reported by getExceededDays; drawing never
 * enforces it.
 */
package com.jaltatia.ipc.ui.deviceSetting.recordPlan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.bean.RecordPlanBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The week of a recording plan or alarm schedule: a row a day (Sunday first), the day's 24 hours
 * across, its periods drawn in the colour of their type. While editable, a drag along a row draws a
 * period of the current type (snapped to half hours, replacing what it covers) and a long press on
 * a period removes it.
 */
public class RecordCustomSettingView extends View {

    /**
     * Called after each drag that added a period; a removal by long press does not call it.
     */
    public interface DrawFinishListener {
        void onDrawFinish();
    }

    private static final int DAYS = 7;
    /**
     * 1440 minutes; periods are half-open minute ranges [start, end) within 0..1440.
     */
    private static final int MINUTES = 24 * 60;
    /**
     * The edges of drawn periods snap to multiples of 30 minutes.
     */
    private static final int STEP = 30;
    /**
     * Row height in dp, converted to pixels by rowHeight.
     */
    private static final int ROW_DP = 32;

    /**
     * Periods of all days in no particular order; addPeriod appends the cut pieces of covered
     * periods and then the new period.
     */
    private final List<RecordPlanBean> plans = new ArrayList<>();
    private final Paint paint = new Paint();
    private boolean editable;
    private boolean alarmSchedule;
    private int currentRecordType = 1;
    /**
     * Only getExceededDays reads this value; a drag can still give a day more periods than this.
     */
    private int maxPeriodsNumOneDay = 6;
    private DrawFinishListener drawFinishListener;
    /**
     * -1 means no drag is active, and MOVE and UP then ignore the gesture.
     */
    private int drawDay = -1;
    private int drawFrom;
    private int drawTo;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // Removes the period under the press point, then clears drawDay so the UP that follows
            // adds nothing.
            removePeriodAt(drawDay, drawFrom);
            drawDay = -1;
        }
    };

    public RecordCustomSettingView(Context context) {
        this(context, null);
    }

    public RecordCustomSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditable(boolean editable) {
        // No redraw is needed, because only touch handling reads this flag.
        this.editable = editable;
    }

    public void setIsAlarmSchedule(boolean alarmSchedule) {
        // On an alarm schedule every drawn period gets type 1, whatever currentRecordType is.
        this.alarmSchedule = alarmSchedule;
        invalidate();
    }

    public void setMaxPeriodsNumOneDay(int maxPeriodsNumOneDay) {
        this.maxPeriodsNumOneDay = maxPeriodsNumOneDay;
    }

    public int getMaxPeriodsNumOneDay() {
        return maxPeriodsNumOneDay;
    }

    public int getCurrentRecordType() {
        return currentRecordType;
    }

    public void setCurrentRecordType(int currentRecordType) {
        this.currentRecordType = currentRecordType;
    }

    public void setDrawFinishListener(@Nullable DrawFinishListener drawFinishListener) {
        this.drawFinishListener = drawFinishListener;
    }

    /**
     * Shows the given periods (none for null).
     */
    public void setRecordPlanCustomBeans(@Nullable List<RecordPlanBean> beans) {
        // The list keeps the caller's bean objects, not copies of them.
        plans.clear();
        if (beans != null) {
            plans.addAll(beans);
        }
        invalidate();
    }

    public ArrayList<RecordPlanBean> getAllRecordPlanBeans() {
        // A new list, so callers can add or remove entries without changing the view; the beans
        // inside are still shared.
        return new ArrayList<>(plans);
    }

    /**
     * Every day becomes one whole-day period of the type.
     */
    public void setAllWeekRecordPlanByType(int type) {
        plans.clear();
        for (int day = 0; day < DAYS; day++) {
            // The range 0 to 1440 covers the whole day.
            plans.add(new RecordPlanBean(day, 0, MINUTES, type));
        }
        invalidate();
    }

    /**
     * The days (0 Sunday to 6 Saturday) holding more periods than the device takes a day.
     */
    public ArrayList<Integer> getExceededDays() {
        ArrayList<Integer> days = new ArrayList<>();
        for (int day = 0; day < DAYS; day++) {
            // With the default limit of 6, a day holding 7 periods is reported.
            if (periodsOf(day).size() > maxPeriodsNumOneDay) {
                days.add(day);
            }
        }
        return days;
    }

    private List<RecordPlanBean> periodsOf(int day) {
        List<RecordPlanBean> periods = new ArrayList<>();
        for (RecordPlanBean plan : plans) {
            if (plan.getWeekday() == day) {
                periods.add(plan);
            }
        }
        return periods;
    }

    /**
     * Adds a period, cutting whatever other periods of the day it covers.
     */
    void addPeriod(int day, int from, int to, int type) {
        // Cut pieces are collected in kept and added after the loop, because adding to plans while
        // iterating over it would throw ConcurrentModificationException.
        List<RecordPlanBean> kept = new ArrayList<>();
        for (Iterator<RecordPlanBean> it = plans.iterator(); it.hasNext(); ) {
            RecordPlanBean plan = it.next();
            // A period of another day, or one ending at or before from, or starting at or after
            // to, does not overlap and stays as it is; periods that only touch edges count as not
            // overlapping.
            if (plan.getWeekday() != day || plan.getEndMinute() <= from || plan.getStartMinute() >= to) {
                continue;
            }
            // Example: with 0-600 of type 1 present, adding 300-420 of type 2 removes it and keeps
            // 0-300 and 420-600 of type 1 beside the new period.
            it.remove();
            if (plan.getStartMinute() < from) {
                kept.add(new RecordPlanBean(day, plan.getStartMinute(), from, plan.getType()));
            }
            if (plan.getEndMinute() > to) {
                kept.add(new RecordPlanBean(day, to, plan.getEndMinute(), plan.getType()));
            }
        }
        plans.addAll(kept);
        plans.add(new RecordPlanBean(day, from, to, type));
        invalidate();
    }

    void removePeriodAt(int day, int minute) {
        for (Iterator<RecordPlanBean> it = plans.iterator(); it.hasNext(); ) {
            RecordPlanBean plan = it.next();
            // Only the first period in plans that covers the minute is removed.
            if (plan.getWeekday() == day && plan.getStartMinute() <= minute && minute < plan.getEndMinute()) {
                it.remove();
                invalidate();
                return;
            }
        }
    }

    private int rowHeight() {
        // 32 dp times density, e.g. 64 px at density 2.0, truncated to whole pixels.
        return (int) (ROW_DP * getResources().getDisplayMetrics().density);
    }

    private int minuteAt(float x) {
        // Example: width 720 and x 250 give 250 * 1440 / 720 = 500 minutes, which the next line
        // snaps down to 480; a width of 0 is treated as 1.
        int minute = (int) (x * MINUTES / Math.max(getWidth(), 1));
        // Snapped down to 30 minutes and clamped, so touches left of the view or beyond it give 0
        // or 1440.
        return Math.max(0, Math.min(MINUTES, minute / STEP * STEP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always seven rows, whatever the parent's height spec; the width takes the
        // spec's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight() * DAYS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches below the last row fall into Saturday's row.
                drawDay = Math.min(DAYS - 1, (int) (event.getY() / rowHeight()));
                drawFrom = minuteAt(event.getX());
                drawTo = drawFrom;
                // Uses the system long-press timeout; the press fires it only if it stays within
                // its first 30-minute step.
                postDelayed(longPress, android.view.ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawDay >= 0) {
                    drawTo = minuteAt(event.getX());
                    if (drawTo != drawFrom) {
                        // Finger jitter inside the same 30-minute step leaves the timer armed.
                        removeCallbacks(longPress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // A tap without movement leaves drawTo equal to drawFrom and adds nothing.
                if (drawDay >= 0 && drawTo != drawFrom) {
                    // The ends are ordered so a right-to-left drag also works: 600 to 300 becomes
                    // 300-600.
                    addPeriod(drawDay, Math.min(drawFrom, drawTo), Math.max(drawFrom, drawTo), alarmSchedule ? 1 : currentRecordType);
                    if (drawFinishListener != null) {
                        drawFinishListener.onDrawFinish();
                    }
                }
                drawDay = -1;
                return true;
            default:
                // CANCEL and every other action drop both the gesture and the timer.
                removeCallbacks(longPress);
                drawDay = -1;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = rowHeight();
        float width = getWidth();
        paint.setColor(Color.LTGRAY);
        // DAYS + 1 lines frame the seven rows, from the top edge to the bottom edge.
        for (int day = 0; day <= DAYS; day++) {
            canvas.drawLine(0, day * row, width, day * row, paint);
        }
        for (RecordPlanBean plan : plans) {
            // Type 2 is drawn orange; every other type is drawn blue.
            paint.setColor(plan.getType() == 2 ? Color.rgb(255, 152, 0) : Color.rgb(33, 150, 243));
            // Each bar is inset 2 px at top and bottom so it leaves the row lines visible.
            canvas.drawRect(width * plan.getStartMinute() / MINUTES, plan.getWeekday() * row + 2,
                    width * plan.getEndMinute() / MINUTES, (plan.getWeekday() + 1) * row - 2, paint);
        }
    }
}
