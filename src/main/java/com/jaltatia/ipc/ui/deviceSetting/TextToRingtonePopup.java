/*
 * Full-screen action-sheet popup that lists text choices, marks the current one and hands the
 * final choice back through OnSelectListener. Tapping a row stores its position and closes the
 * popup, while tapping the mask or cancel only closes it. Every close runs onDismiss, which
 * reports selectedIndex, so a cancelled popup reports the index it was opened with.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActionSheetPopupWindow;

import java.util.List;

public class TextToRingtonePopup extends BaseActionSheetPopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private String hint;
    private List<String> items;
    private int selectedIndex;
    private OnSelectListener listener;

    public TextToRingtonePopup(Context context, String hint, List<String> items, int selectedIndex, OnSelectListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_window_text_to_ringtone_choose, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.hint = hint;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        // Runs last so that hint, items and selectedIndex are already set when the views read
        // them.
        setupViews();
    }

    private void setupViews() {
        // Registering itself as the dismiss listener makes onDismiss the single place where the
        // result is delivered.
        setOnDismissListener(this);
        View v = getContentView();
        v.findViewById(R.id.mask_view).setOnClickListener(this);
        v.findViewById(R.id.text_to_ringtone_popup_cancel).setOnClickListener(this);
        TextView hintTV = v.findViewById(R.id.text_to_ringtone_popup_hint);
        hintTV.setText(hint);
        RecyclerView rv = v.findViewById(R.id.text_to_ringtone_popup_rv);
        rv.setLayoutManager(new LinearLayoutManager(v.getContext()));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a small divider below it, and the first row also gets one above,
                // so the lines both separate and bound the list; three rows give four dividers.
                outRect.bottom = parent.getResources().getDimensionPixelOffset(R.dimen.common_small_divider_height);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = parent.getResources().getDimensionPixelOffset(R.dimen.common_small_divider_height);
                }
            }
        });
        TextToRingtoneChooseAdapter adapter = new TextToRingtoneChooseAdapter(items, selectedIndex, new TextToRingtoneChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stored before dismiss so that onDismiss reports the tapped position and not the
                // starting one.
                selectedIndex = position;
                dismiss();
            }
        });
        rv.setAdapter(adapter);
    }

    @NonNull
    @Override
    protected View getContentContainer() {
        // Returns the sheet body from the inflated layout to the base popup class.
        return getContentView().findViewById(R.id.text_to_ringtone_popup_content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the mask and cancel views reach here, because setupViews registers this listener on
        // just those two.
        if (id == R.id.mask_view || id == R.id.text_to_ringtone_popup_cancel) {
            dismiss();
        }
    }

    // Reports the current selection whenever the popup closes
    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onSelected(selectedIndex);
        }
    }

    interface OnSelectListener {
        void onSelected(int selectedIndex);
    }

    @Nullable
    @Override
    protected View getMaskView() {
        return getContentView().findViewById(R.id.mask_view);
    }
}
