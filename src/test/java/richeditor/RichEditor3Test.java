package richeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RichEditor3Test {

    /**
     * The editor loads this URL when constructed, and only a finished load of exactly this URL
     * releases queued commands.
     */
    private static final String EDITOR_PAGE = "https://editor.example/global/user/demo/zssRichEditor/editor.html";

    /** On screen, as in the publish pages: a detached view holds back its posted runnables. */
    private static RichEditor3 editorOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RichEditor3 editor = new RichEditor3(activity, null);
        activity.setContentView(editor);
        return editor;
    }

    private static void idle(int ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, so delayed script
        // posts can be checked without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The page talks back by navigating to a "re-" URL. */
    private static boolean pageNavigates(RichEditor3 editor, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // Goes through the editor's own WebViewClient, as a real navigation would; true means the
        // URL was consumed rather than loaded.
        return shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, request);
    }

    @Test
    public void commandsWaitForTheEditorPageAndRunAsScripts() {
        RichEditor3 editor = editorOnScreen();
        ShadowWebView web = shadowOf(editor);
        List<Boolean> loads = new ArrayList<>();
        editor.setOnInitialLoadListener(loads::add);
        assertEquals(EDITOR_PAGE, web.getLastLoadedUrl());

        editor.setBold();
        editor.setPlaceholder("It's news");
        idle(500);
        // Nothing was evaluated, because both commands wait for the editor page.
        assertNull(web.getLastEvaluatedJavascript());

        WebViewClient client = web.getWebViewClient();
        // A finished load of another page releases nothing and is reported to the load listener as
        // false.
        client.onPageFinished(editor, "https://editor.example/error.html");
        idle(500);
        assertNull(web.getLastEvaluatedJavascript());

        client.onPageFinished(editor, EDITOR_PAGE);
        idle(200);
        // The listener saw the error page as false, then the editor page as true.
        assertEquals(Arrays.asList(false, true), loads);
        // The last queued command ran last, and its apostrophe was escaped as \' inside the
        // single-quoted argument.
        assertEquals("javascript:sys_editor.setPlaceholder('It\\'s news');", web.getLastEvaluatedJavascript());

        List<String> html = new ArrayList<>();
        editor.setGetHtmlCallBack2(html::add);
        editor.getHtml3();
        idle(20);
        // getHtml3 runs its script after a short delay, which 20 ms covers here.
        assertEquals("javascript:sys_editor.getHTML();", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"<p>flood</p>\"");
        // The raw value, still JSON-quoted, is passed to the callback unchanged.
        assertEquals(List.of("\"<p>flood</p>\""), html);
    }

    @Test
    public void pageCallbacksReachTheListeners() {
        // Needs no activity, because only the WebViewClient is exercised.
        RichEditor3 editor = new RichEditor3(RuntimeEnvironment.getApplication(), null);
        List<String> texts = new ArrayList<>();
        List<List<RichEditor3.Type>> states = new ArrayList<>();
        editor.setOnTextChangeListener(texts::add);
        editor.setOnDecorationChangeListener((text, types) -> states.add(types));

        assertTrue(pageNavigates(editor, "re-callback://" + Uri.encode("<b>Rain</b> today")));
        assertTrue(pageNavigates(editor, "re-state://bold,justifyCenter"));

        assertEquals(List.of("<b>Rain</b> today"), texts);
        assertEquals("<b>Rain</b> today", editor.getHtml());
        assertEquals(List.of(List.of(RichEditor3.Type.BOLD, RichEditor3.Type.JUSTIFYCENTER)), states);
    }
}
