/*
 * Robolectric tests of the feedback form after a login on the account host. The send action is the
 * title bar's right text, and whether it has a click listener shows whether the form allows
 * sending. The upload finishes off the main thread, so the sending test polls while draining the
 * looper.
 */
package com.jaltatia.ipc.ui.mine;

import static com.jaltatia.ipc.ui.account.AccountHosts.idle;
import static com.jaltatia.ipc.ui.account.AccountHosts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.account.AccountHosts;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.ImagePickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Feedback: a text under five characters cannot be sent; a longer one is uploaded and the form closes; the
 * empty picture slot opens the phone's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFeedbackTest {
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'email':'ann@example.com','mobile':'13800000001'}]}}");

    @Test
    public void feedbackNeedsFiveCharactersAndIsUploaded() throws Exception {
        AccountHosts.logIn("ann@example.com", "Secret12");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MineFeedbackActivity.start(caller);
        Activity feedback = Robolectric.buildActivity(MineFeedbackActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView commit = ((TitleBar) feedback.findViewById(R.id.feedback_title_bar)).getRightText();

        // "Bad" has three characters, under five, so the send text gets no click listener.
        type(feedback, R.id.feedback_input_edt, "Bad");
        assertFalse(commit.hasOnClickListeners());
        type(feedback, R.id.feedback_input_edt, "The night picture is dark");
        commit.performClick();
        // The upload result comes back from another thread. The loop waits at most 50 rounds of
        // 100 ms, about five seconds, and drains the main looper each round so the callback that
        // finishes the form can run.
        for (int i = 0; i < 50 && !feedback.isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theEmptyPictureSlotOpensThePhonesPictures() throws Exception {
        AccountHosts.logIn("ann@example.com", "Secret12");
        // With the camera permission already granted, tapping the slot goes straight to the picker
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity feedback = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();
        ((ViewGroup) feedback.findViewById(R.id.feedback_upload_pic_container)).getChildAt(0).performClick();
        // The container's first child is the empty picture slot, and tapping it starts the image
        // picker.
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }
}
