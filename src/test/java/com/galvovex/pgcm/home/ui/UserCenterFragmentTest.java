package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.systemMsg.SystemMsgActivity;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import server.NewsServer;

/** The user centre as the home shows it: the site config puts a "我的" tab into the bottom bar (UserCenterFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class UserCenterFragmentTest {

    private JsonObject kept;

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void userTabInTheConfig() {
        JsonObject config = NewsServer.store().object("config");
        kept = config.deepCopy();
        config.addProperty("ucTabisShow", "1");
        config.addProperty("ucTabPosition", "2");
        config.addProperty("ucTabString", "我的");
        Ui.loadConfig();
    }

    @After
    public void configBack() {
        JsonObject config = NewsServer.store().object("config");
        config.entrySet().clear();
        kept.entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
    }

    @Test
    public void showsTheLoggedInUserAndOpensTheirMessages() {
        Ui.login("13800000001", "123456");
        Fragment centre = openUserCentre();
        String name = NewsServer.store().first("users", "mobile", "13800000001").get("nickName").getAsString();
        assertTrue(Ui.waitFor(() -> Ui.texts(centre.getView()).contains(name)));
        tapEntry(centre, "站内信");
        assertEquals(SystemMsgActivity.class.getName(), Ui.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendsAGuestToLoginForTheMessages() {
        LoginState.clearLoginInfo();
        tapEntry(openUserCentre(), "站内信");
        assertEquals(NewLoginActivity.class.getName(), Ui.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newStyleCentreShowsTheLoggedInUser() {
        ConfigBean.TopNewSettingBean top = ReaderApplication.getInstace().configBean.TopNewSetting;
        top.bottom_user_center_style = 1; // HomeUserCenterFragment2
        try {
            Ui.login("13800000001", "123456");
            Fragment centre = openUserCentre();
            assertEquals(HomeUserCenterFragment2.class, centre.getClass());
            String name = NewsServer.store().first("users", "mobile", "13800000001").get("nickName").getAsString();
            ListView list = centre.getView().findViewById(R.id.user_center_mlv);
            boolean shown = Ui.waitFor(() -> {
                list.scrollListBy(-list.getHeight()); // scrolled up to the list's header, the user's card
                return Ui.texts(centre.getView()).contains(name);
            });
            assertTrue("the centre shows " + Ui.texts(centre.getView()), shown);
        } finally {
            top.bottom_user_center_style = 0;
        }
    }

    /** Starts the home as the splash does (an extras bundle) and taps the user tab, which comes after ucTabPosition columns. */
    private Fragment openUserCentre() {
        Ui.bindAudioService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle());
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, intent).setup().get();
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        boolean tab = Ui.waitFor(() -> Ui.texts(bar).contains("我的"));
        assertTrue("the bottom bar shows " + Ui.texts(bar), tab);
        assertEquals(2, Ui.texts(bar).indexOf("我的"));
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, "我的", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("10000") != null));
        return home.getSupportFragmentManager().findFragmentByTag("10000");
    }

    /** Taps the entry of the centre's list that reads text. */
    private static void tapEntry(Fragment centre, String text) {
        ArrayList<View> found = new ArrayList<>();
        centre.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        View parent = entry;
        while (!(parent.getParent() instanceof ListView)) {
            parent = (View) parent.getParent();
        }
        ListView list = (ListView) parent.getParent();
        int position = list.getPositionForView(entry);
        list.performItemClick(parent, position, list.getItemIdAtPosition(position));
    }
}
