package com.galvovex.pgcm.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The photo gallery (ImageViewActivity) as a picture row (type 1) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void freshStart() {
        LoginState.clearLoginInfo(); // a guest
        Ui.loadConfig();
    }

    @Test
    public void galleryShowsTheServersPicturesWithTheirCaptions() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "102");
        row.put("columnID", "11");
        row.put("articleType", "1");
        row.put("title", "春日花海：郊野公园郁金香盛开");
        ColumnNavigator.openArticle(app, row, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        ImageViewActivity page = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("郁金香花海")));
    }
}
