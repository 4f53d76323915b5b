package com.galvovex.pgcm.home.ui.newsFragments;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;

/** The news tab (NewsViewPagerFragment): a page per sub-column; turning to the next page shows that sub-column's articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the list's first rows are on screen
public class NewsViewPagerFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void turningToTheNextSubColumnShowsItsArticles() {
        Fragment news = newsTab();
        ViewPager pager = news.getView().findViewById(R.id.vp_news);
        assertTrue(Ui.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1));
        // 本地, the second sub-column, made beside the first page: it shows the first region of its tree (老城区)
        String local = NewsServer.store().where("articles", "columnID", "12011").get(0).get("title").getAsString();
        pager.setCurrentItem(1);
        boolean shown = Ui.waitFor(() -> Ui.texts(news.getView()).contains(local));
        assertTrue("the news tab shows " + Ui.texts(news.getView()), shown);
    }

    @Test
    public void eventsSubColumnShowsItsEvents() {
        Fragment news = newsTab();
        ViewPager pager = news.getView().findViewById(R.id.vp_news);
        assertTrue(Ui.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 6));
        pager.setCurrentItem(6); // 活动, the seeded events column
        boolean shown = Ui.waitFor(() -> Ui.texts(news.getView()).contains("周末亲子阅读会"));
        assertTrue("the news tab shows " + Ui.texts(news.getView()), shown);
    }

    /** Starts the home, which opens on its news tab. */
    private static Fragment newsTab() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("1") != null));
        return home.getSupportFragmentManager().findFragmentByTag("1");
    }
}
