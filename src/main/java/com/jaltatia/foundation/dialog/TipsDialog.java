/*
 * Built through newInstance plus chained addButton and listener calls before it is shown. Title,
 * content text and both flags go into the fragment arguments; buttons, listeners and styled
 * content are held only in this instance's fields. createView builds the views from both sources,
 * and onViewCreated then calls the OnViewCreatedListener, which may call setContent.
 */
package com.jaltatia.foundation.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A message dialog with a title, an optional content text and a row of buttons; each button has an id
 * that the click listener receives. Without a listener a button just closes the dialog.
 */
public class TipsDialog extends BaseDialog {

    public static final String TAG = "TipsDialog";

    private static final String ARG_TITLE = "tips_title";
    private static final String ARG_CONTENT = "tips_content";
    private static final String ARG_TITLE_BOLD = "tips_title_bold";
    private static final String ARG_OUTSIDE_CANCEL = "tips_outside_cancel";

    /** Told which button (by the id given to addButton) was clicked. */
    public interface OnButtonClickListener {
        void onButtonClick(int id, TipsDialog dialog);
    }

    /** Told when the dialog's views exist, e.g. to set a styled content text. */
    public interface OnViewCreatedListener {
        void onViewCreated();
    }

    /**
     * One button waiting to be added: id is passed back to the listener, and colorRes 0 keeps the
     * layout's own text color.
     */
    private static class Button {
        final int id;
        final String text;
        final int colorRes;

        Button(int id, String text, int colorRes) {
            this.id = id;
            this.text = text;
            this.colorRes = colorRes;
        }
    }

    private final List<Button> buttons = new ArrayList<>();
    private OnButtonClickListener onClickListener;
    private OnViewCreatedListener onViewCreatedListener;
    /**
     * Kept apart from the String argument so a styled CharSequence is shown as given; when not
     * null it takes precedence in createView.
     */
    private CharSequence content;
    /**
     * Null until createView runs; setContent checks it, so it can be called before the view
     * exists.
     */
    private TextView contentTv;

    /**
     * @param title        the title, or null/"" for none
     * @param content      the text under the title, or null/"" for none
     * @param titleBold    whether the title is bold
     * @param outsideCancel whether a touch outside closes the dialog
     */
    public static TipsDialog newInstance(String title, String content, boolean titleBold, boolean outsideCancel) {
        TipsDialog dialog = new TipsDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putBoolean(ARG_TITLE_BOLD, titleBold);
        args.putBoolean(ARG_OUTSIDE_CANCEL, outsideCancel);
        // Content is stored in the field and as a String argument, so createView can use the
        // argument when the field is null.
        dialog.setArguments(args);
        dialog.content = content;
        return dialog;
    }

    public TipsDialog addButton(int id, String text) {
        return addButton(id, text, 0);
    }

    /**
     * Buttons appear in the order added; one added after the view is built does not appear until
     * createView runs again.
     */
    public TipsDialog addButton(int id, String text, int colorRes) {
        buttons.add(new Button(id, text, colorRes));
        return this;
    }

    public TipsDialog setOnClickListener(OnButtonClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public TipsDialog setOnViewCreatedListener(OnViewCreatedListener listener) {
        this.onViewCreatedListener = listener;
        return this;
    }

    /**
     * Stores content and, once the view exists, shows it, hiding the text view when content is
     * null or empty.
     */
    public void setContent(CharSequence content) {
        this.content = content;
        if (contentTv != null) {
            contentTv.setText(content);
            contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Read from the arguments; without arguments an outside touch does not close the dialog.
     */
    @Override
    protected boolean isDismissOnTouchOutside() {
        return getArguments() != null && getArguments().getBoolean(ARG_OUTSIDE_CANCEL);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.foundation_dialog_tips, container, false);
        // Without arguments an empty Bundle is used, so the title is hidden and not bold and the
        // content comes only from the field.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView titleTv = view.findViewById(R.id.foundation_tips_title_tv);
        String title = args.getString(ARG_TITLE);
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleTv.setTypeface(null, args.getBoolean(ARG_TITLE_BOLD) ? Typeface.BOLD : Typeface.NORMAL);
        contentTv = view.findViewById(R.id.foundation_tips_content_tv);
        setContent(content != null ? content : args.getString(ARG_CONTENT));
        LinearLayout buttonLayout = view.findViewById(R.id.foundation_tips_button_layout);
        for (final Button button : buttons) {
            TextView buttonTv = (TextView) inflater.inflate(R.layout.foundation_dialog_tips_button, buttonLayout, false);
            buttonTv.setText(button.text);
            if (button.colorRes != 0) {
                buttonTv.setTextColor(getResources().getColor(button.colorRes));
            }
            // With a listener the click is only reported and the listener must close the dialog
            // itself; without one the dialog closes through dismissAllowingStateLoss, which
            // doesn't fail when the state has already been saved.
            buttonTv.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onButtonClick(button.id, TipsDialog.this);
                } else {
                    dismissAllowingStateLoss();
                }
            });
            buttonLayout.addView(buttonTv);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after createView has set contentTv, so the listener can change the content with
        // setContent.
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onViewCreated();
        }
    }
}
