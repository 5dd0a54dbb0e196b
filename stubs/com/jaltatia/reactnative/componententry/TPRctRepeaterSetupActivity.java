package com.jaltatia.reactnative.componententry;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the React Native repeater setup screen: a plain screen showing its entry page. */
public class TPRctRepeaterSetupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Repeater setup (React Native screen), page " + getIntent().getIntExtra("extra_entry_page", 0));
        setContentView(text);
    }
}
