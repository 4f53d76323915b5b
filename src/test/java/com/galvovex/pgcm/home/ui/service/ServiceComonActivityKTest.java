package com.galvovex.pgcm.home.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.NewsServer;

/** A column of a style the home does not list (话题+) opened on a page of its own: ServiceComonActivityK hosts the style's fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the list's first rows are on screen
public class ServiceComonActivityKTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void topicColumnPageShowsTheServersTopics() {
        String topic = NewsServer.store().list("topics").get(0).get("title").getAsString();
        assertPageShows(NewsServer.store().first("columns", "columnID", "5"), topic);
    }

    @Test
    public void askBarColumnPageShowsItsAskBars() {
        String askBar = NewsServer.store().first("articles", "fileID", "401").get("title").getAsString();
        assertPageShows(NewsServer.store().first("columns", "columnID", "4"), askBar);
    }

    @Test
    public void serviceColumnPagesShowTheirOwnEntries() {
        for (String style : new String[]{"服务分类", "服务"}) {
            JsonObject service = column(0, "便民", style);
            service.addProperty("hasSubColumn", 1);
            JsonObject entry = column(service.get("columnID").getAsInt(), "公积金查询", "外链");
            try {
                assertPageShows(service, "公积金查询");
            } finally {
                NewsServer.store().remove("columns", entry);
                NewsServer.store().remove("columns", service);
            }
        }
    }

    /** Puts a column into the server's store; the caller takes it out again. */
    private static JsonObject column(int parentID, String name, String style) {
        JsonObject column = NewsServer.store().first("columns", "columnID", "11").deepCopy();
        column.addProperty("parentID", parentID);
        column.addProperty("columnName", name);
        column.addProperty("columnStyle", style);
        return NewsServer.store().add("columns", "columnID", column);
    }

    /** Opens the column as the app does (ColumnNavigator) and waits for its page to show the text. */
    private static void assertPageShows(JsonObject stored, String text) {
        Ui.loadConfig();
        ColumnNavigator.openColumn(null, RuntimeEnvironment.getApplication(), NewColumn.objectFromData(stored.toString()));
        Intent intent = Ui.nextStartedActivity();
        assertEquals(ServiceComonActivityK.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ServiceComonActivityK.class, intent).setup().get();
        boolean shown = Ui.waitFor(() -> Ui.texts(page).contains(text));
        assertTrue("the page shows " + Ui.texts(page), shown);
    }
}
