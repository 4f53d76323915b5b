/*
 * Robolectric tests that drive the app's home from a phone-sized screen to the pages its entries
 * start, each checked against records read from the seeded server's store, so the expected names,
 * titles and addresses come from the same data the app is given. Most tests load the config and
 * bind the audio service, then build the home with an empty extras bundle before touching it;
 * tapServiceEntry and openTab wrap that path, and startedPage turns the intent the tap produced
 * into a running activity. The server is shared by the whole class, while ColumnApi's singleton is
 * reset after every test so that no answer crosses into the next one.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.LocationActivityK;
import com.galvovex.pgcm.home.ui.YouZanBasicActivity;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListActivity;
import com.galvovex.pgcm.home.ui.political.HomePoliticalDetailActivity;
import com.galvovex.pgcm.home.ui.service.ServiceComonActivityK;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.player.CastPlayerManager;
import com.galvovex.pgcm.subscribe.ui.SubDetailActivityK;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.tvcast.ui.TvCastDetailsActivity;
import com.google.gson.JsonObject;
import com.youzan.androidsdkx5.YouzanBrowser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The seeded site as a user finds it from the home: the bar's four columns and the user tab of the site config, the
 * service tab's grid of interaction and service columns (the news tab is HomeActivityTest's) and where its radio, linked
 * subscription, jump-to-app, 政情 and 新闻 entries lead, the user tab's 有赞 mall, and the regions that the 本地 column's location bar lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class SeededSiteTest {

    /**
     * Runs once, before the first test, so every test reads and is served the same seeded data.
     */
    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @After
    public void homeCloses() {
        // as the home's closing does: its requests still in flight are cancelled, their answers not left to the next test
        ColumnApi.getInstance().reset();
        // Idling runs every task already queued on the main looper, so callbacks posted during
        // this test run now rather than inside the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBarEndsInTheUserTabAndTheServiceTabListsItsGrid() {
        Ui.loadConfig();
        Ui.bindAudioService();
        // as the splash starts the home (an extras bundle): the home then takes the site config's user tab
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle());
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // bar exists when it is looked up.
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, start).setup().get();
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        List<String> tabs = Arrays.asList("新闻", "视频", "订阅", "服务", "我的");
        // The bar must show exactly these five labels, in this order; equals fails on a missing,
        // extra or reordered tab, and the message carries what was actually shown.
        assertTrue("the bar shows " + Ui.texts(bar), Ui.waitFor(() -> Ui.texts(bar).equals(tabs)));
        ArrayList<View> found = new ArrayList<>();
        // The first view with the label 服务 is taken; the click goes to its parent rather than to
        // the label.
        bar.findViewsWithText(found, "服务", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        List<String> entries = Arrays.asList("问政", "政情", "问答", "话题", "城市变化", "读报", "积分商城", "出行查询", "生活服务", "直播",
                "听广播", "政务号", "公交出行");
        // The page counts as shown only once the fragment tagged "10" exists and its view holds
        // all thirteen entries; containsAll ignores their order and any other texts.
        boolean shown = Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("10") != null
                && Ui.texts(home.getSupportFragmentManager().findFragmentByTag("10").getView()).containsAll(entries));
        assertTrue("the service tab shows " + Ui.texts(home.findViewById(R.id.container)), shown);
    }

    /** Starts the home as the splash does, opens its 服务 tab and taps the grid's entry of that name, after a user's pause. */
    public static void tapServiceEntry(String name) {
        Ui.loadConfig();
        Ui.bindAudioService();
        // Same start as the home gets from the splash: an empty extras bundle.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle());
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, start).setup().get();
        // openTab returns only after the page shows this very name, so the search below finds at
        // least one view and get(0) does not throw.
        View tab = openTab(home, "服务", "10", name);
        ArrayList<View> found = new ArrayList<>();
        tab.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        // Climbs from the label to the nearest ancestor that has a click listener, so the tap
        // reaches the tile rather than the text.
        while (!entry.hasOnClickListeners()) { // the entry's tile takes the tap
            entry = (View) entry.getParent();
        }
        Ui.pause();
        entry.performClick();
    }

    /** Taps the home's bottom tab of that name and waits for its page (the fragment of that tag) to show the text; returns the page. */
    private static View openTab(HomeActivityNew home, String name, String tag, String text) {
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        // The bar's labels are waited for first; searching before the tab exists would find
        // nothing and get(0) would throw.
        assertTrue(Ui.waitFor(() -> Ui.texts(bar).contains(name)));
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && Ui.texts(home.getSupportFragmentManager().findFragmentByTag(tag).getView()).contains(text)));
        // The fragment is looked up again rather than kept from the wait, and its current view is
        // returned.
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The page that the tap started, as Android would start it. */
    private static <T extends Activity> T startedPage(Class<T> page) {
        // Takes the next screen the app asked to start; the class-name check fails the test before
        // any other page is built.
        Intent intent = Ui.nextStartedScreen();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Built from the very intent the app sent, so its extras reach the page as they would on a
        // phone.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void theRadioEntryShowsItsChannelAndPlaysIt() {
        // The channel is the first column whose parentID is "111"; it is read before the tap, so
        // the expectation does not depend on what the page loads.
        JsonObject channel = NewsServer.store().first("columns", "parentID", "111");
        tapServiceEntry("听广播");
        TvCastDetailsActivity page = startedPage(TvCastDetailsActivity.class);
        String name = channel.get("columnName").getAsString();
        assertTrue("the radio page shows " + Ui.texts(page), Ui.waitFor(() -> Ui.texts(page).contains(name)));
        // Playing counts only when the player view exists and its playingUrl equals the channel's
        // liveAddress.
        assertTrue(Ui.waitFor(() -> CastPlayerManager.getInstance().getPlayerView() != null
                && channel.get("liveAddress").getAsString().equals(CastPlayerManager.getInstance().getPlayerView().playingUrl)));
    }

    @Test
    public void thePoliticalEntrysPersonOpensTheirArticles() {
        JsonObject person = NewsServer.store().first("columns", "parentID", "104");
        String name = person.get("columnName").getAsString();
        // The expected article is the first one stored under the person's own columnID.
        String article = NewsServer.store().first("articles", "columnID", person.get("columnID").getAsString()).get("title").getAsString();
        tapServiceEntry("政情");
        ServiceComonActivityK people = startedPage(ServiceComonActivityK.class);
        assertTrue("the 政情 page shows " + Ui.texts(people), Ui.waitFor(() -> Ui.texts(people).contains(name)));
        Ui.pause();
        // Tap.text answers whether a view with that text was found and tapped.
        assertTrue(Tap.text(people, name));
        HomePoliticalDetailActivity page = startedPage(HomePoliticalDetailActivity.class);
        assertTrue("the person's page shows " + Ui.texts(page), Ui.waitFor(() -> Ui.texts(page).containsAll(Arrays.asList(name, article))));
    }

    @Test
    public void theNewsEntryListsItsArticlesAndOneOpens() {
        // The column needs at least two articles, as get(0) and get(1) are read.
        List<JsonObject> articles = NewsServer.store().where("articles", "columnID", "114");
        List<String> titles = Arrays.asList(articles.get(0).get("title").getAsString(), articles.get(1).get("title").getAsString());
        tapServiceEntry("便民资讯");
        NewsColumnListActivity page = startedPage(NewsColumnListActivity.class);
        assertTrue("the news page shows " + Ui.texts(page), Ui.waitFor(() -> Ui.texts(page).containsAll(titles)));
        Ui.pause();
        assertTrue(Tap.text(page, titles.get(0)));
        Intent article = Ui.nextStartedScreen();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article screen must carry the first article's fileID as news_id; a missing extra
        // reads as 0, which fails unless the fileID is 0 too.
        assertEquals(articles.get(0).get("fileID").getAsInt(), article.getIntExtra("news_id", 0));
    }

    @Test
    public void theUserTabsYouzanMallLoadsTheSitesMall() throws Exception {
        Ui.startApp(); // the privacy terms agreed to, as the mall asks
        // The home is built from the intent that starting the app produced, not from a fresh one.
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, Ui.nextStartedScreen()).setup().get();
        // The user page is the fragment tagged "10000" and must already show the mall's entry.
        openTab(home, "我的", "10000", "有赞商城");
        Ui.pause();
        assertTrue(Tap.text(home, "有赞商城"));
        YouZanBasicActivity mall = startedPage(YouZanBasicActivity.class);
        // the mall's page is the config's address, which the server serves
        String url = NewsServer.store().object("config").get("youZanMallUrl").getAsString();
        YouzanBrowser browser = Ui.find(mall.getWindow().getDecorView(), YouzanBrowser.class);
        assertEquals(url, browser.getUrl());
        // Fetches the mall's address directly through the app's OkHttp client to prove the server
        // answers it with 200; try-with-resources closes the response.
        try (Response page = HttpClient.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
        }
        // the browser fills the page under its title and back arrow, which a finger takes
        View content = mall.findViewById(android.R.id.content), title = mall.findViewById(R.id.youzan_title_lay);
        assertTrue("the title shows " + Ui.texts(title), Ui.texts(title).contains("有赞商城"));
        // The title's bottom edge must meet the top of the view with id swipe, leaving no gap or
        // overlap between them.
        assertEquals(title.getBottom(), mall.findViewById(R.id.swipe).getTop());
        // The browser takes all of the content height but the title's: a 1200 px content area with
        // a 100 px title leaves it 1100 px.
        assertEquals(content.getHeight() - title.getHeight(), browser.getHeight());
        Tap.view(mall, Ui.find(title, ImageButton.class));
        // Tapping the title's image button must finish the mall.
        assertTrue(mall.isFinishing());
    }

    @Test
    public void theLinkedSubscriptionEntryOpensThatSubscriptionsPage() {
        // Column 112's colSubRelID names the subscription it links to; that subscription's name
        // and first stored article are expected on its page.
        String linked = NewsServer.store().first("columns", "columnID", "112").get("colSubRelID").getAsString();
        String name = NewsServer.store().first("columns", "columnID", linked).get("columnName").getAsString();
        String article = NewsServer.store().first("articles", "columnID", linked).get("title").getAsString();
        tapServiceEntry("政务号");
        SubDetailActivityK page = startedPage(SubDetailActivityK.class);
        assertTrue("the subscription page shows " + Ui.texts(page), Ui.waitFor(() -> Ui.texts(page).containsAll(Arrays.asList(name, article))));
    }

    @Test
    public void theJumpToAppEntryAsksThenStartsTheOtherApp() {
        // the phone has the other app that the column names
        String pkg = NewsServer.store().first("columns", "columnID", "113").get("linkappAndroidpkg").getAsString();
        // The package, its main activity and a MAIN/LAUNCHER filter are registered so that the
        // app's lookup of the other app's launch screen resolves to main.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo other = new PackageInfo();
        other.packageName = pkg;
        apps.installPackage(other);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        apps.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(main, launcher);
        try {
            tapServiceEntry("公交出行");
            Dialog ask = ShadowDialog.getLatestDialog();
            // The asking dialog must be the latest one, still showing, with both lines of its text
            // joined by a newline.
            assertTrue(ask.isShowing() && Ui.texts(ask.getWindow().getDecorView()).contains("即将离开示例资讯\n打开公交出行"));
            assertTrue(Ui.clickText(ask.getWindow().getDecorView(), "确定"));
            Intent started = Ui.nextStartedActivity();
            // nextStartedActivity may give null, which the check turns into a failure with a
            // message rather than a NullPointerException.
            assertTrue("no app started", started != null && started.hasCategory(Intent.CATEGORY_LAUNCHER));
            assertEquals(main, started.getComponent());
        } finally {
            // Removed even when an assertion fails, so no later test sees the other app installed.
            apps.removePackage(pkg);
        }
    }

    @Test
    public void theLocalColumnsLocationBarListsItsRegions() {
        Ui.loadConfig();
        // as the 本地 page's location bar opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivityK.class).putExtra("fromNewsList", true)
                .putExtra("cid", "12").putExtra("clickFrom", "top_tab").putExtra("selectID", 0);
        LocationActivityK regions = Robolectric.buildActivity(LocationActivityK.class, intent).setup().get();
        // The city and both of its districts must be listed, in any order.
        assertTrue(Ui.waitFor(() -> Ui.texts(regions).containsAll(Arrays.asList("示例市", "老城区", "高新区"))));
    }
}
