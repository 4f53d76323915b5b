/*
 * Opens a social circle page with the title and aid extras the recommended circles use, then
 * checks its server content and the join flow. The join test logs in as a user who is not the
 * circle's creator. It waits for the join label, taps it and waits for the joined label. It then
 * opens a fresh page, showing that the join state comes back from the server and is not only set
 * on the tapped view.
 */
package com.galvovex.pgcm.socialHub;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;

import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A social circle, opened as the recommended circles open it: its description, notice and posts from the server; joining it is stored. */
@RunWith(RobolectricTestRunner.class)
public class SocialDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /**
     * Each call loads the config again and builds a new activity, so a second call reads the
     * circle's state afresh from the server.
     */
    private static SocialDetailsActivity open() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialDetailsActivity.class).putExtra("title", "夜跑俱乐部").putExtra("aid", "1");
        return Robolectric.buildActivity(SocialDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCirclesNoticeAndPosts() {
        SocialDetailsActivity page = open();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).containsAll(Arrays.asList("每周三、六晚上沿江夜跑。", "雨天暂停夜跑", "今晚江边十公里，欢迎加入！"))));
    }

    @Test
    public void joiningTheCircleIsStored() {
        Ui.loadConfig();
        // Clearing the login first leaves the login below as the only account in effect when
        // joining.
        LoginState.clearLoginInfo();
        Ui.login("13800000002", "123456"); // not the circle's creator
        SocialDetailsActivity page = open();
        TextView join = page.findViewById(R.id.follow_state_tv);
        // The tap waits until the label reads 加入, so the page has already applied the member state
        // it got from the server.
        assertTrue(Ui.waitFor(() -> "加入".contentEquals(join.getText())));
        assertTrue(Tap.text(page, "加入"));
        assertTrue(Ui.waitFor(() -> "已加入".contentEquals(join.getText())));
        TextView again = open().findViewById(R.id.follow_state_tv);
        assertTrue(Ui.waitFor(() -> "已加入".contentEquals(again.getText())));
    }
}
