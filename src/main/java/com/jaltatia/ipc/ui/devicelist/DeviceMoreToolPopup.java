/*
 * Drop-down popup with four actions: toggle the protect mode, toggle the picture mode, sort, and
 * search. The current modes are passed in at construction and set the icons and texts once in
 * setupContent. Each click reports the chosen action through MoreToolListener and then closes the
 * popup. dismiss reports the close exactly once, even when it is called again.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import com.jaltatia.ipc.R;

public class DeviceMoreToolPopup extends PopupWindow {

    /**
     * Callbacks to the screen that opened the popup. The two mode callbacks receive the mode to
     * switch to, not the current one.
     */
    interface MoreToolListener {
        void onPopupDismissed();

        void onPictureModeSelected(int mode);

        void onSortRankClick();

        void onProtectModeSelected(int mode);

        void onSearchClick();
    }

    private Context context;
    private MoreToolListener listener;
    /**
     * Guards dismiss so that onPopupDismissed and super.dismiss run only on the first call.
     */
    private boolean dismissed;
    private int protectMode;
    private int pictureMode;

    public DeviceMoreToolPopup(Context context, MoreToolListener listener, int protectMode, int pictureMode) {
        super(LayoutInflater.from(context).inflate(R.layout.devicelist_more_tool_popup_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.listener = listener;
        this.dismissed = false;
        this.protectMode = protectMode;
        this.pictureMode = pictureMode;
        setupContent();
    }

    @Override
    public void dismiss() {
        // A row click calls dismiss, and closing the window can lead to dismiss being called
        // again. This early return stops the listener from hearing about one close twice.
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (null != listener)
            listener.onPopupDismissed();
        super.dismiss();
    }

    /**
     * Anchors the popup below the given view, shifted 12dp to the left with no vertical shift. The
     * animation is set to a style that turns off the animation.
     */
    void showAtView(View mask) {
        setAnimationStyle(R.style.popup_anim_none);
        showAsDropDown(mask,
                -DisplayUtils.dpToPx(12, context),
                DisplayUtils.dpToPx(0, context));
    }

    private void setupContent() {
        View contentView = getContentView();
        // Draws the content in a software layer instead of a hardware one.
        contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Gives the popup an empty background. Together with touchable and outside-touchable, this
        // lets a tap outside the window close it.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);

        ImageView protectModeIV = contentView.findViewById(R.id.protect_mode_iv);
        TextView protectModeTV = contentView.findViewById(R.id.protect_mode_tv);
        TextView protectModeSwitchHintTV = contentView.findViewById(R.id.protect_mode_switch_hint_tv);

        // When there are no devices, the protect-mode row shows its disabled icon, grey text and
        // no switch hint, and it can't be clicked.
        boolean hasAnyDevice = DisplayUtils.hasAnyDevice(context);

        // Mode 1 is shown as at-home, and any other value is shown as outdoors. The hint names the
        // opposite mode.
        if (protectMode == 1) {
            ViewUtils.setImageResource(protectModeIV, hasAnyDevice ? R.drawable.device_list_home_act_circle : R.drawable.device_list_home_dis_circle);
            ViewUtils.setText(protectModeTV, context.getString(R.string.devicelist_protect_mode_at_home));
            ViewUtils.setText(protectModeSwitchHintTV, context.getString(R.string.devicelist_protect_mode_switch_to_outdoors));
        } else {
            ViewUtils.setImageResource(protectModeIV, hasAnyDevice ? R.drawable.device_list_outdoors_act_circle : R.drawable.device_list_outdoors_dis_circle);
            ViewUtils.setText(protectModeTV, context.getString(R.string.devicelist_protect_mode_outdoors));
            ViewUtils.setText(protectModeSwitchHintTV, context.getString(R.string.devicelist_protect_mode_switch_to_at_home));
        }
        ViewUtils.setTextColor(protectModeTV, hasAnyDevice ? context.getResources().getColor(R.color.black_80) : context.getResources().getColor(R.color.black_30));
        ViewUtils.setViewsVisibility(hasAnyDevice ? View.VISIBLE : View.GONE, protectModeSwitchHintTV);

        contentView.findViewById(R.id.protect_mode_layout).setEnabled(hasAnyDevice);
        contentView.findViewById(R.id.protect_mode_layout).setClickable(hasAnyDevice);
        contentView.findViewById(R.id.protect_mode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onProtectModeSelected(protectMode == 1 ? 2 : 1);
                dismiss();
            }
        });

        ImageView pictureModeIV = contentView.findViewById(R.id.picture_mode_iv);
        TextView pictureModeTV = contentView.findViewById(R.id.picture_mode_tv);
        TextView pictureSwitchModeHintTV = contentView.findViewById(R.id.picture_mode_switch_hint_tv);
        // Picture mode 1 is shown as small pictures, and any other value as big. As with the
        // protect row, the hint names the mode a click would switch to.
        if (pictureMode == 1) {
            ViewUtils.setImageResource(pictureModeIV, R.drawable.device_list_picture_mode_small_act);
            ViewUtils.setText(pictureModeTV, context.getString(R.string.devicelist_picture_mode_small));
            ViewUtils.setText(pictureSwitchModeHintTV, context.getString(R.string.devicelist_picture_mode_switch_to_big));
        } else {
            ViewUtils.setImageResource(pictureModeIV, R.drawable.device_list_picture_mode_big_act);
            ViewUtils.setText(pictureModeTV, context.getString(R.string.devicelist_picture_mode_big));
            ViewUtils.setText(pictureSwitchModeHintTV, context.getString(R.string.devicelist_picture_mode_switch_to_small));
        }

        contentView.findViewById(R.id.picture_mode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onPictureModeSelected(pictureMode == 1 ? 2 : 1);
                dismiss();
            }
        });

        contentView.findViewById(R.id.sort_rank_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onSortRankClick();
                dismiss();
            }
        });

        contentView.findViewById(R.id.search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onSearchClick();
                dismiss();
            }
        });
    }
}
