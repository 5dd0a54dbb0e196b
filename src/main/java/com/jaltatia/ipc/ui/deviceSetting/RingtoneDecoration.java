/*
 * Decorates the ringtone list with section gaps, header texts and dividers. Section boundaries
 * come from the sizes of the system and custom lists passed in. The fields keep those list
 * objects, so each layout and draw pass uses their current sizes. getItemOffsets leaves gaps below
 * position 0 and below position systemRingtones.size(). onDraw writes the system and custom
 * headers into those gaps, and onDrawOver paints dividers over the rows.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.AudioRingtoneAdjustBean;

import app.log.DisplayUtils;

import java.util.ArrayList;

public class RingtoneDecoration extends RecyclerView.ItemDecoration {
    private ArrayList<AudioRingtoneAdjustBean> systemRingtones;
    private ArrayList<AudioRingtoneAdjustBean> customRingtones;

    public RingtoneDecoration(ArrayList<AudioRingtoneAdjustBean> systemRingtones, ArrayList<AudioRingtoneAdjustBean> customRingtones) {
        this.systemRingtones = systemRingtones;
        this.customRingtones = customRingtones;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // Row 0 gets 16dp above it and 36dp below. onDraw writes the system header in that gap,
        // 23dp under the row's bottom edge.
        if (position == 0) {
            outRect.top = DisplayUtils.dpToPx(16, parent.getContext());
            outRect.bottom = DisplayUtils.dpToPx(36, parent.getContext());
        } else if (position >= systemRingtones.size()) {
            // With 3 system ringtones, position 3, the last system row, gets 36dp below it for the
            // custom header.
            if (position == systemRingtones.size()) {
                outRect.bottom = DisplayUtils.dpToPx(36, parent.getContext());
            } else if (position >= systemRingtones.size() + customRingtones.size()) {

            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DisplayUtils.dpToPx(12, parent.getContext()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        textPaint.setColor(parent.getResources().getColor(R.color.black_60));

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // Headers are drawn relative to each visible row, so they scroll with the row they
            // follow.
            int index = parent.getChildAdapterPosition(child);
            if (index == 0) {
                c.drawText(parent.getResources().getString(R.string.setting_ringtone_system), child.getLeft() + DisplayUtils.dpToPx(16, parent.getContext()), child.getBottom() + DisplayUtils.dpToPx(23, parent.getContext()), textPaint);
            } else if (index == systemRingtones.size()) {
                c.drawText(parent.getResources().getString(R.string.setting_ringtone_custom), child.getLeft() + DisplayUtils.dpToPx(16, parent.getContext()), child.getBottom() + DisplayUtils.dpToPx(23, parent.getContext()), textPaint);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int dividerHeight = parent.getResources().getDimensionPixelOffset(R.dimen.common_small_divider_height);
        int insetWidth = DisplayUtils.dpToPx(16, parent.getContext());

        Paint paint = new Paint();
        paint.setColor(parent.getResources().getColor(R.color.light_gray_4));

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            int index = parent.getChildAdapterPosition(child);
            // Row 0 gets a top line and a full-width bottom line. The first row of each section
            // gets a top line and an inset bottom only when its section has more than one entry.
            // The last row of each section gets a full-width bottom, and other rows before the end
            // of the custom list get an inset bottom.
            if (index == 0) {
                drawDivider(c, paint, child, dividerHeight);
                drawInsetDivider(c, paint, child, dividerHeight, 0);
            } else if (index == 1 || index == systemRingtones.size() + 1) {
                drawDivider(c, paint, child, dividerHeight);
                drawInsetDivider(c, paint, child, dividerHeight, ((index == 1 ? systemRingtones.size() : customRingtones.size()) > 1) ? insetWidth : 0);
            } else if (index == systemRingtones.size() || index == systemRingtones.size() + customRingtones.size()) {
                drawInsetDivider(c, paint, child, dividerHeight, 0);
            } else if (index < systemRingtones.size() || index < systemRingtones.size() + customRingtones.size()) {
                drawInsetDivider(c, paint, child, dividerHeight, insetWidth);
            }

        }
    }

    /**
     * Paints a full-width band dividerHeight tall along the row's top edge.
     */
    private void drawDivider(Canvas c, Paint paint, View child, int dividerHeight) {
        c.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getTop() + dividerHeight, paint);
    }

    private void drawInsetDivider(Canvas c, Paint paint, View child, int dividerHeight, int insetWidth) {
        // The divider fills the dividerHeight band at the row's bottom edge, inset on both sides.
        c.drawRect(child.getLeft() + insetWidth, child.getBottom() - dividerHeight, child.getRight() - insetWidth, child.getBottom(), paint);
    }
}
