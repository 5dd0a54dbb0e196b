package com.jaltatia.cloudrouter.activity.basesection;

import android.view.View;

import com.jaltatia.cloudrouter.util.ViewUtils;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.ipc.R;

/**
 * Base of the section screens: the same page set-up under other names (initContentView,
 * findViews, initViews), and a loading dialog.
 */
public abstract class BaseSectionActivity extends BaseActivity {
    protected ProcessDialog loadingDialog;

    @Override
    protected final void setupContentView() {
        initContentView();
    }

    @Override
    protected final void bindViews(View view) {
        findViews(view);
    }

    @Override
    protected final void initView() {
        initViews();
    }

    protected abstract void initContentView();

    protected void findViews(View view) {
    }

    protected void initViews() {
    }

    /** The title bar of a page that goes back where it came from: its title, and back. */
    protected void initBackTitle(int titleId) {
        getTitleBarTitle().setText(titleId);
        getTitleBarLeft().setText(R.string.router_back);
        getTitleBarLeft().setOnClickListener(v -> finish());
    }

    /** Shows the loading dialog (made on first use); safe to call from any thread. */
    protected void showProcessDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = ViewUtils.createLoadingDialog(BaseSectionActivity.this, null);
                }
                loadingDialog.show();
            }
        });
    }
}
