/*
 * Robolectric tests for the news-stream SDK. Before each test the reporter singleton is reset and
 * its service provider replaced: op-log posts and app-key checks are recorded, and stream data can
 * be answered from the test. The SDK is then built with a user id, an app key and the test's
 * details page class. Tests cover the session event sent when a page returns after a timeout, the
 * stream list fragment opening the details page, and refusal of stream data until the app key is
 * verified.
 */
package com.dm.mdstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dm.mdstream.internal.MediumReporter;
import com.dm.mdstream.internal.ServiceProvider;
import com.dm.mdstream.internal.StCallback;
import com.dm.mdstream.utils.StreamPageUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MdStreamTest {

    /** The app's article page, as HomeActivity hands it to the builder. */
    public static class StreamDetailsPage extends Activity {
    }

    private final List<String> opLogs = new ArrayList<>();
    private final List<String> verified = new ArrayList<>();
    /**
     * When null, the provider falls back to its inherited streamingListData; otherwise this JSON
     * goes straight to the callback with offset 0.
     */
    private String streamAnswer;

    /** The SDK's network edge: op logs and the app-key check are recorded, the stream answers from the test. */
    @Before
    public void freshSdk() {
        // Clearing the static instance gives each test a fresh reporter. The provider is swapped
        // before build because the app-key check happens during setup, as the first test's
        // assertion on verified shows.
        MediumReporter.sInstance = null;
        MediumReporter.getInstance().serviceProvider = new ServiceProvider() {
            @Override
            public void postOpLog(String body) {
                opLogs.add(body);
            }

            @Override
            public void verifyAppKey() {
                verified.add(MediumReporter.getInstance().getAppKey());
            }

            @Override
            public void streamingListData(String recKey, int action, int pageSize, int offset, StCallback<String> callback) {
                if (streamAnswer == null) {
                    super.streamingListData(recKey, action, pageSize, offset, callback);
                } else {
                    callback.onResponse(streamAnswer, 0);
                }
            }
        };
        MdStream.newBuilder()
                .context(RuntimeEnvironment.getApplication())
                .userId("u7")
                .appKey("key-1")
                .streamDetailsActivityClass(StreamDetailsPage.class)
                .build();
    }

    @Test
    public void returningToAStreamPageAfterTheTimeoutStartsANewSession() {
        assertEquals(List.of("key-1"), verified);
        ActivityController<StreamDetailsPage> page = Robolectric.buildActivity(StreamDetailsPage.class).setup();
        // Pausing and stopping the page, then advancing the clock 5 seconds, leaves the page for
        // longer than the session timeout; nothing is posted while away.
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, opLogs.size());

        // Starting again sends exactly one op log: a JSON array whose event 100001 carries the app
        // key as client_id, and the user id.
        page.start();

        assertEquals(1, opLogs.size());
        String log = opLogs.get(0);
        assertTrue(log, log.startsWith("[{") && log.contains("\"event_id\":\"100001\""));
        assertTrue(log, log.contains("\"client_id\":\"key-1\"") && log.contains("\"user_id\":\"u7\""));
        // The body is plain JSON, with no &t parameter appended.
        assertTrue(log, !log.contains("&t"));
    }

    @Test
    public void streamColumnListsArticlesAndOpensTheAppsDetailsPage() {
        // Marking the key verified lets streamingListData reach the test's answer instead of being
        // refused.
        MediumReporter.getInstance().setAppVerified(true);
        streamAnswer = "{\"errCode\":0,\"offsetPlusValue\":0,"
                + "\"topData\":[{\"trueId\":\"1\",\"title\":\"Top story\",\"url\":\"https://news.example/1\"}],"
                + "\"data\":[{\"trueId\":\"2\",\"title\":\"Second story\",\"url\":\"https://news.example/2\"}]}";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // commitNow attaches the fragment synchronously, so its list is filled before the
        // assertions run.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StreamPageUtils.createStreamListFragment("rec-9")).commitNow();

        ListView list = (ListView) ((android.view.ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        // topData and data end up in one adapter, with the top item first; the items are the
        // titles.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Second story", list.getAdapter().getItem(1));
        // Clicking position 1 starts the configured details page with the article's URL as the url
        // extra.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(StreamDetailsPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://news.example/2", opened.getStringExtra("url"));
    }

    @Test
    public void streamIsRefusedUntilTheAppKeyIsVerified() {
        List<String> failures = new ArrayList<>();

        // With the key not yet verified, the inherited implementation fails the callback with this
        // message and shows it as a toast, and it never answers.
        MediumReporter.getInstance().getServiceProvider().streamingListData("rec-9", 0, 50, 0, new StCallback<String>() {
            @Override public void onFailure(IOException e) { failures.add(e.getMessage()); }
            @Override public void onResponse(String data, int offsetPlusValue) { failures.add("answered"); }
        });

        assertEquals(List.of("App key验证失败"), failures);
        assertEquals("App key验证失败", ShadowToast.getTextOfLatestToast());
    }
}
