package com.jaltatia.tpdiscover.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A message dialog with a title, an optional content text and a row of buttons, each given an id,
 * a text and a colour. A tap on a button reports its id to the OnButtonClickListener; the listener
 * dismisses the dialog itself.
 */
public class TipsDialog extends DialogFragment {

    private static final String ARG_TITLE = "tips_title";
    private static final String ARG_CONTENT = "tips_content";
    private static final String ARG_CANCELABLE = "tips_cancelable";
    private static final String ARG_VERTICAL = "tips_vertical";

    public interface OnButtonClickListener {
        void onButtonClick(int id, TipsDialog dialog);
    }

    private final ArrayList<int[]> buttonIds = new ArrayList<>();
    private final ArrayList<String> buttonTexts = new ArrayList<>();
    private OnButtonClickListener listener;

    /**
     * @param cancelable     whether back and a touch outside close the dialog
     * @param verticalButtons buttons one under the other instead of side by side
     */
    public static TipsDialog newInstance(String title, String content, boolean cancelable, boolean verticalButtons) {
        TipsDialog dialog = new TipsDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        args.putBoolean(ARG_VERTICAL, verticalButtons);
        dialog.setArguments(args);
        return dialog;
    }

    public TipsDialog addButton(int id, String text, int colorRes) {
        buttonIds.add(new int[]{id, colorRes});
        buttonTexts.add(text);
        return this;
    }

    public TipsDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        setCancelable(args.getBoolean(ARG_CANCELABLE));
        Dialog dialog = new Dialog(requireContext());
        int pad = dp(20);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(requireContext());
        title.setText(args.getString(ARG_TITLE));
        title.setTextColor(0xDE000000);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        String contentText = args.getString(ARG_CONTENT);
        if (!TextUtils.isEmpty(contentText)) {
            TextView content = new TextView(requireContext());
            content.setText(contentText);
            content.setTextColor(0x99000000);
            content.setGravity(Gravity.CENTER);
            content.setPadding(0, dp(8), 0, 0);
            root.addView(content);
        }
        LinearLayout buttons = new LinearLayout(requireContext());
        boolean vertical = args.getBoolean(ARG_VERTICAL);
        buttons.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        buttons.setPadding(0, dp(12), 0, 0);
        for (int i = 0; i < buttonIds.size(); i++) {
            final int id = buttonIds.get(i)[0];
            TextView button = new TextView(requireContext());
            button.setText(buttonTexts.get(i));
            button.setTextColor(ContextCompat.getColor(requireContext(), buttonIds.get(i)[1]));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, dp(12), 0, dp(12));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onButtonClick(id, TipsDialog.this);
                    }
                }
            });
            buttons.addView(button, vertical
                    ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
