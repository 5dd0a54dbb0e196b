/*
 * Shows a one-button dialog titled with an error code's message string, falling back to a generic
 * unknown-error title.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.res.StringResources;

public class ErrorCodeDialog extends WarningDialog {

    private Context context;

    public ErrorCodeDialog(Context context, int errCode) {
        super(context);
        this.context = context;
        setButtonMode(WarningDialog.BUTTON_MODE_ONE_BUTTON);
        showErrorCode(errCode);
        // Replaces the listener the parent set on this button, so middle-button clicks dismiss the
        // dialog instead of reaching a WarningClickListener.
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Show the error message associated with error code.
     *
     * @param errCode the error code
     */
    public void showErrorCode(int errCode) {
        // Looks for a string named error_ plus the absolute code, so -5 and 5 both map to error_5;
        // getIdentifier returns 0 when no such string exists.
        int resId = context.getResources().getIdentifier(
                "error_" + Math.abs(errCode), "string", "com.jaltatia.cloudrouter");
        setTitleResId(resId == 0 ? StringResources.error_unknown : resId);
        setContentGravity(Gravity.CENTER_HORIZONTAL);
    }

}
