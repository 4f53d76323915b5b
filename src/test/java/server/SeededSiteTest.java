package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.LocationActivityK;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Ui;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The seeded site as a user finds it from the home: the bar's four columns and the user tab of the site config, the
 * service tab's grid of interaction and service columns (the news tab is HomeActivityTest's), and the regions that the
 * 本地 column's location bar lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class SeededSiteTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @After
    public void homeCloses() {
        // as the home's closing does: its requests still in flight are cancelled, their answers not left to the next test
        ColumnApi.getInstance().reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBarEndsInTheUserTabAndTheServiceTabListsItsGrid() {
        Ui.loadConfig();
        Ui.bindAudioService();
        // as the splash starts the home (an extras bundle): the home then takes the site config's user tab
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle());
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, start).setup().get();
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        List<String> tabs = Arrays.asList("新闻", "视频", "订阅", "服务", "我的");
        assertTrue("the bar shows " + Ui.texts(bar), Ui.waitFor(() -> Ui.texts(bar).equals(tabs)));
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, "服务", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        List<String> entries = Arrays.asList("问政", "政情", "问答", "话题", "城市变化", "读报", "积分商城", "出行查询", "生活服务", "直播");
        boolean shown = Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("10") != null
                && Ui.texts(home.getSupportFragmentManager().findFragmentByTag("10").getView()).containsAll(entries));
        assertTrue("the service tab shows " + Ui.texts(home.findViewById(R.id.container)), shown);
    }

    @Test
    public void theLocalColumnsLocationBarListsItsRegions() {
        Ui.loadConfig();
        // as the 本地 page's location bar opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivityK.class).putExtra("fromNewsList", true)
                .putExtra("cid", "12").putExtra("clickFrom", "top_tab").putExtra("selectID", 0);
        LocationActivityK regions = Robolectric.buildActivity(LocationActivityK.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(regions).containsAll(Arrays.asList("示例市", "老城区", "高新区"))));
    }
}
