/*
 * Before each test, a user tab is written into the stored site config at position 2 and the config
 * is loaded. After each test, the whole stored config is restored from a deep copy. openUserCentre
 * builds the home, checks that the tab sits at index 2 of the bottom bar, taps it and returns the
 * fragment tagged "10000". The tests cover a logged-in user and a guest, the style-1 centre, the
 * bar rebuilt in elder mode, and a WeChat login on both centre styles. That login is followed by a
 * comment whose stored userName must match the nickname. Fields changed on the live config bean
 * are reset in finally blocks.
 */
package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.memberCenter.ui.SettingActivity;
import com.galvovex.pgcm.systemMsg.SystemMsgActivity;
import com.galvovex.pgcm.testing.Tap;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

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
        // A deep copy, so the property changes below do not reach the snapshot.
        kept = config.deepCopy();
        config.addProperty("ucTabisShow", "1");
        config.addProperty("ucTabPosition", "2");
        config.addProperty("ucTabString", "我的");
        // Loaded after the three properties are set, so the app sees the user tab.
        Ui.loadConfig();
    }

    @After
    public void configBack() {
        JsonObject config = NewsServer.store().object("config");
        // Clearing first and then re-adding the kept entries drops the three tab properties. Every
        // key goes back into the same object the store holds.
        config.entrySet().clear();
        kept.entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
    }

    @Test
    public void showsTheLoggedInUserAndOpensTheirMessages() {
        Ui.login("13800000001", "123456");
        Fragment centre = openUserCentre();
        // The expected nickname comes from the seeded user record with this mobile number.
        String name = NewsServer.store().first("users", "mobile", "13800000001").get("nickName").getAsString();
        assertTrue(Ui.waitFor(() -> Ui.texts(centre.getView()).contains(name)));
        tapEntry(centre, "站内信");
        assertEquals(SystemMsgActivity.class.getName(), Ui.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendsAGuestToOneLoginScreenForTheMessages() {
        LoginState.clearLoginInfo();
        ReaderApplication.getInstace().isAgreePrivacy = false; // the privacy terms refused at the start: the home opens all the same
        Fragment centre = openUserCentre();
        // Clears earlier started activities, so the two checks below only see what the entry's tap
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tapEntry(centre, "站内信");
        assertEquals(NewLoginActivity.class.getName(), Ui.nextStartedScreen().getComponent().getClassName());
        // Null means that nothing else was started after the login screen.
        assertNull("a second screen opened over the login", Ui.nextStartedActivity());
    }

    @Test
    public void aGuestSeesTheLoginPromptAndTheMenu() {
        LoginState.clearLoginInfo();
        Fragment centre = openUserCentre();
        // All six entries must be listed for a guest too, not only for a logged-in user.
        List<String> menu = Arrays.asList("站内信", "积分商城", "有赞商城", "我的活动", "赚积分", "我的评论");
        assertTrue("the centre shows " + Ui.texts(centre.getView()), Ui.texts(centre.getView()).containsAll(menu));
        // Tap.text returns false when no 登录 can be tapped, which means the prompt is missing.
        assertTrue("no login prompt in " + Ui.texts(centre.getView()), Tap.text(centre.getActivity(), centre.getView(), "登录"));
        assertEquals(NewLoginActivity.class.getName(), Ui.nextStartedScreen().getComponent().getClassName());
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
            // Style 0 restored so later tests open the default centre.
            top.bottom_user_center_style = 0;
        }
    }

    /** The bottom bar built again (here for the elder mode) keeps the one user tab at ucTabPosition, mid-bar. */
    @Test
    public void theBarBuiltAgainKeepsOneUserTab() {
        Ui.bindAudioService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle());
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, intent).setup().get();
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        assertTrue(Ui.waitFor(() -> Ui.texts(bar).contains("我的")));
        // the user turns the elder mode on in the settings: the home builds its bottom bar again
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch is found by this label, not by position, so its row can move in the settings
        // list.
        String elder = settings.getString(R.string.setting_older_version);
        // Searches the settings container for the Switch whose parent row reads the elder label,
        // then taps it.
        Tap.view(settings, Ui.find(settings.findViewById(R.id.service_comon_fl), Switch.class, s -> Ui.texts((View) s.getParent()).contains(elder)));
        assertTrue(ReaderApplication.getInstace().olderVersion);
        // Exactly five labels, with 我的 still at index 2, show that rebuilding the bar neither
        // drops nor duplicates the user tab.
        assertEquals(Arrays.asList("新闻", "视频", "我的", "订阅", "服务"), Ui.texts(bar));
    }

    @Test
    public void aWechatLoginFromEitherCentreNamesTheUsersComments() {
        ConfigBean.TopNewSettingBean top = ReaderApplication.getInstace().configBean.TopNewSetting;
        try {
            // Runs the same login and comment flow once per style, so both centres are checked
            // against the same expectations.
            for (int style = 0; style <= 1; style++) { // UserCenterFragment, then HomeUserCenterFragment2
                top.bottom_user_center_style = style;
                String nickName = "微信用户" + style;
                LoginState.clearLoginInfo(); // a guest, as after a logout
                // Also drops the cached "login" entry, so no earlier account is restored.
                CacheManager.get(RuntimeEnvironment.getApplication()).remove("login");
                wechatLogin(openUserCentre(), nickName);
                // isInput true opens the comment input sheet as a dialog; newsid 101 is the seeded
                // article.
                Robolectric.buildActivity(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                        .putExtra("isInput", true).putExtra("newsid", 101).putExtra("sourceType", 0).putExtra("articleType", 0)).setup();
                // The sheet shows asynchronously, so this waits until it is the latest dialog and
                // is showing.
                assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
                Dialog sheet = ShadowDialog.getLatestDialog();
                ((EditText) sheet.findViewById(R.id.comment_init_edit)).setText("登录后的评论 " + nickName);
                sheet.findViewById(R.id.comment_btn_right).performClick();
                // The server stores the comment asynchronously, so this waits until it is found by
                // its content.
                assertTrue(Ui.waitFor(() -> NewsServer.store().first("comments", "content", "登录后的评论 " + nickName) != null));
                // The comment's userName must be this run's nickname, which also shows that the
                // second run did not reuse the first login.
                assertEquals(nickName, NewsServer.store().first("comments", "content", "登录后的评论 " + nickName).get("userName").getAsString());
                // Lets the comment's requests finish before the next run logs out.
                assertTrue(Ui.waitFor(() -> HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
            }
        } finally {
            top.bottom_user_center_style = 0;
        }
    }

    /** A guest taps WeChat in the centre, and WeChat answers with the profile: here the test answers as the SDK does (its stand-in only answers with an error). */
    private static void wechatLogin(Fragment centre, String nickName) {
        ReaderApplication app = ReaderApplication.getInstace();
        // The centre shows its WeChat login icon only with this config flag on.
        app.configBean.UserCenterSetting.isShowWeiXinLogin = true;
        // Puts "true" under the cache key cache_private_where_or_not_approve before the icon is
        // tapped.
        CacheManager.get(app).put("cache_private_where_or_not_approve", "true");
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        // Installing a package under this name makes the package manager report WeChat as present.
        shadowOf(app.getPackageManager()).installPackage(wechatApp);
        LoginState.getInstance().getH5Cookie(); // who has read a web page since the home started (WebViewUtils.syncUserCookies)
        Ui.pause();
        // The tap starts the login. Its result is delivered by the onComplete call below, not by
        // the SDK.
        centre.getView().findViewById(R.id.user_header_wechat_iv).performClick();
        // Each nickname gets its own openid, so the two runs of the comment test log in as
        // different accounts.
        PlatformDb account = new PlatformDb() {
            @Override
            public String getUserId() {
                return "openid-" + nickName;
            }
        };
        // toString returns Wechat.NAME, the platform name the listener is given.
        Platform wechat = new Wechat() {
            @Override
            public PlatformDb getDb() {
                return account;
            }

            @Override
            public String toString() {
                return Wechat.NAME;
            }
        };
        // Only nickname carries a value; headimgurl and unionid are empty strings.
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", nickName);
        profile.put("headimgurl", "");
        profile.put("unionid", "");
        ((PlatformActionListener) centre).onComplete(wechat, Platform.ACTION_USER_INFOR, profile);
        // The login counts as done only when the account's nickname matches, not just when
        // LoginState.isLogin becomes true.
        assertTrue(Ui.waitFor(() -> LoginState.isLogin && app.getAccountInfo() != null && nickName.equals(app.getAccountInfo().getNickName())));
    }

    /** Starts the home as the splash does (an extras bundle) and taps the user tab, which comes after ucTabPosition columns. */
    private Fragment openUserCentre() {
        Ui.bindAudioService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle());
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, intent).setup().get();
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        boolean tab = Ui.waitFor(() -> Ui.texts(bar).contains("我的"));
        assertTrue("the bottom bar shows " + Ui.texts(bar), tab);
        // Index 2 matches the ucTabPosition set in the @Before method.
        assertEquals(2, Ui.texts(bar).indexOf("我的"));
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, "我的", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        // The user centre is added under tag "10000" after the tab's click, so the test waits for
        // it.
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("10000") != null));
        return home.getSupportFragmentManager().findFragmentByTag("10000");
    }

    /** Taps the entry of the centre's list that reads text. */
    private static void tapEntry(Fragment centre, String text) {
        ArrayList<View> found = new ArrayList<>();
        centre.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        View parent = entry;
        // Climbs to the list's direct child, the row to pass to performItemClick.
        while (!(parent.getParent() instanceof ListView)) {
            parent = (View) parent.getParent();
        }
        ListView list = (ListView) parent.getParent();
        // The position is taken from the text view; getPositionForView accepts a view nested in a
        // row.
        int position = list.getPositionForView(entry);
        list.performItemClick(parent, position, list.getItemIdAtPosition(position));
    }
}
