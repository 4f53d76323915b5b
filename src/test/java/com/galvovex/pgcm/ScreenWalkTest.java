package com.galvovex.pgcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.testing.Reach;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.welcome.ui.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

import okhttp3.Dispatcher;

/**
 * The walk from the start on a 360x740 dp phone, by finger: the privacy terms, the home, each bottom tab,
 * the sign-in that 我的 offers, an article of the news list and its share sheet. On each, every shown control has a
 * size, stands in the window and takes a touch at its middle (Reach.faults).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    private static final String FIRST_ROW = "城市轨道交通三号线开通运营"; // the first row of the news tab (article 101)

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void eachScreenWithinThreeTouchesHasItsControlsWithinReach() throws Exception {
        Ui.freshStart(); // a guest: 我的 offers the sign-in
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        Dialog terms = privacyTerms();
        assertReached("the privacy terms", terms.getWindow().getDecorView());
        String sure = terms.getContext().getString(R.string.base_sure);
        Tap.view(terms, Ui.find(terms.getWindow().getDecorView(), TextView.class, t -> sure.contentEquals(t.getText())));
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, Ui.nextStartedScreen()).setup().get();
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        assertTrue("the bar shows " + Ui.texts(bar), Ui.pause(bar.getRootView(), () -> Ui.loaded(calls) && Ui.texts(bar).size() == 5
                && Ui.texts(home).contains(FIRST_ROW)));
        assertReached("the home", home.getWindow().getDecorView());
        String[][] tabs = {{"视频", "2"}, {"订阅", "3"}, {"服务", "10"}, {"我的", "10000"}, {"新闻", "1"}};
        for (String[] tab : tabs) {
            assertTrue(tab[0], Tap.text(home, bar, tab[0]));
            assertTrue(tab[0], Ui.pause(bar.getRootView(), () -> Ui.loaded(calls) && shown(home.getSupportFragmentManager().findFragmentByTag(tab[1]))));
            assertReached("the tab " + tab[0], home.getWindow().getDecorView());
            if (tab[0].equals("我的")) {
                assertTrue("我的 shows " + Ui.texts(home), Tap.text(home, home.findViewById(R.id.container), "登录"));
                NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, screen(NewLoginActivity.class)).setup().get();
                assertReached("the sign-in", login.getWindow().getDecorView());
            }
        }
        assertTrue("新闻 shows " + Ui.texts(home), Tap.text(home, home.findViewById(R.id.container), FIRST_ROW));
        NewsDetailService.NewsDetailActivity article = Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class,
                screen(NewsDetailService.NewsDetailActivity.class)).setup().get();
        assertTrue(Ui.pause(article.getWindow().getDecorView(), () -> Ui.loaded(calls) && article.mWebView.getUrl() != null));
        if (article.layout_firsttips != null && article.layout_firsttips.getHeight() > 0) {
            Tap.view(article, article.layout_firsttips); // the first-use tips over the article, gone at a touch
        }
        assertReached("the article", article.getWindow().getDecorView());
        Tap.view(article, article.findViewById(R.id.img_btn_detail_share));
        assertTrue("no share sheet", Ui.waitFor(() -> Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("复制链接")));
        assertReached("the share sheet", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The launcher's SplashActivity past its device checks (Robolectric reads as an emulator), its config in, the privacy terms shown. */
    private static Dialog privacyTerms() throws Exception {
        Ui.bindAudioService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog gate = ShadowDialog.getLatestDialog(); // the notice that the device is an emulator, passed as Ui.startApp does
        if (gate != null && gate.isShowing()) {
            gate.dismiss();
        }
        Method next = SplashActivity.class.getDeclaredMethod("fetchConfigAndCheckPrivacy");
        next.setAccessible(true);
        next.invoke(splash);
        assertTrue("no privacy terms", Ui.waitFor(() -> splash.materialPrivacyDialog != null && splash.materialPrivacyDialog.isShowing()));
        return splash.materialPrivacyDialog;
    }

    private static boolean shown(Fragment page) {
        return page != null && page.isVisible() && !Ui.texts(page.getView()).isEmpty();
    }

    private static Intent screen(Class<?> expected) {
        Intent next = Ui.nextStartedScreen();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertReached(String screen, View root) {
        List<String> faults = Reach.faults(root);
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }
}
