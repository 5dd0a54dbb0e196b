package com.jaltatia.ipc.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jaltatia.ipc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A dialog of rolls (wheels) to choose a time or a time range: a start time roll (hour and
 * minute), a divider, and an end time roll. Confirming hands the listener the hour and minute of
 * each time roll, as two-digit texts in order: start hour, start minute, end hour, end minute. A
 * column added as not shown is kept with its values but not shown.
 */
public class RollDialog {

    public static final int START_TIME_ROLL = 0;
    public static final int TIME_DIVIDER_ROLL = 1;
    public static final int END_TIME_ROLL = 2;

    private final Builder builder;
    private final Dialog dialog;
    /** The hour and minute wheels of roll 1 (start) and roll 2 (end). */
    private final List<NumberPicker[]> timeRolls = new ArrayList<>();

    private RollDialog(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        LinearLayout rolls = new LinearLayout(context);
        rolls.setGravity(Gravity.CENTER);
        for (Column column : builder.columns) {
            View view;
            if (column.type == TIME_DIVIDER_ROLL) {
                TextView divider = new TextView(context);
                divider.setText(builder.timeRangeMode ? "-" : "");
                view = divider;
            } else {
                LinearLayout time = new LinearLayout(context);
                time.setGravity(Gravity.CENTER_VERTICAL);
                NumberPicker hour = newRoll(context, 23, column.initialValue);
                NumberPicker minute = newRoll(context, 59, 0);
                TextView colon = new TextView(context);
                colon.setText(":");
                time.addView(hour);
                time.addView(colon);
                time.addView(minute);
                timeRolls.add(new NumberPicker[]{hour, minute});
                view = time;
            }
            view.setVisibility(column.visible ? View.VISIBLE : View.GONE);
            rolls.addView(view);
            if (column.separatorAfter) {
                View separator = new View(context);
                rolls.addView(separator, new LinearLayout.LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        root.addView(rolls);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(R.string.common_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button confirm = new Button(context);
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onTimeSelected(getValues());
                }
                if (builder.dismissOnConfirm) {
                    dialog.dismiss();
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelOnTouchOutside);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (builder.listener != null) {
                    builder.listener.onCancel();
                }
            }
        });
    }

    private NumberPicker newRoll(Context context, int max, int value) {
        NumberPicker roll = new NumberPicker(context);
        roll.setMinValue(0);
        roll.setMaxValue(max);
        roll.setValue(Math.max(0, Math.min(max, value)));
        roll.setWrapSelectorWheel(builder.loopScroll);
        roll.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format(Locale.US, "%02d", v);
            }
        });
        return roll;
    }

    /** The start hour and minute, then the end hour and minute (of the time rolls there are). */
    private String[] getValues() {
        List<String> values = new ArrayList<>();
        for (NumberPicker[] roll : timeRolls) {
            values.add(String.format(Locale.US, "%02d", roll[0].getValue()));
            values.add(String.format(Locale.US, "%02d", roll[1].getValue()));
        }
        return values.toArray(new String[0]);
    }

    /**
     * Sets time roll 1 (start) or 2 (end) to an hour and a minute given as numbers in text; a roll
     * that is not there, or a text that is not a number, changes nothing.
     */
    public void setRollValue(int roll, String hour, String minute) {
        if (roll < 1 || roll > timeRolls.size()) {
            return;
        }
        try {
            NumberPicker[] pickers = timeRolls.get(roll - 1);
            pickers[0].setValue(Integer.parseInt(hour.trim()));
            pickers[1].setValue(Integer.parseInt(minute.trim()));
        } catch (NumberFormatException | NullPointerException ignored) {
            // not a time: the roll keeps its value
        }
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface TimeSelectListener {
        void onTimeSelected(String... content);

        void onCancel();
    }

    private static class Column {
        final int type;
        final int initialValue;
        final boolean visible;
        final boolean separatorAfter;

        Column(int type, int initialValue, boolean visible, boolean separatorAfter) {
            this.type = type;
            this.initialValue = initialValue;
            this.visible = visible;
            this.separatorAfter = separatorAfter;
        }
    }

    public static class Builder {
        private final Context context;
        private final List<Column> columns = new ArrayList<>();
        private String title;
        private boolean timeRangeMode;
        private boolean loopScroll;
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside;
        private boolean dismissOnConfirm = true;
        private TimeSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A roll of the given type; a time roll starts at initialValue hours. A column not shown
         * keeps its values; separatorAfter leaves a gap after it.
         */
        public Builder addColumn(int type, int initialValue, boolean visible, boolean separatorAfter) {
            columns.add(new Column(type, initialValue, visible, separatorAfter));
            return this;
        }

        /** The title: the text, or else the string resource (0 for none). */
        public Builder setTitle(int titleRes, String title) {
            this.title = title != null ? title : (titleRes != 0 ? context.getString(titleRes) : null);
            return this;
        }

        /** In time range mode the divider shows a dash between start and end. */
        public Builder setTimeRangeMode(boolean timeRangeMode) {
            this.timeRangeMode = timeRangeMode;
            return this;
        }

        /** Rolls go round from their last value to their first. */
        public Builder setLoopScroll(boolean loopScroll) {
            this.loopScroll = loopScroll;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setDismissOnConfirm(boolean dismissOnConfirm) {
            this.dismissOnConfirm = dismissOnConfirm;
            return this;
        }

        public Builder setOnTimeSelectListener(TimeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public RollDialog build() {
            return new RollDialog(this);
        }
    }
}
