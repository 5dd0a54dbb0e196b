package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * Help page opened from a playback window whose search found no recordings: why a day can have no
 * playback and what to check.
 */
public class PlaybackNoStreamHelpActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PlaybackNoStreamHelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_no_stream_help);
        ((TitleBar) findViewById(R.id.playback_no_stream_help_titlebar))
                .updateCenterText(getString(R.string.playback_no_stream_help_title))
                .setLeftImage(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
}
