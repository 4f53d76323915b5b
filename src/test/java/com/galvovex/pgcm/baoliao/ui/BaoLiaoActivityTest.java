package com.galvovex.pgcm.baoliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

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
        // each field and choice says what it takes; the name and phone come from the account, and the user writes others
        assertTrue(Tap.text(form, "投诉"));
        assertTrue(((RadioButton) form.findViewById(R.id.radio_btn02_bl)).isChecked());
        type(form, "请填写爆料内容，不超过2000字", "江滨路桥下雨后积水很深。");
        type(form, "张明", "");
        type(form, "请填写联系人", "王芳");
        type(form, "13800000001", "");
        type(form, "请填写手机号", "13900000009");
        type(form, "请填写标题", title);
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

    /** A finger on the field that says the words (its text, or its hint while empty), then the keyboard: what it held deleted, the text typed. */
    private static void type(BaoLiaoActivity form, String says, String text) {
        EditText field = Ui.find(form.getWindow().getDecorView(), EditText.class,
                f -> f.isShown() && says.equals(String.valueOf(f.length() > 0 ? f.getText() : f.getHint())));
        assertNotNull(says, field);
        Tap.view(form, field);
        assertEquals(says, field, form.getWindow().getCurrentFocus()); // where the keyboard types
        InputConnection keys = field.onCreateInputConnection(new EditorInfo());
        keys.deleteSurroundingText(field.length(), field.length());
        keys.commitText(text, 1);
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
        JsonObject stored = NewsServer.store().first("tipOffs", "title", "桥下积水");
        assertEquals("江滨路桥下雨后积水很深。 王芳 13900000009 江滨路桥", Store.text(stored, "content") + " " + Store.text(stored, "userName")
                + " " + Store.text(stored, "phone") + " " + Store.text(stored, "locationAddress"));
    }

    @Test
    public void withoutTheTermsAgreedNothingIsSent() {
        BaoLiaoActivity form = fill("路灯不亮", false);
        assertFalse(Ui.waitFor(form::isFinishing));
        assertFalse(listed("路灯不亮"));
    }
}
