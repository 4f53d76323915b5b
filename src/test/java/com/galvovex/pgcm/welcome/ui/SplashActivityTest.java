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
import com.galvovex.pgcm.widget.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        if (gate != null && gate.isShowing()) {
            gate.dismiss();
        }
        Method gatePassed = SplashActivity.class.getDeclaredMethod("fetchConfigAndCheckPrivacy");
        gatePassed.setAccessible(true);
        gatePassed.invoke(splash);
        assertTrue("no privacy terms shown", Ui.waitFor(() -> splash.materialPrivacyDialog != null && splash.materialPrivacyDialog.isShowing()));

        assertTrue(Ui.clickText(splash.materialPrivacyDialog.getWindow().getDecorView(), splash.getString(R.string.cancel)));
        Intent next = Ui.nextStartedScreen();
        assertEquals("the app does not go on without consent", HomeActivityNew.class.getName(), next.getComponent().getClassName());

        ReaderApplication app = ReaderApplication.getInstace();
        assertEquals("false", CacheManager.get(app).getAsString("cache_private_where_or_not_approve"));
        assertFalse(app.isAgreePrivacy);
        assertFalse("a consent-gated SDK was started", app.isInitedSDK);
    }

    @Test
    public void newerPrivacyTermsLeftUnansweredAreAskedAgainAtTheNextStart() throws Exception {
        // the user agreed to the terms' version 0; the server's are version 1
        ReaderApplication app = ReaderApplication.getInstace();
        PreferenceUtils.putString(app, "privacy_version_code", "0");
        for (String key : new String[] {"cache_private_first_in", "cache_private_where_click", "cache_private_where_or_not_approve"}) {
            CacheManager.get(app).put(key, "true");
        }
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue("the newer terms are not shown", termsShown(first.get()));
        first.pause().stop().destroy(); // the app closed before the user answers
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue("the newer terms are not asked again", termsShown(again));
    }

    /** Goes past the signature check's refusal, as the tests begin; whether the privacy terms then show before a next screen. */
    private static boolean termsShown(SplashActivity splash) throws Exception {
        Dialog gate = ShadowDialog.getLatestDialog();
        if (gate != null && gate.isShowing()) {
            gate.dismiss();
        }
        Method gatePassed = SplashActivity.class.getDeclaredMethod("fetchConfigAndCheckPrivacy");
        gatePassed.setAccessible(true);
        gatePassed.invoke(splash);
        Ui.waitFor(() -> splash.materialPrivacyDialog != null && splash.materialPrivacyDialog.isShowing() || Ui.nextStartedActivity() != null);
        return splash.materialPrivacyDialog != null && splash.materialPrivacyDialog.isShowing();
    }
}
