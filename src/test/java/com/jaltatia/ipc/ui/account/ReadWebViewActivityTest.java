/*
 * Checks that the agreement reader loads exactly the URL it is started with. The intent its static
 * start helper fires from a plain host activity is taken from that host's shadow and used to build
 * the reader. The URL its web view last loaded is then compared with the one given.
 */
package com.jaltatia.ipc.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jaltatia.ipc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agreement reader opens the page it is started with. */
@RunWith(RobolectricTestRunner.class)
public class ReadWebViewActivityTest {

    @Test
    public void theStartedPageIsLoaded() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReadWebViewActivity.start(caller, "http://127.0.0.1/agreement.html");
        // The reader is never started for real: Robolectric only records the intent, so the test
        // builds the activity from that recorded intent itself.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ReadWebViewActivity activity = Robolectric.buildActivity(ReadWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.read_web_view);
        assertEquals("http://127.0.0.1/agreement.html", shadowOf(webView).getLastLoadedUrl());
    }
}
