package com.jaltatia.reactnative.componententry;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the React Native router topology screen: a plain screen naming itself that shows
 * the reboot or reset the program asked it for.
 */
public class TPRctRouterTopoActivity extends Activity {
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        text.setText("Router topology (React Native screen)");
        setContentView(text);
    }

    public void resetRouter(String routerId) {
        text.setText("Reset router " + routerId);
    }

    public void rebootRouter(String routerId) {
        text.setText("Reboot router " + routerId);
    }
}
