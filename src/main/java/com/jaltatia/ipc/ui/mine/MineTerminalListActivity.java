/*
 * Shows the terminal list held by the app context in a plain list, without fetching anything
 * itself.
 */
package com.jaltatia.ipc.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * The terminals bound to the account, as the account safety page fetched them last.
 */
public class MineTerminalListActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MineTerminalListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_terminal_list);
        TitleBar titleBar = findViewById(R.id.mine_terminal_list_title_bar);
        titleBar.updateCenterText(getString(R.string.mine_terminal_list))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        ListView listView = findViewById(R.id.mine_terminal_list_lv);
        // Each entry is shown by its toString text in the built-in one-line row. The list is read
        // once in onCreate, so later changes show only when the page is opened again.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, appContext.cloudGetTerminalInfoList()));
    }
}
