package com.galvovex.pgcm.baoliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.NewsServer;
import server.Store;

/** The tip-off form, opened as the tip-off list's button opens it: what is sent is stored and listed; without the terms agreed nothing is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h568dp-xhdpi") // an ordinary phone's app window, less its status and navigation bars
public class BaoLiaoActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static BaoLiaoActivity fill(String title, boolean agree) {
        Ui.loadConfig();
        Ui.login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoActivity.class)
                .putExtra("isHomeLeft", true).putExtra("tipOffType", 3);
        BaoLiaoActivity form = Robolectric.buildActivity(BaoLiaoActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.et_baoliao_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_baoliao_content)).setText("江滨路桥下雨后积水很深。");
        ((EditText) form.findViewById(R.id.et_baoliao_name)).setText("张明");
        ((EditText) form.findViewById(R.id.et_baoliao_phone)).setText("13800000001");
        // the server's config shows the location row; the user swipes the form up and types the place
        View location = form.findViewById(R.id.et_location);
        assertTrue(Ui.waitFor(location::isShown));
        swipeUp(form);
        Tap.view(form, location);
        View typed = form.getWindow().getCurrentFocus(); // where the keyboard types
        assertEquals(location, typed);
        typed.onCreateInputConnection(new EditorInfo()).commitText("江滨路桥", 1);
        if (agree) {
            Tap.view(form, form.findViewById(R.id.cb_agreement_layout));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // taps within 500 ms count as one
        Tap.view(form, form.findViewById(R.id.btn_commit_bl));
        return form;
    }

    /** A finger's swipe up the middle of the window. */
    private static void swipeUp(BaoLiaoActivity form) {
        View window = form.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 900, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 360, 900 - i * 60, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, 360, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the form settles
    }

    private static boolean listed(String title) {
        BaoliaoListActivity list = Robolectric.buildActivity(BaoliaoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaoliaoListActivity.class)).setup().get();
        return Ui.waitFor(() -> Ui.texts(list).contains(title));
    }

    @Test
    public void aSentTipOffIsStoredAndListed() {
        BaoLiaoActivity form = fill("桥下积水", true);
        assertTrue(Ui.waitFor(form::isFinishing));
        assertTrue(listed("桥下积水"));
        assertEquals("江滨路桥", Store.text(NewsServer.store().first("tipOffs", "title", "桥下积水"), "locationAddress"));
    }

    @Test
    public void withoutTheTermsAgreedNothingIsSent() {
        BaoLiaoActivity form = fill("路灯不亮", false);
        assertFalse(Ui.waitFor(form::isFinishing));
        assertFalse(listed("路灯不亮"));
    }
}
