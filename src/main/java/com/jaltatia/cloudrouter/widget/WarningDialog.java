/*
 * Builds a non-cancelable warning dialog from a fixed layout holding a title, content text, an
 * icon, and either a single middle button or a left and right pair. The constructor inflates the
 * layout, then binds views, then listeners, since bindListeners dereferences the buttons; a
 * subclass overriding bindViews must still set all three. setButtonMode picks the visible button
 * row, every button click goes to one WarningClickListener, and create returns a one-button dialog
 * with centred content and an OK label.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.res.LayoutIds;
import app.res.StringResources;
import app.res.StyleResources;
import app.res.ViewIds;

/**
 * General warning dialog
 * One button mode: only a middle button.
 * Two button mode: left and right button.
 */
public class WarningDialog extends Dialog implements View.OnClickListener {

    protected TextView titleView, contentView;
    protected Button leftButton, middleButton, rightButton;
    protected ImageView iconView;

    private WarningClickListener clickListener;

    /**
     * setButtonMode treats this value as the single middle button, 0 as no buttons, and any other
     * value as the two-button row.
     */
    static final int BUTTON_MODE_ONE_BUTTON = 1;


    public WarningDialog(Context context) {
        super(context, StyleResources.custom_dialog);
        setContentView(LayoutIds.dialog_warning);
        bindViews();
        bindListeners();

        setCancelable(false);
    }

    protected void bindViews() {
        titleView = (TextView) findViewById(ViewIds.dialog_warning_title);
        contentView = (TextView) findViewById(ViewIds.tv_dialog_warning_content);
        TextView secondLayerContentView = (TextView) findViewById(ViewIds.tv_dialog_warning_content_secondlayer);
        leftButton = (Button) findViewById(ViewIds.btn_dialog_warning_left);
        rightButton = (Button) findViewById(ViewIds.btn_dialog_warning_right);
        middleButton = (Button) findViewById(ViewIds.btn_dialog_warning_middle);
        iconView = (ImageView) findViewById(ViewIds.iv_warning_dialog_img);
    }

    /**
     * set button mode.
     * mode: 0: no buttons, 1: one button, otherwise two buttons.
     *
     * @param Mode the button mode
     */
    public void setButtonMode(int Mode) {
        // Example: mode 2 hides the one-button row and shows the left and right pair.
        if (Mode == BUTTON_MODE_ONE_BUTTON) {
            findViewById(ViewIds.layout_dialog_one_button).setVisibility(View.VISIBLE);
            findViewById(ViewIds.layout_dialog_two_button).setVisibility(View.GONE);
        }else if (Mode == 0){
            findViewById(ViewIds.layout_dialog_one_button).setVisibility(View.GONE);
            findViewById(ViewIds.layout_dialog_two_button).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.layout_dialog_one_button).setVisibility(View.GONE);
            findViewById(ViewIds.layout_dialog_two_button).setVisibility(View.VISIBLE);
        }
    }


    public void setTitleResId(@StringRes int StringResource) {
        // Both title setters also show the title view, so a title appears even if the view was
        // hidden.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(StringResource);
    }

    /** The button that confirms a one-button dialog (the middle one). */
    public Button getConfirmButton() {
        return middleButton;
    }

    /** Content mode 1: the content is a message on its own, centred. */
    public void setContentMode(int mode) {
        // Any other mode leaves the current gravity as it is.
        if (mode == 1) {
            contentView.setGravity(Gravity.CENTER);
        }
    }

    /** Dialog style 1: a question in the title alone, without content. */
    public void setDialogStyle(int style) {
        // Other styles do not show the content again; only the setContent variants do.
        if (style == 1) {
            contentView.setVisibility(View.GONE);
        }
    }

    public Button getMiddleButton() {
        return middleButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    protected void bindListeners() {
        // A direct setOnClickListener on one of these buttons, as a subclass may do, replaces this
        // and bypasses the shared listener.
        middleButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Without a listener clicks do nothing, and this handler never dismisses the dialog.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setContent(String content) {
        contentView.setText(content);
        // Each content setter also makes the view visible, which undoes setDialogStyle(1).
        contentView.setVisibility(View.VISIBLE);
    }

    public void setContentSpanned(Spanned content) {
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setContentRes(int content) {
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setClickListener(WarningClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only the layout and the OK label are set; dismissing on OK is left to a click listener.
     */
    public static WarningDialog create(Context context) {
        WarningDialog dialog = new WarningDialog(context);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setButtonMode(WarningDialog.BUTTON_MODE_ONE_BUTTON);
        dialog.getMiddleButton().setText(StringResources.common_ok);
        return dialog;
    }

    public interface WarningClickListener {
        void onClick(View v);
    }

}
