/*
 * Shows a service message whose title, text and time are copied into the intent by start and read
 * back in onCreate; the page needs nothing else from the message.
 */
package com.jaltatia.ipc.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ServiceMsgBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.IpcCommonUtils;

/** A service message that leads nowhere else: its title, time and text. */
public class MessageServiceTextActivity extends BaseActivity {

    /**
     * Copies only the three fields shown, so the page keeps no reference to the message bean.
     */
    public static void start(Activity activity, ServiceMsgBean message) {
        Intent intent = new Intent(activity, MessageServiceTextActivity.class);
        intent.putExtra("message_title", message.title);
        intent.putExtra("message_content", message.content);
        intent.putExtra("message_time", message.time);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_service_text);
        TitleBar titleBar = findViewById(R.id.message_service_text_title);
        // The title bar always reads the generic service-message label; the message's own title
        // goes in the body.
        titleBar.setOnLeftClickListener(v -> finish()).updateCenterText(getString(R.string.message_service));
        ((TextView) findViewById(R.id.message_service_text_title_tv)).setText(getIntent().getStringExtra("message_title"));
        ((TextView) findViewById(R.id.message_service_text_time_tv)).setText(
                IpcCommonUtils.getRelativeTimeText(getIntent().getLongExtra("message_time", 0L), this));
        ((TextView) findViewById(R.id.message_service_text_content_tv)).setText(getIntent().getStringExtra("message_content"));
    }
}
