package com.galvovex.pgcm.tvcast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.epaper.ui.EpaperNewsDetailService;
import com.galvovex.pgcm.digital.epaper.ui.EpaperNewsDetailServiceTest;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.player.CastPlayerManager;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import okhttp3.Dispatcher;
import server.NewsServer;

/** The TV column (电视) as a column of that style opens it in the channel player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class TvCastDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static TvCastDetailsActivity openColumn(int columnId, String name, int showStyle) {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        NewColumn column = new NewColumn();
        column.columnID = columnId;
        column.columnName = name;
        column.columnStyle = "电视";
        column.columnShowStyle = showStyle; // 3: the channel banner with the programme list
        ColumnNavigator.openColumn(null, app, column);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(TvCastDetailsActivity.class, intent).setup().get();
    }

    private static TvMeunDialogActivity openMenu(TvCastDetailsActivity page) {
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("新闻频道")));
        Tap.view(page, page.findViewById(R.id.right_menu_tv));
        return Robolectric.buildActivity(TvMeunDialogActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void tvColumnShowsItsChannelAndTodaysProgrammesInTheMenu() {
        TvMeunDialogActivity menu = openMenu(openColumn(17, "看电视", 3));
        assertTrue(Ui.texts(menu).toString(), Ui.waitFor(() -> Arrays.asList("朝闻本地", "午间新闻", "城市新闻联播").stream()
                .allMatch(title -> Ui.texts(menu).stream().anyMatch(t -> t.endsWith(title)))));
    }

    @Test
    public void menuListsTodayAndAPickedProgrammePlays() {
        // a programme already shown, to be watched again from its recording (type 1: the sva address)
        JsonObject replay = new JsonObject();
        replay.addProperty("columnID", "171");
        replay.addProperty("id", 9);
        replay.addProperty("title", "回看测试节目");
        replay.addProperty("startTime", "00:00");
        replay.addProperty("endTime", "00:01");
        replay.addProperty("type", 1);
        replay.addProperty("svaAddress", "https://video.mediahub.example/tv/171/replay-9.m3u8");
        NewsServer.store().add("tvSchedule", null, replay);
        try {
            TvCastDetailsActivity page = openColumn(17, "看电视", 3);
            TvMeunDialogActivity menu = openMenu(page);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String row = today + " 00:00:00  回看测试节目";
            assertTrue(Ui.texts(menu).toString(), Ui.waitFor(() -> Ui.texts(menu).contains(row)));
            assertTrue(Tap.text(menu, row));
            assertTrue(Ui.waitFor(() -> "https://video.mediahub.example/tv/171/replay-9.m3u8".equals(
                    CastPlayerManager.getInstance().getPlayerView().playingUrl)));
            assertTrue(Ui.texts(page).toString(), Ui.texts(page).contains("回看测试节目"));
        } finally {
            NewsServer.store().remove("tvSchedule", replay);
        }
    }

    @Test
    public void newsTabsTvPagePlaysOnMobileDataOnlyAtContinue() {
        Ui.loadConfig();
        readPaperArticleAloud(); // the user had an e-paper article read aloud before
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get(); // opens on its news tab
        try {
            assertTrue(Ui.waitFor(() -> Tap.text(home, "看电视")));
            assertTrue(Ui.waitFor(() -> Ui.texts(home).contains("继续播放"))); // on mobile data the player asks first
            Ui.pause(); // the page's answers come in
            assertFalse(CastPlayerManager.isPlaying());
            assertTrue(Tap.text(home, "继续播放"));
            assertTrue(Ui.waitFor(() -> CastPlayerManager.isPlaying()
                    && "https://video.mediahub.example/tv/171/live.m3u8".equals(CastPlayerManager.getInstance().getPlayerView().playingUrl)));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
    }

    @Test
    public void newsTabsTvPageComesBackWithItsChannelOnceAfterItsChannelsCameLate() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        try {
            // 看电视 shows its channels; at 小视频 the pager lets it go
            Ui.flipNewsTabs(home, calls, "看电视", "小视频");
            View tabs = home.findViewById(R.id.main_tab_layout);
            assertTrue(Ui.pause(tabs.getRootView(), () -> Ui.loaded(calls)));
            // the server is slow (its store held): at 社圈 the pager makes 看电视 again, which asks for its channels; the user
            // is back at 小视频 before they come
            Ui.tapAwayBeforeAnswer(home, calls, "社圈", "getSunColumnsDy", "小视频");
            // back at 看电视, its channel stands once in the channel list in the window
            assertTrue(Tap.text(home, tabs, "看电视"));
            assertTrue(Ui.pause(tabs.getRootView(), () -> Ui.loaded(calls) && channelsInWindow(home) > 0));
            assertEquals(1, channelsInWindow(home));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
    }

    @Test
    public void newsTabsTvPageShowsItsPlayerWhenReachedFromTheNeighbouringTab() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        try {
            // at 听新闻 the pager holds 看电视 beside it, which shows its channels before the user comes to it
            Ui.flipNewsTabs(home, calls, "听新闻", "看电视");
            View pages = home.findViewById(R.id.vp_news);
            assertTrue(Ui.pause(pages.getRootView(), () -> Ui.loaded(calls) && Ui.inWindow(pages, "继续播放") == 1));
            AliyunVodPlayerView player = Ui.find(pages, AliyunVodPlayerView.class);
            Rect shown = new Rect();
            assertTrue(player.isShown() && player.getGlobalVisibleRect(shown) && shown.height() == player.getHeight()
                    && new Rect(0, 0, 720, 1280).contains(shown));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
    }

    @Test
    public void newsTabsTvPageComesBackWithItsSectionsAfterTheyCameLate() throws InterruptedException {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        try {
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls) && Ui.texts(home).contains("看电视")));
            View tabs = home.findViewById(R.id.main_tab_layout);
            // 看电视, tapped, asks for its channels (the server held till the call is out); they come while the looper stands, so
            // the page has not yet taken them
            synchronized (NewsServer.store()) {
                assertTrue(Tap.text(home, tabs, "看电视"));
                assertTrue(Ui.waitFor(() -> calls.runningCalls().stream().anyMatch(c -> c.request().url().encodedPath().endsWith("getSunColumnsDy"))));
            }
            while (calls.runningCallsCount() > 0) {
                Thread.sleep(20);
            }
            // the server is slow (its store held): the page takes its channels and asks for its sections; the user goes to
            // 投稿 before they come
            Ui.tapAwayBeforeAnswer(home, calls, null, "getRecSubList", "投稿");
            // back at 看电视, its section stands in the window
            assertTrue(Tap.text(home, tabs, "看电视"));
            assertTrue(Ui.pause(tabs.getRootView(), () -> Ui.loaded(calls) && Ui.inWindow(home.findViewById(R.id.vp_news), "视频推荐") == 1));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
    }

    /** An e-paper article as its row opens it, its read-aloud link tapped in the page and the privacy terms agreed to; then back. */
    private static void readPaperArticleAloud() {
        EpaperNewsDetailService.EpapaerNewsDetailActivity page = EpaperNewsDetailServiceTest.startPaperArticle();
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        page.mWebView.getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "clientplayvoice://play");
        Dialog privacy = page.materialPrivacyDialog;
        assertTrue(privacy != null && privacy.isShowing());
        Tap.view(privacy, Ui.find(privacy.getWindow().getDecorView(), TextView.class, t -> page.getString(R.string.base_sure).contentEquals(t.getText())));
        Ui.pause();
        Tap.view(page, page.backBtn);
        assertTrue(page.isFinishing());
    }

    /** How many rows 新闻频道 of the 看电视 page's channel list stand whole in the 720x1280 window. */
    private static int channelsInWindow(HomeActivityNew home) {
        View list = Ui.find(home.findViewById(R.id.vp_news), View.class, view -> view.getId() == R.id.tv_list_recyclerview);
        return Ui.inWindow(list, "新闻频道");
    }

    @Test
    public void newsTabsTvPagePlaysAfterTheRadiosPageIsLeft() {
        // on Wi-Fi the radio plays at once; the 看电视 page then takes the one player over
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        View tabs = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        try {
            assertTrue(Ui.waitFor(() -> Tap.text(home, tabs, "服务")));
            assertTrue(Ui.waitFor(() -> Ui.texts(home).contains("听广播")));
            Ui.pause();
            assertTrue(Tap.text(home, "听广播"));
            TvCastDetailsActivity radio = Robolectric.buildActivity(TvCastDetailsActivity.class, Ui.nextStartedScreen()).setup().get();
            assertTrue(Ui.waitFor(CastPlayerManager::isPlaying));
            Ui.pause();
            Tap.view(radio, radio.findViewById(R.id.img_left_navagation_back));
            assertTrue(radio.isFinishing());
            Ui.pause();
            assertTrue(Tap.text(home, tabs, "新闻"));
            assertTrue(Ui.waitFor(() -> Tap.text(home, "看电视")));
            assertTrue(Ui.waitFor(() -> CastPlayerManager.isPlaying()
                    && "https://video.mediahub.example/tv/171/live.m3u8".equals(CastPlayerManager.getInstance().getPlayerView().playingUrl)));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
    }

    @Test
    public void channelPagePlaysItsVideoAtContinueOnMobileData() {
        // the 服务 tab's TV channel, whose page plays the channel's video
        JsonObject video = NewsServer.store().first("articles", "columnID", "115");
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        try {
            assertTrue(Ui.waitFor(() -> Tap.text(home, home.findViewById(R.id.ll_home_bottom_navigation_bottom), "服务")));
            assertTrue(Ui.waitFor(() -> Ui.texts(home).contains("城市频道")));
            Ui.pause();
            assertTrue(Tap.text(home, "城市频道"));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
        Intent open = Ui.nextStartedScreen();
        assertEquals(TvCastDetailsActivity.class.getName(), open.getComponent().getClassName());
        TvCastDetailsActivity page = Robolectric.buildActivity(TvCastDetailsActivity.class, open).setup().get();
        assertTrue(Ui.waitFor(() -> Tap.text(page, "继续播放"))); // on mobile data the player asks first
        AliyunVodPlayerView player = Ui.find(page.getWindow().getDecorView(), AliyunVodPlayerView.class);
        assertTrue(Ui.waitFor(player::isPlaying));
        assertEquals(video.get("videoUrl").getAsString(), player.playingUrl);
        Ui.pause();
        Tap.view(page, page.findViewById(R.id.img_left_back));
        assertTrue(page.isFinishing());
    }
}
