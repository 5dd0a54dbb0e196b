/*
 * Shows one month as a seven-column grid of day cells in the set time zone, with blank cells
 * before the 1st; the arrows move the shown month, and a tap on an enabled day selects it. The
 * Builder copies the listeners and the day handler in. The date setters may run before the view
 * exists, because refreshDays returns early until onCreateView has built the grid, then draws it.
 */
package com.jaltatia.datepickerlibrary.date;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the date-picker library's month calendar: a fragment showing one month (with previous and
 * next month buttons) whose days between the min and max date can be picked; days are coloured by the
 * day message handler.
 */
public class TPDatePickerDialog extends Fragment {

    /** Told the picked day (month from 0). */
    public interface OnDateSetListener {
        void onDateSet(TPDatePickerDialog dialog, int year, int month, int day);
    }

    /** Told the picked day, and asked first whether a day may be picked (month from 0). */
    public interface OnDateSelectListener extends OnDateSetListener {
        boolean isDateSelectable(int year, int month, int day);
    }

    /** Told when another month is shown (month from 0). */
    public interface OnMonthChangedListener {
        void onMonthChanged(int year, int month);
    }

    /** Told when the calendar starts moving to another month and when it shows it (month from 0). */
    public interface OnMonthScrollListener {
        void onMonthScrollStarted(int year, int month);

        void onMonthScrolled(int year, int month);
    }

    public static class Builder {
        private OnDateSetListener dateSetListener;
        private OnMonthChangedListener monthChangedListener;
        private OnMonthScrollListener monthScrollListener;
        private AbstractDayMessageHandler dayMessageHandler;

        public Builder setOnDateSetListener(OnDateSetListener listener) {
            this.dateSetListener = listener;
            return this;
        }

        public Builder setOnDateSelectListener(OnDateSelectListener listener) {
            this.dateSetListener = listener;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener listener) {
            this.monthChangedListener = listener;
            return this;
        }

        public Builder setOnMonthScrollListener(OnMonthScrollListener listener) {
            this.monthScrollListener = listener;
            return this;
        }

        public Builder setDayMessageHandler(AbstractDayMessageHandler handler) {
            this.dayMessageHandler = handler;
            return this;
        }

        public TPDatePickerDialog build() {
            TPDatePickerDialog dialog = new TPDatePickerDialog();
            dialog.dateSetListener = dateSetListener;
            dialog.monthChangedListener = monthChangedListener;
            dialog.monthScrollListener = monthScrollListener;
            dialog.dayMessageHandler = dayMessageHandler;
            return dialog;
        }
    }

    private OnDateSetListener dateSetListener;
    private OnMonthChangedListener monthChangedListener;
    private OnMonthScrollListener monthScrollListener;
    private AbstractDayMessageHandler dayMessageHandler;
    private TimeZone timeZone = TimeZone.getDefault();
    private Calendar minDate;
    private Calendar maxDate;
    private Calendar selected;
    private int shownYear = -1;
    private int shownMonth;
    private TextView titleTv;
    private GridLayout daysGrid;

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setMinDate(Calendar date) {
        this.minDate = (Calendar) date.clone();
        refreshDays();
    }

    public void setMaxDate(Calendar date) {
        this.maxDate = (Calendar) date.clone();
        refreshDays();
    }

    /** Selects the day and shows its month. */
    public void setSelectedDate(Calendar date) {
        this.selected = (Calendar) date.clone();
        shownYear = selected.get(Calendar.YEAR);
        shownMonth = selected.get(Calendar.MONTH);
        refreshDays();
    }

    public Calendar getSelectedDate() {
        return selected;
    }

    /** Redraws the days, e.g. after the day message handler's data changed. */
    public void refreshDays() {
        if (daysGrid == null || getContext() == null) {
            return;
        }
        titleTv.setText(String.format(Locale.US, "%04d-%02d", shownYear, shownMonth + 1));
        daysGrid.removeAllViews();
        Calendar first = Calendar.getInstance(timeZone);
        first.clear();
        first.set(shownYear, shownMonth, 1);
        // Blank cells before day 1: a month starting on a Wednesday gives 4 - 1 = 3, so the first
        // column is Sunday.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < offset; i++) {
            daysGrid.addView(dayView(""));
        }
        for (int d = 1; d <= days; d++) {
            final int day = d;
            TextView tv = dayView(String.valueOf(d));
            Calendar c = (Calendar) first.clone();
            c.set(Calendar.DAY_OF_MONTH, d);
            // minDate is cut to midnight so its whole day stays pickable, while maxDate is
            // compared as given, so a day whose midnight falls after it is disabled.
            boolean enabled = (minDate == null || !c.before(startOfDay(minDate)))
                    && (maxDate == null || !c.after(maxDate));
            tv.setEnabled(enabled);
            int color = dayMessageHandler != null ? dayMessageHandler.getDayColor(shownYear, shownMonth, d) : 0;
            tv.setTextColor(!enabled ? Color.LTGRAY : color != 0 ? color : Color.DKGRAY);
            if (selected != null && selected.get(Calendar.YEAR) == shownYear && selected.get(Calendar.MONTH) == shownMonth
                    && selected.get(Calendar.DAY_OF_MONTH) == d) {
                tv.setBackgroundColor(0x331E6FD9);
                tv.setSelected(true);
            }
            if (enabled) {
                tv.setOnClickListener(v -> pick(day));
            }
            daysGrid.addView(tv);
        }
    }

    private Calendar startOfDay(Calendar c) {
        Calendar s = Calendar.getInstance(timeZone);
        s.clear();
        s.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return s;
    }

    private void pick(int day) {
        // An OnDateSelectListener can veto the day; then the selection stays as it was and no
        // callback runs.
        if (dateSetListener instanceof OnDateSelectListener
                && !((OnDateSelectListener) dateSetListener).isDateSelectable(shownYear, shownMonth, day)) {
            return;
        }
        Calendar c = Calendar.getInstance(timeZone);
        c.clear();
        c.set(shownYear, shownMonth, day);
        selected = c;
        refreshDays();
        if (dateSetListener != null) {
            dateSetListener.onDateSet(this, shownYear, shownMonth, day);
        }
    }

    private void showMonth(int delta) {
        Calendar c = Calendar.getInstance(timeZone);
        c.clear();
        c.set(shownYear, shownMonth, 1);
        c.add(Calendar.MONTH, delta);
        // The scroll start reports the old month, before shownYear and shownMonth move; the change
        // and scrolled calls get the new one.
        if (monthScrollListener != null) {
            monthScrollListener.onMonthScrollStarted(shownYear, shownMonth);
        }
        shownYear = c.get(Calendar.YEAR);
        shownMonth = c.get(Calendar.MONTH);
        refreshDays();
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(shownYear, shownMonth);
        }
        if (monthScrollListener != null) {
            monthScrollListener.onMonthScrolled(shownYear, shownMonth);
        }
    }

    private TextView dayView(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        tv.setLayoutParams(lp);
        return tv;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (shownYear < 0) {
            Calendar now = Calendar.getInstance(timeZone);
            shownYear = now.get(Calendar.YEAR);
            shownMonth = now.get(Calendar.MONTH);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER);
        TextView prev = new TextView(getContext());
        prev.setText("<");
        prev.setPadding(32, 16, 32, 16);
        prev.setOnClickListener(v -> showMonth(-1));
        titleTv = new TextView(getContext());
        TextView next = new TextView(getContext());
        next.setText(">");
        next.setPadding(32, 16, 32, 16);
        next.setOnClickListener(v -> showMonth(1));
        header.addView(prev);
        header.addView(titleTv);
        header.addView(next);
        daysGrid = new GridLayout(getContext());
        daysGrid.setColumnCount(7);
        root.addView(header);
        root.addView(daysGrid);
        refreshDays();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleTv = null;
        daysGrid = null;
    }
}
