/*
 * Robolectric tests for the log-upload client. Requests go to the MockWebServer that LogServerRule
 * reaches through the JVM proxy settings, responses are queued per test, and a Recorder logs each
 * callback in order. FeatureToggle.register ties a tag to a value before uploading, and a tag that
 * was never registered still produces a request but no callbacks. Callbacks arrive through the
 * main looper, so Recorder.await sleeps and idles that looper until onFinish shows up.
 */
package app.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.log.StatisticsResult;
import app.toggle.FeatureToggle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    @Rule
    public final LogServerRule local = new LogServerRule();

    /** Records each callback as one line; waits for the main looper to deliver onFinish. */
    static class Recorder implements LogCallback<StatisticsResult> {
        /**
         * Callback names in arrival order; finish is expected last, after success or an error
         * line.
         */
        final List<String> calls = new ArrayList<>();
        StatisticsResult data;

        @Override public void onSuccess(StatisticsResult data) { this.data = data; calls.add("success"); }
        @Override public StatisticsResult transform(StatisticsResult data) { return data; }
        @Override public void onError(Throwable e, String message, int statusCode) { calls.add("error " + statusCode + " " + message); }
        @Override public void onFinish() { calls.add("finish"); }

        /**
         * Polls at most 1000 times at 10 ms (about 10 seconds), idling the main looper each round
         * so posted callbacks run. It returns whatever was recorded even if finish never came, so
         * a failing assertion shows the partial list.
         */
        List<String> await() throws InterruptedException {
            for (int i = 0; i < 1000 && !calls.contains("finish"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return calls;
        }
    }

    private static RequestBody json(String s) {
        return RequestBody.create(MediaType.parse("application/json"), s);
    }

    @Test
    public void uploadPostsTheLogAndReportsSuccess() throws Exception {
        FeatureToggle.register("upload", 2);
        // A response with rs 200 is a success, and its data object is parsed into the
        // StatisticsResult whose toString is checked for the device id.
        local.server.enqueue(new MockResponse().setBody("{\"rs\":200,\"data\":{\"deviceId\":\"d1\"}}"));
        Recorder callback = new Recorder();

        HttpManager.getInstance().request("upload", json("{\"type\":10}"), callback);

        assertEquals(List.of("success", "finish"), callback.await());
        assertTrue(callback.data.toString().contains("deviceId='d1'"));
        RecordedRequest request = local.server.takeRequest();
        // The uploader posts to its fixed log host and path; the proxy set by LogServerRule routes
        // the request to the mock server, which records the absolute URL.
        assertEquals("POST http://logapi.example:35080/logfile/App/saveLog HTTP/1.1", request.getRequestLine());
        assertEquals("{\"type\":10}", request.getBody().readUtf8());
    }

    @Test
    public void serverRefusalsAndHttpErrorsReachOnError() throws Exception {
        FeatureToggle.register("errors", 2);
        // The three queued responses are used in order by the three uploads below: a refusal
        // inside a 200 body, an HTTP 500, and a body that is not JSON.
        local.server.enqueue(new MockResponse().setBody("{\"rs\":403,\"error\":\"area unknown\"}"));
        local.server.enqueue(new MockResponse().setResponseCode(500).setStatus("HTTP/1.1 500 Server Error"));
        local.server.enqueue(new MockResponse().setBody("not json"));

        Recorder refused = new Recorder();
        HttpManager.getLogUploader().upload("errors", json("{}"), refused);
        // A non-200 rs reaches onError with rs as the status code and the error field as the
        // message.
        assertEquals(List.of("error 403 area unknown", "finish"), refused.await());

        Recorder failed = new Recorder();
        HttpManager.getLogUploader().upload("errors", json("{}"), failed);
        // An HTTP failure passes the status code and the status line's reason text.
        assertEquals(List.of("error 500 Server Error", "finish"), failed.await());

        Recorder garbled = new Recorder();
        HttpManager.getLogUploader().upload("errors", json("{}"), garbled);
        // An unparseable body reports code 32 with a catch_error message prefix; only the first
        // recorded call is checked, and it is also the assertion's message.
        assertTrue(garbled.await().get(0), garbled.calls.get(0).startsWith("error 32 catch_error"));
    }

    @Test
    public void anUnregisteredTagGetsNoCallback() throws Exception {
        local.server.enqueue(new MockResponse().setBody("{\"rs\":200,\"data\":{}}"));
        Recorder callback = new Recorder();

        HttpManager.getLogUploader().upload("never-registered", json("{}"), callback);

        // takeRequest blocks until the upload arrives, so the request is known to have been sent.
        // The loop then gives the looper about 300 ms to deliver any callback before asserting
        // that none came.
        local.server.takeRequest();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(), callback.calls);
        assertNull(callback.data);
    }
}
