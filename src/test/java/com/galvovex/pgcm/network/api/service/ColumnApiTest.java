/*
 * Checks ColumnApi requests end to end: fetching and keeping a token, renewing a refused one, a
 * 404, and offline failures or replays. Recorder is the callback every request takes, and each
 * test waits for its first answer through await. Tests share the ColumnApi singleton and
 * CacheManager. Each test that depends on app_token sets or removes it first, and pgcm.server is
 * put back in finally.
 */
package com.galvovex.pgcm.network.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's HTTP layer: requests reach the server stand-in through pgcm.server and answer on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ColumnApiTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** Records what the callback hears: "ok:<text>" or "fail:<text>", and whether it ran on the main thread. */
    static class Recorder implements ResultCallback<String> {
        final List<String> heard = new ArrayList<>();
        /**
         * It starts true and is ANDed at every callback, so one call off the main thread leaves it
         * false for good.
         */
        boolean onMain = true;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String text) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            heard.add("ok:" + text);
        }

        @Override
        public void onFail(String text) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            heard.add("fail:" + text);
        }

        String await() {
            assertTrue("no answer", Ui.waitFor(() -> !heard.isEmpty()));
            // Only the first answer is returned; any later ones stay in heard unchecked.
            return heard.get(0);
        }
    }

    @Test
    public void signedColumnRequestGetsATokenAndTheServersColumns() {
        // With no token cached, the request must obtain one first, so the test can see a token get
        // stored.
        CacheManager.getInstance().remove("app_token");
        Recorder columns = new Recorder();
        ColumnApi.getInstance().getColumns("1", "", columns);
        String answer = columns.await();
        assertTrue(answer, answer.startsWith("ok:") && answer.contains("要闻") && answer.contains("本地"));
        assertTrue("the callback ran off the main thread", columns.onMain);
        assertNotNull("the app token is not kept", CacheManager.getInstance().getAsString("app_token"));
    }

    @Test
    public void aTokenTheServerRefusesIsRenewedAndTheRequestSentAgain() {
        // The request starts with a token the server refuses; it is expected to succeed under a
        // new one.
        CacheManager.getInstance().put("app_token", "expired0token");
        Recorder columns = new Recorder();
        ColumnApi.getInstance().getColumns("1", "", columns);
        String answer = columns.await();
        assertTrue(answer, answer.startsWith("ok:") && answer.contains("要闻"));
        assertNotEquals("expired0token", CacheManager.getInstance().getAsString("app_token"));
        // After the one renewal succeeds, the counter must be back at zero.
        assertEquals("the next expiry gets no retry", 0, ColumnApi.getInstance().retryCount);
    }

    @Test
    public void unknownPathAndUnreachableServerFailOrServeTheLastGoodReply() {
        Recorder missing = new Recorder();
        ColumnApi.getInstance().requestGet("https://h5.newsapp.example/api/noSuchEndpoint", missing);
        assertEquals("fail:HTTP 404", missing.await());

        Recorder online = new Recorder();
        ColumnApi.getInstance().getColumns("15", "", online);
        String good = online.await();
        assertTrue(good, good.contains("每日播报"));

        String server = System.getProperty("pgcm.server");
        // Pointing pgcm.server at port 1 on the loopback address keeps the following requests from
        // reaching the server.
        System.setProperty("pgcm.server", "http://127.0.0.1:1");
        try {
            Recorder offline = new Recorder();
            ColumnApi.getInstance().getColumns("15", "", offline);
            // The offline answer for column "15" must equal the earlier online one exactly, "ok:"
            // prefix included.
            assertEquals("the last good reply is not served offline", good, offline.await());

            Recorder neverSeen = new Recorder();
            // Column "151" was not requested online in this class, so there is no earlier reply to
            // fall back on.
            ColumnApi.getInstance().getColumns("151", "", neverSeen);
            assertTrue(neverSeen.await().startsWith("fail:"));
            // Failed answers must reach the main thread too, so all three recorders are checked.
            assertTrue(neverSeen.onMain && offline.onMain && missing.onMain);
        } finally {
            System.setProperty("pgcm.server", server);
        }
    }
}
