package com.galvovex.pgcm.creation.views;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.testing.Ui;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.NewsServer;

/** Writing a creation (the publish screen of the default style), opened as the creation centre's create button opens it. */
@RunWith(RobolectricTestRunner.class)
public class PublishCreationActivityOldTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** A title and a body, no picture: published, it is stored and listed in my creations. */
    @Test
    public void aCreationWithoutPicturesIsStoredAndListed() {
        Ui.loadConfig();
        LoginState.clearLoginInfo();
        Ui.login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCreationActivityOld.class).putExtra("isSubList", false);
        PublishCreationActivityOld page = Robolectric.buildActivity(PublishCreationActivityOld.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.edt_article_title)).setText("街角的新书店");
        String body = "<p>开业第一天就排起了长队。</p>";
        EventBus.getDefault().post(new EventMessages.HtmlEvent(body, body)); // what the body's editor page hands back
        page.findViewById(R.id.button_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_artical_publish_ok).performClick();
        assertTrue(Ui.waitFor(page::isFinishing));
        JsonObject stored = NewsServer.store().first("creations", "title", "街角的新书店");
        assertTrue(stored != null);
        try {
            CreationUserActivity mine = Robolectric.buildActivity(CreationUserActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), CreationUserActivity.class)).setup().get();
            assertTrue(Ui.waitFor(() -> Ui.texts(mine).contains("街角的新书店")));
        } finally {
            NewsServer.store().remove("creations", stored); // my creations as the other tests find them
        }
    }
}
