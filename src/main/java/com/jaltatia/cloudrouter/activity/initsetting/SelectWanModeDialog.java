/*
 * Shows a bottom-anchored sheet offering three WAN connection modes plus cancel, and reports the
 * chosen mode to the host activity as an int code. The host receives the choice only if it
 * implements WanModeListener, which onAttach checks. onCreateView wires the four option views to
 * onClick, and onStart restyles the dialog window once it exists.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.jaltatia.cloudrouter.util.ViewUtils;

import app.res.LayoutIds;
import app.res.StyleResources;
import app.res.ViewIds;

public class SelectWanModeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Null when the host activity does not implement WanModeListener; every mode selection is then
     * ignored.
     */
    private WanModeListener listener;

    public interface WanModeListener {
        void onModeSelected(int mode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.layout_setting_guide_select_wan_mode_dialog, container, false);
        Dialog dialog = getDialog();
        ViewUtils.setClickListeners(this, new View[]{view.findViewById(ViewIds.select_mode_pppoe_tv),
                view.findViewById(ViewIds.select_mode_dynamic_tv),
                view.findViewById(ViewIds.select_mode_static_tv),
                view.findViewById(ViewIds.select_mode_cancel_tv)});
        // Requested while the view is being built, before the fragment sets the dialog's content,
        // because window features must be requested before that point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof WanModeListener) {
            this.listener = (WanModeListener) activity;
        }
    }

    /**
     * Maps each option view to a fixed mode code: PPPoE sends 3, dynamic sends 1 and static sends
     * 2. Picking a mode does not dismiss the dialog; only the cancel view does, so the listener
     * decides what happens next.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.select_mode_pppoe_tv) {
            if (listener != null) {
                listener.onModeSelected(3);
            }
        } else if (id == ViewIds.select_mode_dynamic_tv) {
            if (listener != null) {
                listener.onModeSelected(1);
            }
        } else if (id == ViewIds.select_mode_static_tv) {
            if (listener != null) {
                listener.onModeSelected(2);
            }
        } else if (id == ViewIds.select_mode_cancel_tv) {
            this.dismiss();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Stretches the window to full width at the bottom of the screen with a light 0.3 dim. The
        // transparent background replaces the default dialog frame so the layout's own look shows.
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();    //获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.BOTTOM;
            p.dimAmount = 0.3f;
            window.setWindowAnimations(StyleResources.PopDialogAnimation);
            window.setAttributes(p);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
