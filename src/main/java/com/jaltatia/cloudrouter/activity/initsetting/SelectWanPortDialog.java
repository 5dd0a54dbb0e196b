/*
 * Builds a bottom sheet that lists router ports from a WanPortMap argument and reports the tapped
 * port's ID to the host activity. onCreateView reads the map from the "port" argument and adds one
 * clickable row per entry. onAttach picks up the host as PortSelectListener. onStart applies the
 * same full-width, bottom-anchored window styling as the mode dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.ViewUtils;

import app.res.ColorResources;
import app.res.LayoutIds;
import app.res.StyleResources;
import app.res.ViewIds;

public class SelectWanPortDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only when the host implements PortSelectListener; otherwise taps on port rows do
     * nothing.
     */
    private PortSelectListener listener;


    public interface PortSelectListener {
        void onPortSelected(String portId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The caller must put a WanPortMap under "port" in the arguments. No null check follows,
        // so a missing map fails in the loop below.
        final WanPortMap map = (WanPortMap) getArguments().getSerializable("port");
        View view = inflater.inflate(LayoutIds.layout_setting_guide_select_wan_port_dialog, container, false);
        LinearLayout itemContainer = view.findViewById(ViewIds.select_port_item_container);

        // Rows follow HashMap iteration order, which is not insertion order, so the on-screen port
        // order is not fixed. An entry with key k and name n displays n and reports k.
        for (final String key : map.getPorts().keySet()) {
            TextView portItem = new TextView(getActivity());
            final String value = map.getPorts().get(key);
            portItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            portItem.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorResources.white));
            // Padding is 16 dp horizontally and 12 dp vertically, converted to pixels. The
            // setTextSize(float) call below is in sp.
            portItem.setPadding(AppUtil.dpToPx(16), AppUtil.dpToPx(12), AppUtil.dpToPx(16), AppUtil.dpToPx(12));
            portItem.setText(value);
            portItem.setTextColor(ContextCompat.getColor(getActivity(), ColorResources.black_80));
            portItem.setTextSize(20f);
            portItem.setGravity(Gravity.CENTER);
            portItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting a port leaves the dialog open; dismissing it is up to the listener
                    // or the cancel row.
                    if (listener != null){
                        listener.onPortSelected(key);
                    }
                }
            });
            itemContainer.addView(portItem);
        }

        Dialog dialog = getDialog();
        // Only the cancel view goes through this fragment's onClick; port rows carry their own
        // anonymous listeners.
        ViewUtils.setClickListeners(this, new View[]{view.findViewById(ViewIds.select_port_cancel_tv)});
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PortSelectListener) {
            this.listener = (PortSelectListener) activity;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.select_port_cancel_tv) {
            this.dismiss();
        }

    }

    @Override
    public void onStart() {
        // Runs after the dialog's window exists, so its layout params can be changed here rather
        // than in onCreateView.
        super.onStart();
        Window window = getDialog().getWindow();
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
