package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.activites.ActivitesViewPagerFragment;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.ui.AudioListFragment;
import com.galvovex.pgcm.baoliao.ui.BaoliaoListFragment;
import com.galvovex.pgcm.bookcase.ui.HomeServiceBookCaseFragment;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.creation.fragment.CreationListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListActivity;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnRvListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment2;
import com.galvovex.pgcm.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.search.ui.SearchNewsActivity;
import com.galvovex.pgcm.smallVideo.fragment.SmallVideoFragment;
import com.galvovex.pgcm.socialHub.SocialHubPagerFragment;
import com.galvovex.pgcm.subscribe.ui.SubListFragment;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.tvcast.ui.TvCastBannerFragment;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;

import server.NewsServer;

/** The home shell against the server stand-in: the column routing of the bottom tabs and of the news tab, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void setUp() {
        Ui.loadConfig();
        Ui.bindAudioService();
    }

    @After
    public void homeCloses() {
        // as the home's closing does: its requests still in flight are cancelled, their answers not left to the next test
        ColumnApi.getInstance().reset();
        shadowOf(Looper.getMainLooper()).idle();
        LoginState.clearLoginInfo();
        for (JsonObject record : added) {
            if (!NewsServer.store().remove("columns", record)) {
                NewsServer.store().remove("articles", record);
            }
        }
    }

    private final List<JsonObject> added = new ArrayList<>();

    /** Puts a column into the server's store, first under its parent (under 0: the home's first tab); @After takes it out. */
    private JsonObject addColumn(int parentID, String name, String style) {
        JsonObject column = NewsServer.store().first("columns", "columnID", "11").deepCopy();
        column.addProperty("parentID", parentID);
        column.addProperty("columnName", name);
        column.addProperty("columnStyle", style);
        added.add(NewsServer.store().add("columns", "columnID", column));
        return column;
    }

    /** Starts the home, which opens on its first tab, and waits for that tab's page to show the text. */
    private static void assertFirstTabShows(String text) {
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        boolean shown = Ui.waitFor(() -> Ui.texts(home.findViewById(R.id.container)).contains(text));
        assertTrue("the first tab shows " + Ui.texts(home.findViewById(R.id.container)), shown);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the list's first rows are on screen
    public void localColumnTabShowsItsArticles() {
        JsonObject local = addColumn(0, "本区", "地方");
        JsonObject article = NewsServer.store().first("articles", "fileID", "101").deepCopy();
        article.addProperty("columnID", local.get("columnID").getAsInt());
        article.addProperty("title", "本区新建三所社区食堂");
        added.add(NewsServer.store().add("articles", "fileID", article));
        assertFirstTabShows("本区新建三所社区食堂");
    }

    @Test
    public void politicalColumnTabShowsItsPeople() {
        JsonObject political = addColumn(0, "政情", "政情");
        addColumn(political.get("columnID").getAsInt(), "王区长", "新闻");
        assertFirstTabShows("王区长");
    }

    @Test
    public void serviceColumnTabShowsItsEntries() {
        JsonObject service = addColumn(0, "服务", "服务");
        addColumn(service.get("columnID").getAsInt(), "社保查询", "外链");
        assertFirstTabShows("社保查询");
    }

    /** The sub-columns of 新闻 on the server; 本地 is named by the region it shows, the first of its tree until the user picks one. */
    private static final List<String> NEWS_TABS = Arrays.asList("要闻", "老城区", "投稿", "社圈", "听新闻", "看电视", "活动", "名家专栏", "小视频", "报料", "书架");

    @Test
    public void newsTabsAreNamedByTheirColumns() {
        HomeActivityNew home = startHome();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.main_tab_layout) != null
                && Ui.texts(home.findViewById(R.id.main_tab_layout)).size() == NEWS_TABS.size()));
        assertEquals(NEWS_TABS, Ui.texts(home.findViewById(R.id.main_tab_layout)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the toolbar's + and the tab strip stand in the window
    public void columnEditorOpensFromTheToolbar() {
        HomeActivityNew home = startHome();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.main_tab_layout) != null
                && NEWS_TABS.equals(Ui.texts(home.findViewById(R.id.main_tab_layout)))));
        Tap.view(home, home.findViewById(R.id.img_news_subcribe));
        // my columns, the news tab's, in the editor's upper grid; the + is hidden over the open editor
        Ui.waitFor(() -> NEWS_TABS.equals(Ui.texts(home.customGridviewAbove)));
        assertEquals(NEWS_TABS, Ui.texts(home.customGridviewAbove));
        assertFalse(home.findViewById(R.id.img_news_subcribe).isShown());
        // in edit mode a tap moves 书架 down to the columns to add; the closed editor leaves the news tab without it
        assertTrue(Tap.text(home, "编辑"));
        assertTrue(Tap.text(home, home.customGridviewAbove, "书架 ×"));
        Ui.waitFor(() -> !Ui.texts(home.customGridviewUnder).isEmpty());
        assertEquals(Arrays.asList("+ 书架"), Ui.texts(home.customGridviewUnder));
        Tap.view(home, home.findViewById(R.id.rl_left_navagation_menu)); // the back arrow
        List<String> left = NEWS_TABS.subList(0, NEWS_TABS.size() - 1);
        Ui.waitFor(() -> left.equals(Ui.texts(home.findViewById(R.id.main_tab_layout))));
        assertEquals(left, Ui.texts(home.findViewById(R.id.main_tab_layout)));
        // the pages made again for the columns left: 要闻 still shows its articles
        assertTrue(Ui.waitFor(() -> Ui.inWindow(home.findViewById(R.id.vp_news), "城市轨道交通三号线开通运营") > 0));
        // opened again and closed with no change by the back key: the strip stands again, and a finger on 老城区 moves the pager to it
        Ui.pause();
        Tap.view(home, home.findViewById(R.id.img_news_subcribe));
        assertTrue(Ui.waitFor(() -> home.popViewSubScribe.isShown()));
        home.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Ui.flipNewsTabs(home, HttpClient.getOkHttpClient().dispatcher(), "老城区");
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_news)).getCurrentItem());
    }

    @Test
    public void drawerShowsTheUserLoggedIn() {
        Ui.login("13800000001", "123456");
        HomeActivityNew home = startHome();
        home.findViewById(R.id.rl_left_navagation_menu).performClick();
        // the drawer slides in frame by frame, as the window is drawn
        Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertTrue(Ui.waitFor(() -> {
            home.getWindow().getDecorView().draw(screen);
            return Ui.texts(home.findViewById(R.id.navigation_drawer)).contains("张明");
        }));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the header's flip icon stands in the window
    public void communityPagesLoginCheckHandsTheUserToTheAppsOwnPageOnly() {
        ThemeData app = (ThemeData) ReaderApplication.getInstace();
        JsonObject config = NewsServer.store().object("config");
        ConfigResponse kept = app.configResponse;
        boolean flip = app.configBean.FenceSetting.isOpen3DFanzhuan;
        ConfigBean.TopOldSettingBean top = app.configBean.TopOldSetting;
        String header = top.TopOldSettingList.isShowToolsBarHeader, search = top.TopOldSettingList.home_nomal_toolbar_search;
        top.TopOldSettingList.isShowToolsBarHeader = "1"; // the header toolbar, with its logo, search box and the flip icon
        top.TopOldSettingList.home_nomal_toolbar_search = "2";
        config.addProperty("shequHomeUrl", "https://h5.newsapp.example/shequ/home.html"); // the site's community page, behind the header's flip icon
        app.configBean.FenceSetting.isOpen3DFanzhuan = true;
        try {
            app.configresponse = null;
            Ui.loadConfig();
            app.configResponse = app.configresponse; // the site's config, as the splash keeps it
            Ui.login("13800000001", "123456");
            Intent splash = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle()); // as the splash opens it, with its extras
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, splash).setup().get();
            assertTrue(Ui.waitFor(() -> Ui.texts(home).contains("服务")));
            Tap.view(home, home.homeFanzhuanIcon2); // the header's flip icon turns the community page up
            android.webkit.WebView shown = (android.webkit.WebView) home.home_webview.getView();
            // the community page asks whether the user is logged in: it gets the user
            home.home_webview.getWebViewClient().shouldOverrideUrlLoading(home.home_webview, "checkuserlogin://");
            assertTrue(shadowOf(shown).getLastLoadedUrl(), shadowOf(shown).getLastLoadedUrl().startsWith("javascript: postUserInfo('{"));
            // the user follows a link to another site, whose page asks the same: it gets nothing
            home.home_webview.getWebViewClient().shouldOverrideUrlLoading(home.home_webview, "https://www.city.example/guide.html");
            home.home_webview.getWebViewClient().shouldOverrideUrlLoading(home.home_webview, "checkuserlogin://");
            assertEquals("https://www.city.example/guide.html", shadowOf(shown).getLastLoadedUrl());
        } finally {
            config.addProperty("shequHomeUrl", "");
            app.configBean.FenceSetting.isOpen3DFanzhuan = flip;
            top.TopOldSettingList.isShowToolsBarHeader = header;
            top.TopOldSettingList.home_nomal_toolbar_search = search;
            app.configResponse = kept;
            app.configresponse = null;
            Ui.loadConfig();
        }
    }

    private HomeActivityNew startHome() {
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        assertTrue("the home shows no bottom tabs", Ui.waitFor(() -> Ui.texts(home).contains("服务")));
        return home;
    }

    @Test
    public void eachBottomTabShowsTheFragmentOfItsColumnStyle() {
        HomeActivityNew home = startHome();
        // the server's first-level columns: name, id (the fragment's tag), the fragment showColumn picks for the style
        Object[][] tabs = {{"视频", "2", NewsColumnRvListFragment.class}, {"订阅", "3", SubListFragment.class},
                {"服务", "10", HomeServiceFragment2.class}, {"新闻", "1", NewsViewPagerFragment.class}};
        for (Object[] tab : tabs) {
            ArrayList<View> found = new ArrayList<>();
            home.findViewById(R.id.ll_home_bottom_navigation_bottom).findViewsWithText(found, (String) tab[0], View.FIND_VIEWS_WITH_TEXT);
            ((View) found.get(0).getParent()).performClick();
            Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag((String) tab[1]) != null);
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag((String) tab[1]);
            assertNotNull(tab[0] + " shows no fragment", shown);
            assertEquals(tab[2], shown.getClass());
            assertTrue(tab[0] + "'s fragment is hidden", shown.isVisible());
        }
    }

    @Test
    public void homeOpensOnTheColumnThatCarriesTheDefaultSwitchFlag() {
        NewsServer.store().first("columns", "columnID", "2").addProperty("defaultSwitchPostion", 1); // 视频, the second bottom tab
        try {
            HomeActivityNew home = startHome();
            assertTrue("the home opens on " + home.currentColumn.columnName, Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("2") != null
                    && home.getSupportFragmentManager().findFragmentByTag("2").isVisible()));
            assertEquals("视频", home.currentColumn.columnName);
        } finally {
            NewsServer.reseed();
        }
    }

    @Test
    public void newsTabHoldsAPagePerSubColumnByStyle() {
        HomeActivityNew home = startHome();
        ViewPager pager = home.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.vp_news);
        assertTrue("the news tab gets no pages", Ui.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        List<String> titles = new ArrayList<>();
        List<Class<?>> kinds = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(String.valueOf(pages.getPageTitle(i)));
            kinds.add(pages.getItem(i).getClass());
        }
        // the sub-columns of 新闻 on the server, and what createFragments picks for their styles
        assertEquals(NEWS_TABS, titles);
        assertEquals(Arrays.asList(NewsColumnListFragment.class, NewsColumnListFragment.class, CreationListFragment.class,
                SocialHubPagerFragment.class, AudioListFragment.class, TvCastBannerFragment.class, ActivitesViewPagerFragment.class,
                NewSpecialColumnFragemnt.class, SmallVideoFragment.class, BaoliaoListFragment.class, HomeServiceBookCaseFragment.class), kinds);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
    public void specialColumnPageComesBackWithItsArticlesAfterTheTabsAreFlipped() {
        HomeActivityNew home = startHome();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        // 名家专栏 is made beside 看电视, let go at 投稿 and made again at 看电视; 社圈, made there too, is let go at 活动
        Ui.flipNewsTabs(home, calls, "看电视", "投稿", "看电视", "活动", "社圈");
        // 社圈 comes back with its inner page's post in the window; then 名家专栏, let go at 社圈, with a column card and an article
        View pages = home.findViewById(R.id.vp_news);
        assertTrue(Ui.waitFor(() -> Ui.find(pages, View.class, inner -> inner.getId() == R.id.social_hub_pager && Ui.inWindow(inner, "今晚江边十公里，欢迎加入！") > 0) != null));
        assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls)));
        assertTrue(Tap.text(home, home.findViewById(R.id.main_tab_layout), "名家专栏"));
        assertTrue(Ui.waitFor(() -> Ui.find(pages, View.class, cards -> cards.getId() == R.id.rec_recyclerview && Ui.inWindow(cards, "城市笔记") > 0) != null
                && Ui.inWindow(pages, "城市笔记｜老城门下的早点摊") > 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
    public void columnCardOfTheSpecialColumnPageOpensThatColumnWithItsArticles() throws Exception {
        HomeActivityNew home = startHome();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        Ui.flipNewsTabs(home, calls, "名家专栏");
        View pages = home.findViewById(R.id.vp_news);
        assertTrue(Ui.waitFor(() -> Ui.loaded(calls) && Ui.find(pages, View.class, cards -> cards.getId() == R.id.rec_recyclerview && Ui.inWindow(cards, "城市笔记") > 0) != null));
        // a finger on the card 城市笔记 opens that column's page, which shows its articles in the window
        assertTrue(Tap.text(home, Ui.find(pages, View.class, cards -> cards.getId() == R.id.rec_recyclerview && cards.isShown()), "城市笔记"));
        Intent opened = Ui.nextStartedScreen();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> kind = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
        Activity column = Robolectric.buildActivity(kind, opened).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.loaded(calls) && Ui.inWindow(column.getWindow().getDecorView(), "城市笔记｜老城门下的早点摊") > 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
    public void specialColumnListThatComesAfterThePageHasGoneIsDropped() {
        HomeActivityNew home = startHome();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        // 名家专栏 is made beside 小视频 and loads its columns' lists; at 书架 the pager lets it go
        Ui.flipNewsTabs(home, calls, "小视频", "书架");
        View tabs = home.findViewById(R.id.main_tab_layout);
        assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls)));
        // the server is slow (its store held): at 报料 名家专栏 is made again and its columns ask for their lists; the user goes back to 书架 before they come
        Ui.tapAwayBeforeAnswer(home, calls, "报料", "getArticlesDy", "书架");
        // the user comes back to 名家专栏 and finds its first article in the window
        assertTrue(Tap.text(home, tabs, "名家专栏"));
        assertTrue(Ui.waitFor(() -> Ui.loaded(calls) && Ui.inWindow(home.findViewById(R.id.vp_news), "城市笔记｜老城门下的早点摊") > 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
    public void newsPageComesBackWithItsArticlesOnceAfterThePagerLetItGo() {
        HomeActivityNew home = startHome();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        View pages = home.findViewById(R.id.vp_news);
        assertTrue(Ui.waitFor(() -> Ui.loaded(calls) && Ui.inWindow(pages, "城市轨道交通三号线开通运营") > 0));
        // at 社圈, three tabs away, the pager lets 要闻 go; back at 要闻 its view is made again
        Ui.flipNewsTabs(home, calls, "社圈", "要闻");
        assertTrue(Ui.waitFor(() -> Ui.loaded(calls) && Ui.inWindow(pages, "城市轨道交通三号线开通运营") > 0));
        assertEquals(1, Ui.texts(pages).stream().filter("城市轨道交通三号线开通运营"::equals).count());
    }

    @Test
    public void searchButtonOpensTheSearchOfAllColumns() {
        HomeActivityNew home = startHome();
        home.findViewById(R.id.rl_left_navagation_search).performClick();
        assertEquals(SearchNewsActivity.class.getName(), Ui.nextStartedActivity().getComponent().getClassName());
        assertEquals("0", Ui.nextStartedActivity().getStringExtra("columnId"));
    }

    @Test
    public void unreachableServerGivesTheErrorViewInPlaceOfTheColumns() throws Exception {
        String server = System.getProperty("pgcm.server");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("pgcm.server", "http://127.0.0.1:" + closedPort);
        try {
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            assertTrue(Ui.waitFor(() -> home.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, home.findViewById(R.id.container).getVisibility());
        } finally {
            System.setProperty("pgcm.server", server);
        }
    }

    @Test
    public void closedServiceGivesItsNoticeInPlaceOfTheColumns() {
        JsonObject config = NewsServer.store().object("config");
        JsonElement open = config.get("closeApp");
        config.addProperty("closeApp", "1"); // the columns' answer carries the site's closeApp
        try {
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.base_sure))));
            assertTrue(Ui.texts(home.findViewById(R.id.ll_home_bottom_navigation_bottom)).isEmpty());
        } finally {
            config.add("closeApp", open);
        }
    }

    @Test
    public void aChosenColumnIsItsTabOrElseItsOwnPage() {
        HomeActivityNew home = startHome();
        // in the bottom bar: its tab comes up
        EventBus.getDefault().post(new EventMessages.ColumnSelectEvent(3, "订阅"));
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("3") instanceof SubListFragment
                && home.getSupportFragmentManager().findFragmentByTag("3").isVisible()));
        // not in the bar (报料, a column of the news tab): the column comes from the server and opens as a page of its own
        EventBus.getDefault().post(new EventMessages.ColumnSelectEvent(6, "报料"));
        assertTrue(Ui.waitFor(() -> Ui.nextStartedActivity() != null
                && NewsColumnListActivity.class.getName().equals(Ui.nextStartedActivity().getComponent().getClassName())));
        assertEquals("报料", ((Column) Ui.nextStartedActivity().getSerializableExtra("column")).columnName);
    }

    @Test
    public void updateCheckOffersTheServersNewerVersionAndDownloadsIt() {
        // the server gets a newer version than the app's (EngineerSetting.appVersion) with its apk
        JsonObject version = NewsServer.store().object("appVersion");
        String published = version.get("appVersion").getAsString();
        version.addProperty("appVersion", String.valueOf(Integer.parseInt(published) + 1));
        version.addProperty("downloadUrl", NewsServer.store().saveFile(NewsServer.start(), "update.apk", new byte[]{'P', 'K'}));
        try {
            HomeActivityNew home = startHome();
            assertTrue("no update offer", Ui.waitFor(() -> dialogShowing("发现新版本 1.0.0") != null));
            Dialog offer = dialogShowing("发现新版本 1.0.0");
            Ui.clickText(offer.getWindow().getDecorView(), "立即更新");
            // the apk comes in, then the app asks for the right to install it
            assertTrue(Ui.waitFor(() -> Ui.nextStartedActivity() != null
                    && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(Ui.nextStartedActivity().getAction())));
            assertTrue(new java.io.File(home.mCache.getAsString("download_new_version_path")).exists());
        } finally {
            version.addProperty("appVersion", published);
            version.addProperty("downloadUrl", "");
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the header's controls stand in the window
    public void headerToolbarOpensSearchTheScannerTheColumnEditorAndATab() {
        ConfigBean.TopOldSettingBean top = ReaderApplication.getInstace().configBean.TopOldSetting;
        String header = top.TopOldSettingList.isShowToolsBarHeader, search = top.TopOldSettingList.home_nomal_toolbar_search;
        top.TopOldSettingList.isShowToolsBarHeader = "1"; // the header toolbar, with its logo, search box and right button
        top.TopOldSettingList.home_nomal_toolbar_search = "2";
        try {
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            List<JsonObject> read = NewsServer.store().list("articles");
            read.sort((a, b) -> b.get("countClick").getAsInt() - a.get("countClick").getAsInt());
            String hot = read.get(0).get("title").getAsString(); // the most read article leads the hot list
            boolean shown = Ui.waitFor(() -> Ui.texts(home.findViewById(R.id.articleMarqueeView)).contains(hot));
            assertTrue("the search box shows " + Ui.texts(home.findViewById(R.id.layout_toolbar_container)), shown);
            Ui.pause();
            assertTrue(Tap.text(home, home.findViewById(R.id.articleMarqueeView), hot)); // the search opens with it
            assertEquals(hot, ((AudioArticleBean) Ui.nextStartedScreen().getSerializableExtra("hotArticle")).getTitle());
            Tap.view(home, home.findViewById(R.id.img_news_subcribe_nice_search));
            assertEquals(SearchNewsActivity.class.getName(), startedScreen());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Tap.view(home, home.findViewById(R.id.logo_right_btn_layout)); // logo_right_btn_type 0: the scanner
            assertEquals(ScanActivity.class.getName(), startedScreen());
            // the tab strip: its second tab brings its page up
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.texts(home.findViewById(R.id.main_tab_layout)).contains(NEWS_TABS.get(1))));
            assertTrue(Tap.text(home, home.findViewById(R.id.main_tab_layout), NEWS_TABS.get(1)));
            ViewPager pager = home.findViewById(R.id.vp_news);
            assertTrue("the news pager is at " + pager.getCurrentItem(), Ui.waitFor(() -> pager.getCurrentItem() == 1));
            Tap.view(home, home.findViewById(R.id.img_news_subcribe)); // the column editor, with my columns
            assertTrue(Ui.waitFor(() -> NEWS_TABS.equals(Ui.texts(home.customGridviewAbove))));
        } finally {
            top.TopOldSettingList.isShowToolsBarHeader = header;
            top.TopOldSettingList.home_nomal_toolbar_search = search;
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: 12 dp are 24 px
    public void elderModeWidensALogoTallerThanWideKeepingItsShape() throws Exception {
        ThemeData app = (ThemeData) ReaderApplication.getInstace();
        ConfigBean.TopOldSettingBean top = app.configBean.TopOldSetting;
        String header = top.TopOldSettingList.isShowToolsBarHeader, search = top.TopOldSettingList.home_nomal_toolbar_search;
        top.TopOldSettingList.isShowToolsBarHeader = "1"; // the header toolbar, with the site's logo
        top.TopOldSettingList.home_nomal_toolbar_search = "2";
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        app.themeTopLogo = NewsServer.store().saveFile(NewsServer.start(), "logo.png", png.toByteArray()); // the theme's logo, 40 x 80 px
        app.olderVersion = true; // elder mode, switched on in the settings
        try {
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            View logo = home.findViewById(R.id.logo_left_iv);
            // 12 dp wider, as tall again as wide
            assertTrue("the logo is " + logo.getWidth() + " x " + logo.getHeight(), Ui.waitFor(() -> logo.getWidth() == 64 && logo.getHeight() == 128));
        } finally {
            top.TopOldSettingList.isShowToolsBarHeader = header;
            top.TopOldSettingList.home_nomal_toolbar_search = search;
            app.themeTopLogo = null;
            app.olderVersion = false;
        }
    }

    /** The class of the screen started next, or null if a tap started none. */
    private static String startedScreen() {
        Intent started = Ui.nextStartedScreen();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static Dialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Ui.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
    public void specialColumnPageOfAnotherSwitchStyleShowsTheArticleOfAOneArticleColumnAtItsTab() {
        // 名家专栏 with a switch style other than "1": one list with a tab per column; 周末评论 holds one article
        NewsServer.store().first("columns", "columnID", "18").addProperty("switchStyle", "0");
        try {
            HomeActivityNew home = startHome();
            Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
            Ui.flipNewsTabs(home, calls, "名家专栏");
            View pages = home.findViewById(R.id.vp_news);
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls)
                    && Ui.find(pages, View.class, tabs -> tabs.getId() == R.id.tabLayout && Ui.inWindow(tabs, "周末评论") == 1) != null));
            // a finger on the tab 周末评论 takes the list to that column's article
            assertTrue(Tap.text(home, Ui.find(pages, View.class, tabs -> tabs.getId() == R.id.tabLayout && tabs.isShown()), "周末评论"));
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.inWindow(pages, "周末评论｜让口袋公园多起来") == 1));
        } finally {
            NewsServer.reseed();
        }
    }
}
