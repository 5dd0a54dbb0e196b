package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * Hosts one page of the mine tools under a title bar that the page sets up itself: the page is
 * named by "extra_page" (1 the cellular-data limit).
 */
public class MineToolManagerActivity extends BaseActivity {
    public static final int PAGE_DATA_FLOW_LIMIT = 1;

    private TitleBar titleBar;

    public static void start(Activity activity, int page) {
        Intent intent = new Intent(activity, MineToolManagerActivity.class);
        intent.putExtra("extra_page", page);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_tool_manager);
        titleBar = findViewById(R.id.mine_tool_manager_title_bar);
        if (savedInstanceState == null
                && getIntent().getIntExtra("extra_page", PAGE_DATA_FLOW_LIMIT) == PAGE_DATA_FLOW_LIMIT) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mine_tool_manager_container, new MineToolChooseDataFlowFragment())
                    .commitNow();
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }
}
