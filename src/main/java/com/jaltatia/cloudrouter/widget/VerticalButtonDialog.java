/*
 * Shows a dialog with three stacked buttons and forwards every button click to one listener, which
 * tells the buttons apart by the clicked view. The constructor inflates the layout before binding
 * views and attaching itself as their listener, since both steps need the inflated buttons.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import app.res.LayoutIds;
import app.res.StyleResources;
import app.res.ViewIds;

public class VerticalButtonDialog extends Dialog implements View.OnClickListener {

    private Button topButton, middleButton, bottomButton;

    private ButtonClickListener clickListener;

    public VerticalButtonDialog(@NonNull Context context) {
        super(context, StyleResources.custom_dialog);
        setContentView(LayoutIds.dialog_vertical_button);
        bindViews();
        setListeners();

        // Back presses and outside touches do not cancel it, and its own click handling never
        // dismisses it, so closing is up to the listener or the caller.
        setCancelable(false);
    }

    private void bindViews() {
        topButton = (Button) findViewById(ViewIds.btn_dialog_warning_top);
        middleButton = (Button) findViewById(ViewIds.btn_dialog_warning_middle);
        bottomButton = (Button) findViewById(ViewIds.btn_dialog_warning_bottom);
    }

    private void setListeners() {
        topButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    public Button getMiddleButton() {
        return middleButton;
    }

    public Button getTopButton() {
        return topButton;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are ignored.
        if (clickListener != null) {
            clickListener.onButtonClick(view);
        }
    }

    public interface ButtonClickListener {
        void onButtonClick(View view);
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.clickListener = listener;
    }

}
