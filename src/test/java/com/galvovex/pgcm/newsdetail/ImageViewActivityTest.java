/*
 * Opens the gallery through ColumnNavigator.openArticle with a row map like a list row's and
 * builds the screen from the intent it started. It then waits for text from the server to appear.
 * For the save, it looks up the first image URL of article 102 in the server's store and grants
 * storage permissions. It taps download, waits for the success toast and compares the saved file's
 * bytes with the store's bytes for "picture". freshStart logs out and reloads the config before
 * each test.
 */
package com.galvovex.pgcm.newsdetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import server.NewsServer;

/** The photo gallery (ImageViewActivity) as a picture row (type 1) of a list opens it, and its 保存. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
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
    public void galleryShowsTheServersPicturesAndSavesTheShownOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "102");
        row.put("columnID", "11");
        // With articleType "1", openArticle is expected to start ImageViewActivity, which the next
        // assertion checks.
        row.put("articleType", "1");
        row.put("title", "春日花海：郊野公园郁金香盛开");
        ColumnNavigator.openArticle(app, row, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        ImageViewActivity page = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("郁金香花海")));
        // 保存 keeps the picture shown (the first) where the app downloads to, once the user allows the storage it asks for
        String picture = NewsServer.store().first("articles", "fileID", "102").getAsJsonArray("images").get(0).getAsJsonObject().get("imageUrl").getAsString();
        // The file name is the URL's last path segment: ".../a/b.jpg" gives "b.jpg". A URL with no
        // '/' gives the whole string, because lastIndexOf returns -1 and substring(0) keeps
        // everything.
        File saved = new File(AppPaths.downloadDir, picture.substring(picture.lastIndexOf('/') + 1));
        // The earlier copy is deleted so the byte check cannot pass on a file left by a previous
        // run; delete just returns false when there is none.
        saved.delete();
        // Permissions are granted before the tap, so the save proceeds without waiting on a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.pause();
        Tap.view(page, page.findViewById(R.id.img_btn_detail_photo_download_news));
        assertTrue(Ui.waitFor(() -> ShadowToast.getLatestToast() != null
                && "下载成功".contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText())));
        // The content is compared, not just the file's existence, so a truncated or wrong download
        // fails.
        assertArrayEquals(NewsServer.store().placeholder("picture"), Files.readAllBytes(saved.toPath()));
    }
}
