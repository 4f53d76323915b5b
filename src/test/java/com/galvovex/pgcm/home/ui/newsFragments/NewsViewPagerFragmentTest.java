package com.galvovex.pgcm.home.ui.newsFragments;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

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
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("1") != null));
        Fragment news = home.getSupportFragmentManager().findFragmentByTag("1");
        ViewPager pager = news.getView().findViewById(R.id.vp_news);
        assertTrue(Ui.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1));
        String local = NewsServer.store().where("articles", "columnID", "12").get(0).get("title").getAsString();
        pager.setCurrentItem(1); // 本地, the second sub-column, made beside the first page
        boolean shown = Ui.waitFor(() -> Ui.texts(news.getView()).contains(local));
        assertTrue("the news tab shows " + Ui.texts(news.getView()), shown);
    }

    @Test
    public void eventsSubColumnShowsItsArticles() {
        // an events (活动) column first under 新闻, with an article of its own
        JsonObject events = NewsServer.store().first("columns", "columnID", "11").deepCopy();
        events.addProperty("columnName", "活动");
        events.addProperty("columnStyle", "活动");
        NewsServer.store().add("columns", "columnID", events);
        JsonObject article = NewsServer.store().first("articles", "fileID", "101").deepCopy();
        article.addProperty("columnID", events.get("columnID").getAsInt());
        article.addProperty("title", "周末亲子音乐会报名开启");
        NewsServer.store().add("articles", "fileID", article);
        try {
            Ui.loadConfig();
            Ui.bindAudioService();
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            boolean shown = Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("1") != null
                    && Ui.texts(home.getSupportFragmentManager().findFragmentByTag("1").getView()).contains("周末亲子音乐会报名开启"));
            assertTrue("the news tab shows " + Ui.texts(home), shown);
        } finally {
            NewsServer.store().remove("columns", events);
            NewsServer.store().remove("articles", article);
            ColumnApi.getInstance().reset();
        }
    }
}
