package com.jaltatia.ipc.common;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A sheet that slides up from the bottom over a dimmed mask: a tap on the mask closes it, and the sheet
 * slides down before the popup goes. Subclasses give the sheet and the mask views of their layout and
 * hear onDismiss when it has closed.
 */
public abstract class BaseActionSheetPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private static final long DURATION = 250;
    private boolean closing;

    public BaseActionSheetPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setOnDismissListener(this);
    }

    /** The sheet that slides. */
    @NonNull
    protected abstract View getContentContainer();

    /** The dimmed area around the sheet, or null. */
    @Nullable
    protected abstract View getMaskView();

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        closing = false;
        View mask = getMaskView();
        if (mask != null) {
            mask.setOnClickListener(v -> dismiss());
        }
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(DURATION);
        getContentContainer().startAnimation(in);
    }

    /** Slides the sheet down, then closes the popup. */
    @Override
    public void dismiss() {
        if (closing || !isShowing()) {
            super.dismiss();
            return;
        }
        closing = true;
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        out.setDuration(DURATION);
        out.setFillAfter(true);
        View sheet = getContentContainer();
        sheet.startAnimation(out);
        sheet.postDelayed(BaseActionSheetPopupWindow.super::dismiss, DURATION);
    }
}
