package com.jaltatia.reactnative.componententry;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the router's React Native repeater setup screen: with no JS runtime it shows a plain page. */
public class TPRctRepeaterSetupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Repeater setup");
        setContentView(view);
    }
}
