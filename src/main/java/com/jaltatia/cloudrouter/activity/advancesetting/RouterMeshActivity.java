/*
 * Lists the mesh routers for reboot and firmware update, and reloads the list from the router each
 * time the screen resumes. One list, sons, feeds both adapters, so the reboot rows and the update
 * rows share positions, with position 0 handled differently from the others in both actions. Each
 * action sends its router command on a pool thread through run(), which shows a toast for a
 * failing code. A reboot row is marked while its command runs and unmarked if the command fails;
 * an update row's status is set to 2 at once and restored if the command fails.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.entity.WifiSonBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.ipc.R;

import java.util.ArrayList;

import app.core.common.concurrent.ThreadPool;
import app.router.AppContext;
import app.ui.adapter.RouterUpdateAdapter;
import app.ui.adapter.WifiSonAdapter;

/**
 * The routers of the mesh (the main router first, then its extenders): each can be rebooted, and
 * the firmware list shows which of them has a newer firmware, which can be installed.
 */
public class RouterMeshActivity extends BaseSectionActivity
        implements WifiSonAdapter.RebootClickListener, RouterUpdateAdapter.UpdateClickListener {
    private WifiSonAdapter sonAdapter;
    private RouterUpdateAdapter updateAdapter;
    /**
     * Replaced as a whole on each resume; the click handlers index into it, so a position refers
     * to the list loaded last.
     */
    private ArrayList<WifiSonBean> sons = new ArrayList<>();

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_router_mesh);
    }

    @Override
    protected void initViews() {
        getTitleBarTitle().setText(R.string.router_mesh_title);
        getTitleBarRight().setVisibility(View.GONE);
        getTitleBarLeft().setText(R.string.router_back);
        getTitleBarLeft().setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.router_mesh_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        sonAdapter = new WifiSonAdapter(this, 0);
        sonAdapter.setRebootListener(this);
        list.setAdapter(sonAdapter);
        updateAdapter = new RouterUpdateAdapter(this);
        updateAdapter.setUpdateMode(true);
        updateAdapter.setListener(this);
        ((ListView) findViewById(R.id.router_mesh_update_lv)).setAdapter(updateAdapter);
        // The firmware list is seen: the new firmware news goes.
        AppContext.updateIndicator(false, "newFirmware");
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProcessDialog();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Called only for its effect, before the list is fetched; its return value is not
                // read.
                RouterCommands.getHyfiExtFwVerStatus();
                final ArrayList<WifiSonBean> list = RouterCommands.getWifiSonList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        sons = list;
                        // Both adapters get the same list object, so an updateStatus change on one
                        // entry shows in the firmware list.
                        sonAdapter.setSons(sons);
                        sonAdapter.notifyDataSetChanged();
                        updateAdapter.setRouters(sons);
                        updateAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onRebootClick(final int position) {
        // Position 0 reboots through AppUtil's reboot dialog instead of a direct command.
        if (position == 0) {
            AppUtil.showRebootDialog(this, "-1", false);
            return;
        }
        // The payload true marks the row while the reboot command runs; run() sends false to undo
        // the mark if the command fails.
        sonAdapter.notifyItemChanged(position, true);
        run(new Command() {
            @Override
            public int send() {
                return RouterCommands.rebootExt(sons.get(position).idx, false);
            }
        }, position);
    }

    @Override
    public void onUpdateClick(final int position) {
        final WifiSonBean son = sons.get(position);
        // Kept so that a failed command can put the row back as it was.
        final int previousStatus = son.updateStatus;
        run(new Command() {
            @Override
            public int send() {
                // Position 0 downloads firmware for the main router; any other position upgrades
                // that extender by its idx and lmac.
                int code = position == 0 ? RouterCommands.downloadFirmware() : RouterCommands.upgradeExt(son.idx, son.lmac);
                if (code != 0) {
                    // The restore is posted to the UI thread, where the list is redrawn.
                    runOnUiThread(() -> {
                        son.updateStatus = previousStatus;
                        updateAdapter.notifyDataSetChanged();
                    });
                }
                return code;
            }
        }, -1);
        // This runs on the UI thread within this click, so the failure restore, which the worker
        // also posts to the UI thread, can only run after this line and always wins.
        son.updateStatus = 2;
        updateAdapter.notifyDataSetChanged();
    }

    private interface Command {
        int send();
    }

    /** Sends a command in the background; a failure is told, and the rebooting row (if any) becomes usable again. */
    private void run(final Command command, final int rebootingRow) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Any code other than 0 counts as a failure.
                final int code = command.send();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 0) {
                            ToastUtil.showErrorToast(StringUtil.getErrorMessage(code));
                            if (rebootingRow >= 0) {
                                sonAdapter.notifyItemChanged(rebootingRow, false);
                            }
                        }
                    }
                });
            }
        });
    }
}
