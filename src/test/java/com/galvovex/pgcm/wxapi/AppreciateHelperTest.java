/*
 * Drives AppreciateHelper from a plain activity that stands in for an article page, then checks
 * the result in three places: the LoadView's payCallback, the server store reached through
 * NewsServer.store(), and the MyPayCommentActivityK list. In the logged-in test, the order is
 * followed from the callback's transaction id into the store's payments and then onto the list
 * screen. The guest test only checks which activity is started next. The shared server is started
 * once for the class, and each test begins with Ui.freshStart and then Ui.loadConfig.
 */
package com.galvovex.pgcm.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.pay.ui.MyPayCommentActivityK;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.testing.Ui;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.NewsServer;

/** Appreciation of an article (a page's goappreciate:// link): the order is made but stays unpaid; a guest must log in first. */
@RunWith(RobolectricTestRunner.class)
public class AppreciateHelperTest {

    /**
     * Each payCallback appends one entry here and one to orders, so index 0 of both lists
     * describes the same answer. JUnit makes a new instance for each test, so both lists start
     * empty.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    private final LoadView page = new LoadView() { // the article page that hosts the link
        public void payCallback(boolean isSuccess, String transId) {
            results.add(isSuccess);
            orders.add(transId);
        }
    };

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void freshStart() {
        Ui.freshStart();
        Ui.loadConfig();
    }

    @Test
    public void appreciationStaysUnpaidAndIsListedSo() {
        Ui.login("13800000001", "123456");
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        new AppreciateHelper(article, article.getWindow().getDecorView(), page).handleUrl("goappreciate://?aid=101&amount=0.37");

        // The answer arrives asynchronously, and Ui.waitFor returns false if no callback came,
        // which fails with this message.
        assertTrue("no answer to the payment", Ui.waitFor(() -> !results.isEmpty()));
        // There is exactly one answer, and it reports no success.
        assertEquals(List.of(false), results);
        // The transaction id carries one character in front of the payID that the store keys
        // payments by; substring(1) drops it.
        String payId = orders.get(0).substring(1);
        // payStatus 0 is the unpaid state, which the list below shows as 未支付.
        assertEquals(0, NewsServer.store().first("payments", "payID", payId).get("payStatus").getAsInt());

        MyPayCommentActivityK mine = Robolectric.buildActivity(MyPayCommentActivityK.class).setup().get();
        assertTrue("my appreciations show " + Ui.texts(mine), Ui.waitFor(() -> Ui.texts(mine).contains("￥0.37")));
        assertTrue(Ui.texts(mine).contains("未支付"));
    }

    @Test
    public void guestIsSentToLoginFirst() {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        new AppreciateHelper(article, article.getWindow().getDecorView(), page).handleUrl("goappreciate://?aid=101&amount=1");

        assertEquals(NewLoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        // Nothing was ordered, so payCallback was never reached.
        assertTrue(results.isEmpty());
    }
}
