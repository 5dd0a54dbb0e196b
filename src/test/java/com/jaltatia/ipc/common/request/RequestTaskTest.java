/*
 * Sends requests through RequestTask with a recording callback, against account data set up by the
 * data rule, and idles the main looper so queued answers arrive. A login must give onRequest
 * followed by exactly one of onSuccess or onFailure, even though login also sends an earlier
 * report. A negative id passed to execute fails at once, with isBeforeResponse set and the message
 * given by getErrorMessage. FormatEventHandler must pass on only the events of the id it listens
 * to.
 */
package com.jaltatia.ipc.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A request's answer reaches its callback once, through RequestTask, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':[]}]},'devices':[]}";

    @Rule
    public StandInData data = new StandInData(DATA);

    private IPCAppContext appContext;
    private final List<String> calls = new ArrayList<>();
    private BaseEvent lastEvent;

    /**
     * Logs each call name in order and keeps the last event, so tests can check both the sequence
     * and the final answer.
     */
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onRequest(int requestId) {
            calls.add("request");
        }

        @Override
        public void onSuccess(BaseEvent event) {
            calls.add("success");
            lastEvent = event;
        }

        @Override
        public void onFailure(BaseEvent event) {
            calls.add("failure");
            lastEvent = event;
        }
    };

    @Before
    public void setUp() {
        appContext = data.appContext();
    }

    /**
     * prepare and setCallback come before execute, which takes the id returned by cloudReqLogin;
     * the idle then delivers every answer queued for that id.
     */
    private void login(String password) {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(callback);
        task.execute(appContext.cloudReqLogin("ann@example.com", password, false, "manual"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginEndsOnceWithSuccessPastTheIntermediateReport() {
        login("Secret12");

        assertEquals(List.of("request", "success"), calls);
        // param0 0 marks the final answer, so the earlier report of the login did not reach
        // onSuccess.
        assertEquals(0, lastEvent.param0);
    }

    @Test
    public void wrongPasswordEndsWithTheErrorMessageOfItsCode() {
        login("wrong");

        assertEquals(List.of("request", "failure"), calls);
        assertFalse(lastEvent.isBeforeResponse);
        // The failure comes from the answer itself, not before sending, and its errorMsg is the
        // text for the code in param1.
        assertEquals(appContext.getErrorMessage(lastEvent.param1), lastEvent.errorMsg);
    }

    @Test
    public void aRequestThatWasNotSentFailsAtOnce() {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(callback);
        // Without any idle, the failure is already recorded when execute returns, and param1
        // carries the negative value that was passed in.
        task.execute(-5);

        assertEquals(List.of("request", "failure"), calls);
        assertTrue(lastEvent.isBeforeResponse);
        assertEquals(-5, lastEvent.param1);
        assertEquals(appContext.getErrorMessage(-5), lastEvent.errorMsg);
    }

    @Test
    public void formatProgressReachesTheListenerUntilTheFormatEnds() {
        final List<Integer> progress = new ArrayList<>();
        FormatEventHandler handler = new FormatEventHandler();
        handler.setCallback(new BaseEventListener() {
            @Override
            public void onProgress(BaseEvent event) {
                progress.add(event.param1);
            }

            @Override
            public void onRequest(int requestId) {
            }

            @Override
            public void onSuccess(BaseEvent event) {
                calls.add("success");
            }

            @Override
            public void onFailure(BaseEvent event) {
                calls.add("failure");
            }
        });
        // Only events whose id is 7 are handled, so the id-8 event that follows leaves no trace.
        handler.listen(7);
        handler.onEventMainThread(new IPCAppEvent.AppEvent(8, 161, 10, 0L, null));
        handler.onEventMainThread(new IPCAppEvent.AppEvent(7, 161, 40, 0L, null));
        handler.onEventMainThread(new IPCAppEvent.AppEvent(7, 162, 0, 0L, null));
        // Between them, the three events for id 7 give a single progress value, 40 from param1,
        // and a single onSuccess.
        handler.onEventMainThread(new IPCAppEvent.AppEvent(7, 163, 0, 0L, null));

        assertEquals(List.of(40), progress);
        assertEquals(List.of("success"), calls);
    }
}
