/*
 * Shows a dialog with one radio button per fisheye type, built in code from TYPE_TEXTS, with the
 * type given to newInstance checked. Each tap on a button reports that button's index to the
 * listener, and the cancel button reports onCancel. The current type travels in the arguments, but
 * the listener is a plain field, so a recreated dialog has no listener until one is set again.
 * Until then the null checks make every tap do nothing.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.DialogBinder;

/**
 * Picks the fisheye type (0 to 4) of a camera-display channel, starting on the current one. The
 * listener gets the chosen type, or a cancel.
 */
public class DisplaySetFishEyeConfigDialog extends BaseCustomLayoutDialog {

    public interface OnFishEyeConfigListener {
        void onCancel();

        void onSelect(int type);
    }

    /**
     * A string's index in this array is the type number the listener receives, so the order must
     * match the device's numbering, and a sixth entry would offer type 5.
     */
    private static final int[] TYPE_TEXTS = {
            R.string.camera_display_set_fisheye_type_0,
            R.string.camera_display_set_fisheye_type_1,
            R.string.camera_display_set_fisheye_type_2,
            R.string.camera_display_set_fisheye_type_3,
            R.string.camera_display_set_fisheye_type_4};

    private OnFishEyeConfigListener listener;

    public static DisplaySetFishEyeConfigDialog newInstance(int currentType) {
        DisplaySetFishEyeConfigDialog dialog = new DisplaySetFishEyeConfigDialog();
        Bundle args = new Bundle();
        args.putInt("fish_eye_type", currentType);
        dialog.setArguments(args);
        return dialog;
    }

    public DisplaySetFishEyeConfigDialog() {
        setLayoutId(R.layout.dialog_display_set_fish_eye_config);
        setDialogBinder(new DialogBinder() {
            @Override
            public void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog dialog) {
                // A missing argument means type 0, and a type outside 0 to 4 leaves no button
                // checked.
                int currentType = getArguments() == null ? 0 : getArguments().getInt("fish_eye_type", 0);
                RadioGroup typeGroup = holder.findView(R.id.display_fish_eye_type_group);
                for (int type = 0; type < TYPE_TEXTS.length; type++) {
                    RadioButton typeButton = new RadioButton(getContext());
                    // Each button needs its own id, because RadioGroup.check selects by id.
                    typeButton.setId(View.generateViewId());
                    typeButton.setText(TYPE_TEXTS[type]);
                    typeGroup.addView(typeButton);
                    if (type == currentType) {
                        typeGroup.check(typeButton.getId());
                    }
                    // The loop counter is copied into a final local so the click listener can
                    // capture it; a tap on the third button reports 2.
                    final int selectedType = type;
                    typeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is told even when the tapped type was already checked.
                            if (listener != null) {
                                listener.onSelect(selectedType);
                            }
                        }
                    });
                }
                holder.setClickById(R.id.display_fish_eye_cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
            }
        });
    }

    public DisplaySetFishEyeConfigDialog setOnFishEyeConfigListener(OnFishEyeConfigListener listener) {
        this.listener = listener;
        return this;
    }
}
