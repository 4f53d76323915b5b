package com.galvovex.pgcm.home.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.network.api.service.ColumnApi;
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
import server.SeededSiteTest;

/** A column of a style that opens on a page of its own (话题+, 问答+, the 服务 tab's service entries): ServiceComonActivityK hosts the style's fragment. */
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
        // 生活服务, an entry of the home's 服务 tab, as either service style; its page lists its own entries
        JsonObject service = NewsServer.store().first("columns", "columnID", "109");
        String entry = NewsServer.store().first("columns", "parentID", "109").get("columnName").getAsString();
        for (String style : new String[]{"服务分类", "服务"}) {
            service.addProperty("columnStyle", style);
            try {
                SeededSiteTest.tapServiceEntry("生活服务");
                Intent intent = Ui.nextStartedScreen();
                assertEquals(ServiceComonActivityK.class.getName(), intent.getComponent().getClassName());
                Activity page = Robolectric.buildActivity(ServiceComonActivityK.class, intent).setup().get();
                assertTrue("the page shows " + Ui.texts(page), Ui.waitFor(() -> Ui.texts(page).contains(entry)));
            } finally {
                service.addProperty("columnStyle", "服务");
                ColumnApi.getInstance().reset(); // as the home's closing does
            }
        }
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
