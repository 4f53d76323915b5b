/*
 * Robolectric tests for the slider captcha. show() opens a dialog whose first content child is a
 * WebView loaded with page HTML, and the page talks back through a TTJsBridge registered as the
 * JavaScript interface named TTJsBridge. The tests call that bridge directly, as the page would,
 * and store each TTListener callback as one line in outcomes so that order and codes can be
 * compared. They cover options and the trace id, malformed answers, page errors, cancel, a missing
 * network, showing again after a cancel, and how the title is quoted in the injected script.
 */
package com.aliyun.TigerTally.captcha.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aliyun.TigerTally.captcha.core.TTJsBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTCaptchaTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> outcomes = new ArrayList<>();
    /**
     * Each callback is recorded as its kind, then its code or id, then its message.
     */
    private final TTCaptcha.TTListener listener = new TTCaptcha.TTListener() {
        @Override public void success(TTCaptcha captcha, String certifyId) { outcomes.add("success " + certifyId); }
        @Override public void error(TTCaptcha captcha, int code, String message) { outcomes.add("error " + code + " " + message); }
        @Override public void failed(TTCaptcha captcha, String message) { outcomes.add("failed " + message); }
    };

    /**
     * Reaches the captcha's WebView as the first child of the dialog's content view, then takes
     * its Robolectric shadow to read the loaded data and the registered interfaces.
     */
    private static ShadowWebView pageOf(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0));
    }

    @Test
    public void showsThePageAndHandsTheTokenToTheListener() throws Exception {
        TTCaptcha.TTOption option = new TTCaptcha.TTOption();
        option.titleText = "登录验证";
        TTCaptcha captcha = new TTCaptcha(activity, option, listener);

        captcha.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowWebView page = pageOf(dialog);
        // The loaded HTML asks the bridge for its option, so the page's settings come from
        // getOption rather than being written into the markup.
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("TTJsBridge.getOption()"));
        TTJsBridge bridge = (TTJsBridge) page.getJavascriptInterface("TTJsBridge");
        JSONObject shown = new JSONObject(bridge.getOption());
        assertEquals("登录验证", shown.getString("titleText"));
        assertEquals(captcha.getTraceId(), shown.getString("traceId"));
        // The trace id given to the page matches the captcha's own, and it is 32 characters long.
        assertEquals(32, captcha.getTraceId().length());

        // Only the third argument, the token, reaches the listener as certifyId.
        bridge.onSuccess("session-1", "nc-1", "token-1");
        assertEquals(List.of("success token-1"), outcomes);
    }

    @Test
    public void badAnswersPageErrorsAndCancelReachTheListener() {
        TTCaptcha captcha = new TTCaptcha(activity, null, listener);
        captcha.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TTJsBridge bridge = (TTJsBridge) pageOf(dialog).getJavascriptInterface("TTJsBridge");

        // An empty second argument makes the callback data abnormal, giving error 1003 instead of
        // success; onError then maps to 1005 and onFailed to failed.
        bridge.onSuccess("session-1", "", "token-1");
        bridge.onError("too fast");
        bridge.onFailed("slide not finished");
        // Cancelling reports error 1100. Idling the main looper runs the posted dismiss handling
        // before the list is checked.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("error 1003 js callback data is abnormal", "error 1005 too fast",
                "failed slide not finished", "error 1100 active dismiss"), outcomes);
    }

    @Test
    public void withoutNetworkNoDialogAndANetworkError() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, show() reports error 1002 at once and creates no dialog, but a trace id
        // is still made.
        shadowOf(cm).clearAllNetworks();
        TTCaptcha captcha = new TTCaptcha(activity, null, listener);

        captcha.show();

        assertEquals(List.of("error 1002 no internet"), outcomes);
        assertFalse(captcha.getTraceId().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shownAgainAfterACancelTheSliderStillReportsItsToken() {
        TTCaptcha captcha = new TTCaptcha(activity, null, listener);
        captcha.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // The second show reuses the same dialog and WebView: the dialog is showing again, the
        // page was not destroyed, and its bridge still reaches the listener.
        captcha.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertFalse(pageOf(dialog).wasDestroyCalled());
        TTJsBridge bridge = (TTJsBridge) pageOf(dialog).getJavascriptInterface("TTJsBridge");
        bridge.onSuccess("session-2", "nc-2", "token-2");
        assertEquals(List.of("error 1100 active dismiss", "success token-2"), outcomes);
    }

    @Test
    public void aTitleWithAnApostropheReachesThePageScriptWhole() throws Exception {
        TTCaptcha.TTOption option = new TTCaptcha.TTOption();
        option.titleText = "Let's verify";
        new TTCaptcha(activity, option, listener).show();
        TTJsBridge bridge = (TTJsBridge) pageOf(ShadowDialog.getLatestDialog()).getJavascriptInterface("TTJsBridge");

        String script = bridge.getOptionJsCode();
        // ttSetOption's argument, read as the page's script reads a string literal
        String literal = script.substring("javascript:ttSetOption(".length(), script.length() - 1);
        JSONObject applied = new JSONObject((String) new JSONTokener(literal).nextValue());
        assertEquals("Let's verify", applied.getString("titleText"));
    }
}
