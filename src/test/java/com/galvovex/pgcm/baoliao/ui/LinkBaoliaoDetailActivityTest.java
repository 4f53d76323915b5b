package com.galvovex.pgcm.baoliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.wang.avi.AVLoadingIndicatorView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.Dispatcher;
import server.NewsServer;

/** A tip-off of the news tab's 报料 page, opened as a user opens it (新闻 → 报料 → its row, by finger): its page from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class LinkBaoliaoDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static LinkBaoliaoDetailActivity open() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        try {
            Ui.flipNewsTabs(home, calls, "小视频", "报料"); // the strip scrolls 报料 into the window at 小视频
            View pages = home.findViewById(R.id.vp_news);
            assertTrue(Ui.waitFor(() -> Ui.loaded(calls) && Ui.inWindow(pages, "路口信号灯故障") == 1));
            Ui.pause();
            assertTrue(Tap.text(home, pages, "路口信号灯故障"));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
        Intent opened = Ui.nextStartedScreen();
        assertEquals(LinkBaoliaoDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(LinkBaoliaoDetailActivity.class, opened).setup().get();
    }

    @Test
    public void showsTheTipOffsPage() {
        LinkBaoliaoDetailActivity page = open();
        assertTrue(Ui.waitFor(() -> page.webView.getUrl() != null && page.webView.getUrl().contains("tipOff_detail/1_xpg.html")));
        assertFalse("an error view shows while the page loads", page.layoutError.isShown() || page.findViewById(R.id.fl_error).isShown());
        // the page's like count takes the likes that the server counts for the tip-off (this page's bar, the first commit's
        // choice, keeps its like, comment and collect buttons hidden)
        String likes = NewsServer.store().first("tipOffs", "id", "1").get("countPraise").getAsString();
        assertTrue(Ui.waitFor(() -> likes.contentEquals(page.praiseNumTV.getText())));
        // the audio's progress bar is a bar that its progress fills, not a ring that spins on, and it shows only while audio
        // plays, in the read-aloud bar
        assertFalse(page.audioProgressBar.isIndeterminate());
        assertFalse("the audio's progress bar shows with nothing read", page.audioProgressBar.isShown());
        // the page fails to load as with a lost connection: its error view stands whole in the window, and a finger on it
        // asks for the page again
        String address = page.webView.getUrl();
        Ui.loseConnection(page.webView, address);
        assertTrue("the error view is not whole in the window", Ui.waitFor(() -> Ui.wholeInWindow(page.layoutError)));
        page.webView.loadUrl("about:blank"); // marks the web view's last load: an address that it loads after the finger replaces the mark
        Ui.pause();
        Tap.view(page, page.layoutError);
        assertEquals("the page is not asked for again", address, page.webView.getUrl());
        // the page is in, as its own clients hear: the web view takes the room left, whole in the window, in the error
        // view's place; no indicator spins, and no read-aloud bar shows, as nothing is read
        page.webView.getWebViewClient().onPageFinished(page.webView, page.webView.getUrl());
        page.webView.getWebChromeClient().onProgressChanged(page.webView, 100);
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        assertTrue("the web view is not whole in the window", Ui.waitFor(() -> Ui.loaded(calls) && Ui.wholeInWindow(page.webView)));
        assertFalse("the error view shows", page.layoutError.isShown());
        assertTrue("an indicator spins", Ui.find(page.getWindow().getDecorView(), AVLoadingIndicatorView.class, View::isShown) == null);
        assertFalse("the read-aloud bar shows", page.findViewById(R.id.voice_layout_controller).isShown());
    }
}
