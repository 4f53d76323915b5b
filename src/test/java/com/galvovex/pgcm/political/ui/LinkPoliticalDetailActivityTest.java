package com.galvovex.pgcm.political.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.comment.ui.CommentActivity;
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

/** A question of the political Q&A list, opened as a user opens it (服务 → 问政 → its row, by finger): the question's page from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class LinkPoliticalDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @SuppressWarnings("unchecked")
    private static LinkPoliticalDetailActivity open() throws Exception {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        try {
            assertTrue(Ui.waitFor(() -> Tap.text(home, home.findViewById(R.id.ll_home_bottom_navigation_bottom), "服务")));
            assertTrue(Ui.waitFor(() -> Ui.inWindow(home.findViewById(R.id.container), "问政") == 1));
            Ui.pause();
            assertTrue(Tap.text(home, home.findViewById(R.id.container), "问政"));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
        Intent opened = Ui.nextStartedScreen();
        Activity list = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(opened.getComponent().getClassName()), opened).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.inWindow(list.getWindow().getDecorView(), "小区加装电梯如何申请补贴？") == 1));
        Ui.pause();
        assertTrue(Tap.text(list, "小区加装电梯如何申请补贴？"));
        Intent question = Ui.nextStartedScreen();
        assertEquals(LinkPoliticalDetailActivity.class.getName(), question.getComponent().getClassName());
        return Robolectric.buildActivity(LinkPoliticalDetailActivity.class, question).setup().get();
    }

    @Test
    public void showsTheQuestionsPage() throws Exception {
        LinkPoliticalDetailActivity page = open();
        assertTrue(Ui.waitFor(() -> page.webView.getUrl() != null && page.webView.getUrl().contains("politicsDetail/2_xpg.html")));
        assertFalse("an error view shows while the page loads", page.layoutError.isShown() || page.findViewById(R.id.layout_error).isShown());
        // the bar under the page shows the likes that the server counts for the question
        String likes = NewsServer.store().first("politics", "fileID", "2").get("countPraise").getAsString();
        assertTrue(Ui.waitFor(() -> page.praiseNumTV.isShown() && likes.contentEquals(page.praiseNumTV.getText())));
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
        // view's place, above the bar at the window's foot; no indicator spins, and no read-aloud bar shows, as nothing is read
        page.webView.getWebViewClient().onPageFinished(page.webView, page.webView.getUrl());
        page.webView.getWebChromeClient().onProgressChanged(page.webView, 100);
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        assertTrue("the web view is not whole in the window", Ui.waitFor(() -> Ui.loaded(calls) && Ui.wholeInWindow(page.webView)));
        assertFalse("the error view shows", page.layoutError.isShown());
        assertTrue("the bar is not at the window's foot", Ui.atWindowsFoot(page.layoutBottom));
        assertTrue("an indicator spins", Ui.find(page.getWindow().getDecorView(), AVLoadingIndicatorView.class, View::isShown) == null);
        assertFalse("the read-aloud bar shows", page.findViewById(R.id.voice_layout_controller).isShown());
        // a finger on the bar's comment icon opens the question's comments
        Ui.pause();
        Tap.view(page, page.findViewById(R.id.img_btn_commont_viewer));
        Intent comments = Ui.nextStartedScreen();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(2, comments.getIntExtra("newsid", 0));
    }

    /** Signed in, a finger on like and on collect under the question. */
    @Test
    public void likeAndCollectAreStoredAndShownWhenTheQuestionIsOpenedAgain() throws Exception {
        Ui.freshStart();
        Ui.login("13800000001", "123456");
        try {
            LinkPoliticalDetailActivity page = open();
            assertTrue(Ui.waitFor(() -> page.praiseNumTV.isShown() && page.collectBtn.isShown()));
            Ui.pause();
            Tap.view(page, page.praiseBtn);
            assertTrue(Ui.waitFor(() -> page.praiseCancleBtn.isShown()));
            Ui.pause();
            Tap.view(page, page.collectBtn);
            assertTrue("not shown as collected", Ui.waitFor(() -> page.collectCancleBtn.isShown()));
            // the server keeps both for the user (the page also keeps a like on the phone, and shows it done even when the
            // server refuses it)
            for (String kept : new String[]{"praises", "collects"}) {
                assertEquals(kept, 1, NewsServer.store().where(kept, r -> "1".equals(r.get("uid").getAsString())
                        && "2".equals(r.get("id").getAsString()) && "9".equals(r.get("type").getAsString())).size());
            }
            // opened again, the question shows both done, as the server tells
            LinkPoliticalDetailActivity again = open();
            assertTrue(Ui.waitFor(() -> again.praiseCancleBtn.isShown() && again.collectCancleBtn.isShown()));
        } finally {
            LoginState.clearLoginInfo();
        }
    }
}
