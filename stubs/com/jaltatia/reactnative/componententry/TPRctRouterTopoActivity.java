package com.jaltatia.reactnative.componententry;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the router's React Native topology screen. With no JS runtime it shows a plain page;
 * reset and reboot requests are passed to the JS side as events.
 */
public class TPRctRouterTopoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Router topology");
        setContentView(view);
    }

    public void resetRouter(String routerId) {
        RctEventSender.sendEvent("ResetRouter:" + routerId, 1);
    }

    public void rebootRouter(String routerId) {
        RctEventSender.sendEvent("RebootRouter:" + routerId, 1);
    }
}
