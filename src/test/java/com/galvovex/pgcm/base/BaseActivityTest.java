package com.galvovex.pgcm.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.pgcm.ar.ScanHelpActivity;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The version check that the home runs at start (checkUpdate(false)); the offer of a newer version is HomeActivityTest's.
 * Here: when the server has no newer version, or cannot be reached, the start check shows and says nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void startCheckIsSilentWithoutANewerVersionOrWithoutTheServer() {
        BaseActivity screen = Robolectric.buildActivity(ScanHelpActivity.class).setup().get();
        screen.checkUpdate(false);
        answered();

        String server = System.getProperty("pgcm.server");
        System.setProperty("pgcm.server", "http://127.0.0.1:1");
        try {
            screen.checkUpdate(false);
            answered();
        } finally {
            System.setProperty("pgcm.server", server);
        }
        assertNull("an update is offered", ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    /** Waits until no request is running and its answer has reached the main thread. */
    private static void answered() {
        assertTrue(Ui.waitFor(() -> HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
