package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.testing.Ui;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** My collections (the user centre's "collect" entry): an article the user collected is listed. */
@RunWith(RobolectricTestRunner.class)
public class MyMemberCenterActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void loggedIn() {
        Ui.freshStart();
        Ui.loadConfig();
        Ui.login("13800000001", "123456");
    }

    @Test
    public void myCollectionsListTheCollectedArticle() {
        AtomicBoolean collected = new AtomicBoolean();
        // the article page's collect star: event 6 on article 101
        ActivityEventModel.getInstance().submitEvent("101", "0", "6", "0", new ResultCallback<EventResponse>() {
            public void onStart() {
            }

            public void onSuccess(EventResponse result) {
                collected.set(true);
            }

            public void onFail(EventResponse result) {
            }
        });
        assertTrue(Ui.waitFor(collected::get));

        Bundle bundle = new Bundle();
        bundle.putInt("mctype", 4);
        MyMemberCenterActivity mine = Robolectric.buildActivity(MyMemberCenterActivity.class, new Intent().putExtras(bundle)).setup().get();
        assertTrue("my collections show " + Ui.texts(mine), Ui.waitFor(() -> Ui.texts(mine).contains("城市轨道交通三号线开通运营")));
    }
}
