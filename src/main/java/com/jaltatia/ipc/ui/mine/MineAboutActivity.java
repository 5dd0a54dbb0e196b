/*
 * Shows the app name followed by its version in one centred text view, built in code instead of
 * from a layout.
 */
package com.jaltatia.ipc.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;

/**
 * "About": the app's name and version. The app upgrade popup opens it to show the upgrade.
 */
public class MineAboutActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MineAboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView versionTv = new TextView(this);
        // Given a resource id so the view can be found by id, like a view defined in a layout.
        versionTv.setId(R.id.mine_about_version_tv);
        versionTv.setGravity(Gravity.CENTER);
        String version = "";
        try {
            // The running package's version name. When the package lookup fails, the text is the
            // app name followed by a space and an empty version.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        versionTv.setText(getString(R.string.app_name) + " " + version);
        setContentView(versionTv);
    }
}
