package com.galvovex.pgcm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.welcome.ui.SplashActivity;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.NewsServer;


/**
 * The app's start, as a user goes through it, against the server stand-in: the launcher SplashActivity runs its
 * checks, the user agrees to the privacy terms, the config comes from the server and the home screen shows the
 * server's columns and the rows of its first column. With -Dapp.print=true (the README's start command) it prints
 * what each screen shows, once those rows show, and saves a PNG of the home screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static final boolean PRINT = Boolean.getBoolean("app.print");

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void homeScreenShowsTheServersColumns() throws Exception {
        SplashActivity splash = Ui.startApp();
        print("SplashActivity", splash);

        Intent toHome = Ui.nextStartedActivity();
        assertNotNull("the splash screen opens no next screen", toHome);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> homeClass = (Class<? extends Activity>) Class.forName(toHome.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(homeClass, toHome).setup().get();

        List<String> all = serverColumnNames();
        List<String> columns = all.subList(0, Math.min(5, all.size())); // the bottom bar holds five at most
        // the rows of the first column: the articles of the first tab's first sub-column (新闻's 要闻)
        String tab = NewsServer.store().first("columns", "parentID", "0").get("columnID").getAsString();
        String first = NewsServer.store().first("columns", "parentID", tab).get("columnID").getAsString();
        List<String> rows = new ArrayList<>();
        String picture = null; // the picture article's row (articleType 1)
        for (JsonObject article : NewsServer.store().where("articles", "columnID", first)) {
            rows.add(article.get("title").getAsString());
            if (article.get("articleType").getAsInt() == 1) {
                picture = article.get("title").getAsString();
            }
        }
        Ui.waitFor(() -> Ui.texts(home).containsAll(columns) && !Collections.disjoint(Ui.texts(home), rows));
        List<String> shown = Ui.texts(home);
        print(homeClass.getSimpleName(), home);
        if (PRINT) {
            savePng(home.getWindow().getDecorView(), "target/home.png");
        }
        assertFalse(all.isEmpty());
        assertTrue("home shows " + shown + ", not all of " + columns, shown.containsAll(columns));
        assertFalse("home shows " + shown + ", none of " + rows, Collections.disjoint(shown, rows));
        // several rows lie wholly in the list at once, the picture article's among them
        ListView list = Ui.find(home.getWindow().getDecorView(), ListView.class, l -> !Collections.disjoint(Ui.texts(l), rows));
        List<String> whole = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = Ui.texts(row);
            if (row.getTop() >= 0 && row.getBottom() <= list.getHeight() && !Collections.disjoint(texts, rows)) {
                whole.add(texts.toString());
            }
        }
        assertTrue("the list shows these rows wholly: " + whole, whole.size() >= 3 && whole.toString().contains(picture));
        // a row's counts show each its icon beside the number, so comments and reads can be told apart
        TextView comments = Ui.find(list, TextView.class, t -> t.getId() == R.id.tv_comment_count && t.isShown());
        TextView reads = ((View) comments.getParent()).findViewById(R.id.tv_read_count);
        assertTrue(reads.isShown() && comments.getCompoundPaddingLeft() > 0 && reads.getCompoundPaddingLeft() > 0);
    }

    /** The names of the first-level columns of the server's data (parent 0), the home's bottom tabs. */
    private static List<String> serverColumnNames() throws Exception {
        JSONArray all = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8))
                .getJSONArray("columns");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject column = all.getJSONObject(i);
            if (column.optInt("parentID", -1) == 0) {
                names.add(column.getString("columnName"));
            }
        }
        return names;
    }

    private static void print(String screen, Activity activity) {
        print(screen, activity.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        if (PRINT) {
            System.out.println("== " + screen);
            for (String text : Ui.texts(root)) {
                System.out.println("  " + text);
            }
        }
    }

    private static void savePng(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        Files.createDirectories(Paths.get(path).getParent());
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== home screen saved to " + path);
    }
}
