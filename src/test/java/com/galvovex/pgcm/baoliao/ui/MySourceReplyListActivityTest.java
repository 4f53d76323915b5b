package com.galvovex.pgcm.baoliao.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** "My tip-offs", opened from the tip-off list as the signed-in user: the user's tip-offs with the newsroom's reply. */
@RunWith(RobolectricTestRunner.class)
public class MySourceReplyListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsMyTipOffsWithTheNewsroomsReply() {
        Ui.loadConfig();
        LoginState.clearLoginInfo(); // the app's logout
        Ui.login("13800000002", "123456"); // the seeded tip-off is this user's
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySourceReplyListActivity.class).putExtra("columnName", "我的报料");
        MySourceReplyListActivity page = Robolectric.buildActivity(MySourceReplyListActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).containsAll(Arrays.asList("中山路与解放路路口信号灯一直黄闪。", "官方回复：已转交交警部门处理，信号灯已修复。"))));
    }
}
