package com.jaltatia.ipc.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An on/off toggle drawn with images: one for unchecked, one for checked and one shown while a change
 * is being applied (busy). A busy box ignores taps until its state is set again.
 */
public class TPSettingCheckBox extends AppCompatImageView {

    private boolean checked;
    private boolean busy;
    private int checkedRes;
    private int uncheckedRes;
    private int busyRes;

    public TPSettingCheckBox(Context context) {
        this(context, null);
    }

    public TPSettingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The images for unchecked, checked and busy (0 keeps the checked/unchecked image while busy). */
    public void setImageResources(int uncheckedRes, int checkedRes, int busyRes) {
        this.checkedRes = checkedRes;
        this.uncheckedRes = uncheckedRes;
        this.busyRes = busyRes;
        refresh();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        this.busy = false;
        setEnabled(true);
        refresh();
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        setEnabled(!busy);
        refresh();
    }

    public boolean isBusy() {
        return busy;
    }

    private void refresh() {
        int res = busy && busyRes != 0 ? busyRes : checked ? checkedRes : uncheckedRes;
        if (res != 0) {
            setImageResource(res);
        }
        setSelected(checked);
    }
}
