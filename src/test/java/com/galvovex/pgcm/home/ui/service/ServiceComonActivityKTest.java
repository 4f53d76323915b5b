package com.galvovex.pgcm.home.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;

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
        Ui.loadConfig();
        NewColumn column = NewColumn.objectFromData(NewsServer.store().first("columns", "columnID", "5").toString());
        ColumnNavigator.openColumn(null, RuntimeEnvironment.getApplication(), column);
        Intent intent = Ui.nextStartedActivity();
        assertEquals(ServiceComonActivityK.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ServiceComonActivityK.class, intent).setup().get();
        String topic = NewsServer.store().list("topics").get(0).get("title").getAsString();
        boolean shown = Ui.waitFor(() -> Ui.texts(page).contains(topic));
        assertTrue("the page shows " + Ui.texts(page), shown);
    }
}
