package com.galvovex.pgcm.creation.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.Dispatcher;

/** The news tab's 投稿 page (CreationListFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreationListFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void listThatComesAfterThePageHasGoneIsDropped() {
        Ui.loadConfig();
        Ui.login("13800000002", "123456"); // the seeded creation is this user's
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        try {
            assertTrue(Ui.waitFor(() -> home.findViewById(R.id.main_tab_layout) != null
                    && Ui.texts(home.findViewById(R.id.main_tab_layout)).contains("小视频") && calls.runningCallsCount() == 0
                    // the 投稿 page's first load has closed: while its refresh still finishes it takes no other
                    && Ui.find(home.getWindow().getDecorView(), SmartRefreshLayout.class, page -> page.getState() != RefreshState.None) == null));
            View tabs = home.findViewById(R.id.main_tab_layout);
            // the user looks at 小视频 first: the 投稿 page, made at the start, loaded the list then; it asks again when it comes back
            assertTrue(Tap.text(home, tabs, "小视频"));
            assertTrue(Ui.pause(tabs.getRootView(), () -> Ui.loaded(calls)));
            // the server is slow (its store held): the 投稿 page, shown, asks for its list; the user moves on to 小视频 before it comes
            Ui.tapAwayBeforeAnswer(home, calls, "投稿", "getUserContributeArticleList", "小视频");
            // the user comes back to 投稿 (the pager let it and 社圈 beside it go) and finds the creation in the window
            assertTrue(Tap.text(home, tabs, "投稿"));
            assertTrue(Ui.waitFor(() -> Ui.inWindow(home.findViewById(R.id.vp_news), "我家门口的口袋公园") > 0));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
            LoginState.clearLoginInfo();
        }
    }
}
