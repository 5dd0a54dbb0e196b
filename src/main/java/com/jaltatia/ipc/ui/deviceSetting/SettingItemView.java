package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;

/**
 * One row of a settings list: an optional icon, a title with an optional subtitle, and on the right a
 * value text, a badge, an on/off switch or a "next" arrow. A click on the row goes to the listener's
 * onItemViewClicked, a click on the switch to onItemSwitchClicked. A layout gives the title as android:title. A disabled row is greyed and takes
 * no clicks.
 */
public class SettingItemView extends LinearLayout {

    /** Told when the row or its switch is clicked. */
    public interface OnItemViewClickListener {
        void onItemViewClicked(SettingItemView view);

        void onItemSwitchClicked(SettingItemView view);
    }

    private final ImageView iconIv;
    private final TextView titleTv;
    private final TextView subTitleTv;
    private final TextView rightTv;
    private final ImageView badgeIv;
    private final ImageView switchIv;
    private final ImageView nextIv;
    private OnItemViewClickListener listener;
    private boolean switchOn;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);
        iconIv = findViewById(R.id.setting_item_icon_iv);
        titleTv = findViewById(R.id.setting_item_title_tv);
        subTitleTv = findViewById(R.id.setting_item_subtitle_tv);
        rightTv = findViewById(R.id.setting_item_right_tv);
        badgeIv = findViewById(R.id.setting_item_badge_iv);
        switchIv = findViewById(R.id.setting_item_switch_iv);
        nextIv = findViewById(R.id.setting_item_enter_iv);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
            titleTv.setText(a.getText(0));
            a.recycle();
        }
        super.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemViewClicked(this);
            }
        });
        switchIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSwitchClicked(this);
            }
        });
    }

    public SettingItemView setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
        return this;
    }

    // ---- texts ----

    public SettingItemView setTitle(CharSequence title) {
        titleTv.setText(title);
        return this;
    }

    public SettingItemView setSubTitle(CharSequence subTitle) {
        subTitleTv.setText(subTitle);
        subTitleTv.setVisibility(subTitle == null || subTitle.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    /** The value text on the right; null or "" hides it. */
    public SettingItemView setRightText(CharSequence text) {
        rightTv.setText(text);
        rightTv.setBackground(null);
        rightTv.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public SettingItemView setRightText(CharSequence text, int color) {
        setRightText(text);
        rightTv.setTextColor(color);
        return this;
    }

    /** The value text on a background: text colour, background colour (0 for none), corner radius in px. */
    public SettingItemView setValueTextWithBackground(CharSequence text, int textColor, int backgroundColor,
                                                      int radius, Drawable background) {
        setRightText(text, textColor);
        if (background != null) {
            rightTv.setBackground(background);
        } else if (backgroundColor != 0) {
            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setColor(backgroundColor);
            bg.setCornerRadius(radius);
            rightTv.setBackground(bg);
        }
        return this;
    }

    /** The value text size in sp. */
    /** An icon after the right text (0 removes it), e.g. the Wi-Fi signal beside the network name. */
    public SettingItemView setRightIcon(int resId) {
        rightTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
        rightTv.setVisibility(VISIBLE);
        return this;
    }

    /** Shows or hides the right text with its icon. */
    public SettingItemView setRightIconVisible(boolean visible) {
        rightTv.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setValueTextSize(float sp) {
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public TextView getRightText() {
        return rightTv;
    }

    public SettingItemView setTitleAndValue(CharSequence title, CharSequence value, int valueColor) {
        setTitle(title);
        return valueColor != 0 ? setRightText(value, valueColor) : setRightText(value);
    }

    /** Title, subtitle, value text and its colour (0 keeps the colour). */
    public SettingItemView setContent(CharSequence title, CharSequence subTitle, CharSequence value, int valueColor) {
        setTitle(title);
        setSubTitle(subTitle);
        return setTitleAndValue(title, value, valueColor);
    }

    // ---- switch ----

    /** Shows the switch (hiding the arrow) in the given state. */
    public SettingItemView updateSwitchStatus(boolean on) {
        switchOn = on;
        switchIv.setVisibility(VISIBLE);
        nextIv.setVisibility(GONE);
        switchIv.setImageResource(on ? R.drawable.setting_item_switch_on : R.drawable.setting_item_switch_off);
        switchIv.setContentDescription(on ? "on" : "off");
        return this;
    }

    /** Title, subtitle and the switch in the given state. */
    public SettingItemView updateSwitchStatus(CharSequence title, CharSequence subTitle, boolean on) {
        setTitle(title);
        setSubTitle(subTitle);
        return updateSwitchStatus(on);
    }

    /** Like updateSwitchStatus, with a short fade. */
    public SettingItemView animateSwitchState(boolean on) {
        updateSwitchStatus(on);
        AlphaAnimation fade = new AlphaAnimation(0.4f, 1f);
        fade.setDuration(200);
        switchIv.startAnimation(fade);
        return this;
    }

    public SettingItemView setTitleAndSwitch(CharSequence title, boolean on) {
        setTitle(title);
        return updateSwitchStatus(on);
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public SettingItemView updateSwitchEnabled(boolean enabled) {
        switchIv.setEnabled(enabled);
        switchIv.setAlpha(enabled ? 1f : 0.4f);
        return this;
    }

    // ---- icon, badge, arrow ----

    /** The icon left of the title; 0 hides it. */
    public SettingItemView setIcon(int resId) {
        if (resId == 0) {
            iconIv.setVisibility(GONE);
        } else {
            iconIv.setImageResource(resId);
            iconIv.setVisibility(VISIBLE);
        }
        return this;
    }

    public SettingItemView setBadgeVisible(boolean visible) {
        badgeIv.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public SettingItemView setBadgeResource(int resId) {
        badgeIv.setImageResource(resId);
        badgeIv.setVisibility(VISIBLE);
        return this;
    }

    /** The badge's art, leaving whether it shows as it is. */
    public SettingItemView setBadgeBackground(int resId) {
        badgeIv.setImageResource(resId);
        return this;
    }

    public SettingItemView setNextIconVisible(boolean visible) {
        nextIv.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    // ---- row ----

    public SettingItemView setItemEnabled(boolean enabled) {
        setEnabled(enabled);
        setClickable(enabled);
        switchIv.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
        return this;
    }

    public SettingItemView setItemBackground(Drawable background) {
        setBackground(background);
        return this;
    }
}
