package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;

/**
 * The page of a mine tool that is one switch (layout activity_mine_tool_switch): its title, the
 * switch's name and the back arrow.
 */
final class MineToolSwitchPage {
    private MineToolSwitchPage() {
    }

    static void init(Activity activity, int titleRes, int tipsRes) {
        TitleBar titleBar = activity.findViewById(R.id.mine_tool_switch_title_bar);
        titleBar.updateCenterText(activity.getString(titleRes))
                .setLeftImage(R.drawable.titlebar_back_light, v -> activity.finish());
        ((TextView) activity.findViewById(R.id.mine_tool_switch_name_tv)).setText(titleRes);
        ((TextView) activity.findViewById(R.id.mine_tool_switch_tips_tv)).setText(tipsRes);
    }
}
