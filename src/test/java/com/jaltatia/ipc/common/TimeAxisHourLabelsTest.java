/*
 * Draws a TimeAxisLayout set to noon onto a Canvas subclass that records every drawText string
 * instead of painting. The test then checks that exactly the hour labels from 09:00 to 15:00 are
 * drawn, in order.
 */
package com.jaltatia.ipc.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playback time axis labels the hours it shows with the app's hour texts. */
@RunWith(RobolectricTestRunner.class)
public class TimeAxisHourLabelsTest {

    @Test
    public void theHoursAroundTheCurrentTimeAreLabelled() {
        TimeAxisLayout axis = new TimeAxisLayout(RuntimeEnvironment.getApplication());
        // The axis is laid out without a measure pass; only the 1000 px width matters for how many
        // hours fit.
        axis.layout(0, 0, 1000, 100);
        // 12 * 3600 = 43200 seconds into the day, which is noon.
        axis.setCurrentTime(12 * 3600);
        final List<String> labels = new ArrayList<>();
        axis.draw(new Canvas(Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        assertEquals(Arrays.asList("09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00"), labels);
    }
}
