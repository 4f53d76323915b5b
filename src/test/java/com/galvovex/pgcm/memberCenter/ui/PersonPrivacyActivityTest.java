/*
 * Opens the personal-information list from SettingActivity as a logged-in user and checks its six
 * item labels. It then taps the nickname item and checks that the detail page shows the account's
 * nickname and the purpose text. Each next screen is built from the intent the previous one
 * started.
 */
package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Settings → 个人信息收集清单 (PersonPrivacyActivity): each item is listed and opens what is collected for it. */
@RunWith(RobolectricTestRunner.class)
public class PersonPrivacyActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void listsTheItemsAndOpensTheNicknameCollected() {
        Ui.loadConfig();
        // The login is what lets the detail show a nickname: the expected value is read from the
        // account info that this login set.
        Ui.login("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(Ui.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_privacy)));
        PersonPrivacyActivity list = Robolectric.buildActivity(PersonPrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // containsAll ignores order and any extra texts on the page.
        assertTrue(Ui.texts(list).containsAll(Arrays.asList("头像", "图片和视频", "手机号", "昵称", "性别", "地址")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // taps within 500 ms count as one
        list.findViewById(R.id.nickname).performClick();
        PersonPrivacyDetailActivity detail = Robolectric.buildActivity(PersonPrivacyDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(Ui.texts(detail).containsAll(Arrays.asList(ReaderApplication.getInstace().getAccountInfo().getNickName(), "用于完成应用注册及互动内容显示等功能")));
    }
}
