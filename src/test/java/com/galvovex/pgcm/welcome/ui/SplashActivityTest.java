/*
 * Starts the splash screen, clears its first dialog and calls the private step that shows the
 * privacy terms. It then refuses the terms and checks three things. The app still moves on to the
 * home screen, the refusal is stored in the cache as the string false, and the application's
 * agreement and SDK flags stay false.
 */
package com.galvovex.pgcm.welcome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.app.Dialog;
import android.content.Intent;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The start's privacy terms: refusing them is kept and the app goes on to the home screen (the first commit's
 * onPrivacyResult: {@code if (agree) initSDKMethod(); loadSplashConfig();}), without the SDKs that need consent.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void refusingThePrivacyTermsGoesOnWithoutTheConsentSdks() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog gate = ShadowDialog.getLatestDialog(); // the signature check's refusal: tests begin behind it
        // Dismissed only when present and showing, so a run without that dialog still proceeds.
        if (gate != null && gate.isShowing()) {
            gate.dismiss();
        }
        // The step is private, so reflection calls it as the code would after the check passes.
        Method gatePassed = SplashActivity.class.getDeclaredMethod("fetchConfigAndCheckPrivacy");
        gatePassed.setAccessible(true);
        gatePassed.invoke(splash);
        assertTrue("no privacy terms shown", Ui.waitFor(() -> splash.materialPrivacyDialog != null && splash.materialPrivacyDialog.isShowing()));

        // The cancel text is tapped inside the dialog's own window; that is the refusal.
        assertTrue(Ui.clickText(splash.materialPrivacyDialog.getWindow().getDecorView(), splash.getString(R.string.cancel)));
        Intent next = Ui.nextStartedScreen();
        assertEquals("the app does not go on without consent", HomeActivityNew.class.getName(), next.getComponent().getClassName());

        ReaderApplication app = ReaderApplication.getInstace();
        // The refusal is kept under this cache key as the string false, not a boolean.
        assertEquals("false", CacheManager.get(app).getAsString("cache_private_where_or_not_approve"));
        assertFalse(app.isAgreePrivacy);
        assertFalse("a consent-gated SDK was started", app.isInitedSDK);
    }
}
