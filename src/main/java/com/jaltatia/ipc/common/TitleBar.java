package com.jaltatia.ipc.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;

/**
 * The screens' top bar: a left back image or text, a centred title, a right text, up to two right
 * images, a divider under it and a small "upgrade available" dot. The left image shows a back arrow
 * until it is changed. An image id of 0 or -1, or a null text, hides that part.
 */
public class TitleBar extends RelativeLayout {

    private final ImageView leftIv;
    private final TextView leftTv;
    private final TextView centerTv;
    private final TextView subTv;
    private final TextView rightTv;
    private final ImageView rightIv;
    private final ImageView secondRightIv;
    private final View divider;
    private final View upgradeTip;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        leftIv = findViewById(R.id.title_bar_left_back_iv);
        leftTv = findViewById(R.id.title_bar_left_tv);
        centerTv = findViewById(R.id.title_bar_center_tv);
        subTv = findViewById(R.id.title_bar_sub_tv);
        rightTv = findViewById(R.id.title_bar_right_tv);
        rightIv = findViewById(R.id.title_bar_right_iv);
        secondRightIv = findViewById(R.id.title_bar_second_right_iv);
        divider = findViewById(R.id.title_bar_divider);
        upgradeTip = findViewById(R.id.title_bar_upgrade_tip_iv);
        // A layout may give the title as android:title, for a screen whose code sets none.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
            if (a.getText(0) != null) {
                updateCenterText(a.getText(0));
            }
            a.recycle();
        }
    }

    /**
     * A wrapping bar is one row high (two with the sub title): its divider and sub title sit at its
     * bottom, which would otherwise stretch it over all the height it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int rowDp = subTv.getVisibility() == VISIBLE ? 64 : 48;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (rowDp * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centred title and sub title keep clear of the wider side, so a long title stops short of a right text.
        int side = Math.max(Math.max(shownWidth(leftIv), shownWidth(leftTv)),
                Math.max(shownWidth(rightTv), shownWidth(rightIv) + shownWidth(secondRightIv)));
        LayoutParams title = (LayoutParams) centerTv.getLayoutParams();
        if (title.leftMargin != side || title.rightMargin != side) {
            for (View view : new View[]{centerTv, subTv}) {
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                params.leftMargin = side;
                params.rightMargin = side;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static int shownWidth(View view) {
        return view.getVisibility() == GONE ? 0 : view.getMeasuredWidth();
    }

    // ---- title ----

    public TitleBar updateCenterText(CharSequence text) {
        centerTv.setText(text);
        centerTv.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    public TitleBar updateCenterText(CharSequence text, int color) {
        updateCenterText(text);
        centerTv.setTextColor(color);
        return this;
    }

    /** A small line under the title; a null text hides it. */
    /** The center title's weight: 0 regular, 1 bold. */
    public TitleBar setTitleStyle(int style) {
        centerTv.setTypeface(null, style == 1 ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        return this;
    }

    public TitleBar setSubTitle(CharSequence text) {
        subTv.setText(text);
        subTv.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setSubTitle(CharSequence text, int color) {
        setSubTitle(text);
        subTv.setTextColor(color);
        return this;
    }

    /** Title text, bold or not, colour (0 keeps the current one) and a click listener (or null). */
    public TitleBar updateCenterText(CharSequence text, boolean bold, int color, OnClickListener listener) {
        updateCenterText(text);
        centerTv.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        if (color != 0) {
            centerTv.setTextColor(color);
        }
        centerTv.setOnClickListener(listener);
        return this;
    }

    public TitleBar setTitleVisibility(int visibility) {
        centerTv.setVisibility(visibility);
        return this;
    }

    // ---- left ----

    /** The left image (0 or -1 hides it) and its click listener. */
    public TitleBar setLeftImage(int resId, OnClickListener listener) {
        if (resId == 0 || resId == -1) {
            leftIv.setVisibility(GONE);
        } else {
            leftIv.setImageResource(resId);
            leftIv.setVisibility(VISIBLE);
        }
        leftIv.setOnClickListener(listener);
        return this;
    }

    /** The click listener of the left (back) image. */
    public TitleBar setOnLeftClickListener(OnClickListener listener) {
        leftIv.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftText(CharSequence text) {
        leftTv.setText(text);
        leftTv.setVisibility(text == null ? GONE : VISIBLE);
        if (text != null) {
            leftIv.setVisibility(GONE);
        }
        return this;
    }

    public TitleBar setLeftText(CharSequence text, OnClickListener listener) {
        setLeftText(text);
        leftTv.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftText(CharSequence text, int color) {
        setLeftText(text);
        leftTv.setTextColor(color);
        return this;
    }

    public TitleBar setLeftText(CharSequence text, int color, OnClickListener listener) {
        setLeftText(text, color);
        leftTv.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftVisibility(int visibility) {
        leftIv.setVisibility(visibility);
        leftTv.setVisibility(visibility == VISIBLE && leftTv.getText().length() == 0 ? GONE : visibility);
        return this;
    }

    public TitleBar setLeftImageClickable(boolean clickable) {
        leftIv.setClickable(clickable);
        return this;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    // ---- right ----

    public TitleBar setRightText(CharSequence text) {
        rightTv.setText(text);
        rightTv.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setRightText(CharSequence text, OnClickListener listener) {
        setRightText(text);
        rightTv.setOnClickListener(listener);
        return this;
    }

    public TitleBar setRightText(CharSequence text, int color) {
        setRightText(text);
        rightTv.setTextColor(color);
        return this;
    }

    public TitleBar setRightText(CharSequence text, int color, OnClickListener listener) {
        setRightText(text, color);
        rightTv.setOnClickListener(listener);
        return this;
    }

    /** Whether the right text can be clicked; a disabled one is greyed. */
    public TitleBar setRightTextEnable(boolean enabled) {
        rightTv.setEnabled(enabled);
        rightTv.setAlpha(enabled ? 1f : 0.4f);
        return this;
    }

    public TitleBar setRightTextVisibility(int visibility) {
        rightTv.setVisibility(visibility);
        return this;
    }

    /** The right image (0 or -1 hides it) and its click listener. */
    public TitleBar setRightImage(int resId, OnClickListener listener) {
        if (resId == 0 || resId == -1) {
            rightIv.setVisibility(GONE);
        } else {
            rightIv.setImageResource(resId);
            rightIv.setVisibility(VISIBLE);
        }
        rightIv.setOnClickListener(listener);
        return this;
    }

    /** The image left of the right image (0 or -1 hides it) and its click listener. */
    public TitleBar setSecondRightImage(int resId, OnClickListener listener) {
        if (resId == 0 || resId == -1) {
            secondRightIv.setVisibility(GONE);
        } else {
            secondRightIv.setImageResource(resId);
            secondRightIv.setVisibility(VISIBLE);
        }
        secondRightIv.setOnClickListener(listener);
        return this;
    }

    public TitleBar setRightIvVisibility(int visibility) {
        rightIv.setVisibility(visibility);
        return this;
    }

    /** Shows or hides the whole right side: text and images. */
    public TitleBar setRightVisibility(int visibility) {
        rightTv.setVisibility(visibility);
        rightIv.setVisibility(visibility);
        secondRightIv.setVisibility(visibility);
        return this;
    }

    public TextView getRightText() {
        return rightTv;
    }

    public ImageView getRightImage() {
        return rightIv;
    }

    // ---- bar ----

    public TitleBar setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
        return this;
    }

    public TitleBar setTitleBarBackgroundColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public TitleBar setTitleBarBackground(int resId) {
        setBackgroundResource(resId);
        return this;
    }

    /** A page's bar style: the plain bar of a page with only a back arrow on the left. */
    public TitleBar setStyle(int style) {
        leftIv.setImageResource(R.drawable.titlebar_back_light);
        leftIv.setVisibility(VISIBLE);
        return this;
    }

    /** The dot beside the left image that tells a firmware upgrade is available. */
    public TitleBar setUpgradeTipVisibility(int visibility) {
        upgradeTip.setVisibility(visibility);
        return this;
    }
}
