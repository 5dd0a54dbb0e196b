/*
 * Builds a horizontal, vertically centered row in code from three children: a title text, a value
 * text and an image view. Callers set the title from a string resource and set the value's text or
 * color, or style the value directly through getRightTextView.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row: a title on the left, a text (with an optional tag or red dot) on the right, and an arrow. */
public class DoubleTextImageViewItem extends LinearLayout {
    private final TextView leftTextView;
    private final TextView rightTextView;

    public DoubleTextImageViewItem(Context context) {
        this(context, null);
    }

    public DoubleTextImageViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftTextView = new TextView(context);
        rightTextView = new TextView(context);
        // Zero width with weight 1 makes the title take all the space left over by the value and
        // the image, which keeps those two at the right end.
        addView(leftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftText(int resId) {
        leftTextView.setText(resId);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }
}
