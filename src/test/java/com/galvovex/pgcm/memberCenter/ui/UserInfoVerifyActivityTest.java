/*
 * Reaches the identity check the way a user does. It sets the config's verify_base_user_sid to
 * "xpg" and restores the kept value in finally, so later tests see the original config. It then
 * clears the login, ticks the checkbox, taps sign-up and builds the verify screen from the intent
 * the login screen started. A name and code are entered and submitted twice; each attempt must
 * produce a non-empty toast and leave the screen open.
 */
package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The identity check before sign-up (UserInfoVerifyActivity), which the login screen's 注册 opens when the site's config names it (verify_base_user_sid "xpg"). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoVerifyActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void aRefusedCheckIsShownAndCanBeTriedAgain() {
        ConfigBean.FenceSettingBean fence = ReaderApplication.getInstace().configBean.FenceSetting;
        String kept = fence.verify_base_user_sid;
        fence.verify_base_user_sid = "xpg";
        try {
            LoginState.clearLoginInfo();
            NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
            tap(login, R.id.img_checkbox);
            tap(login, R.id.btn_regist);
            Intent next = Ui.nextStartedScreen();
            assertEquals(UserInfoVerifyActivity.class.getName(), next.getComponent().getClassName());
            UserInfoVerifyActivity verify = Robolectric.buildActivity(UserInfoVerifyActivity.class, next).setup().get();

            ((EditText) verify.findViewById(R.id.edit_verify_pwd)).setText("000000");
            ((EditText) verify.findViewById(R.id.edit_verify_name)).setText("无此人");
            for (int attempt = 0; attempt < 2; attempt++) {
                // The toast is cleared on each attempt, so the second check cannot pass on the
                // first attempt's message.
                ShadowToast.reset();
                tap(verify, R.id.btn_user_info_verify);
                assertTrue("nothing was said", Ui.waitFor(() -> ShadowToast.getLatestToast() != null
                        && ((TextView) ShadowToast.getLatestToast().getView()).getText().length() > 0));
                // A screen that is not finishing means the refusal keeps the user on the form for
                // another try.
                assertFalse(verify.isFinishing());
            }
        } finally {
            fence.verify_base_user_sid = kept;
        }
    }

    /** A tap, after the screen has settled (the looper runs on; taps within 500 ms of the clock count as one). */
    private static void tap(Activity screen, int id) {
        // The deadline is counted from each call, so two taps in a row are at least 600 ms apart:
        // 100 ms beyond the 500 ms in which taps merge.
        long settled = System.currentTimeMillis() + 600;
        Ui.waitFor(() -> System.currentTimeMillis() > settled);
        screen.findViewById(id).performClick();
    }
}
