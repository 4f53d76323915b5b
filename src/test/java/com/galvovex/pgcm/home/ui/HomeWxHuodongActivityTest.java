package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvovex.pgcm.home.model.HomeWxResponse;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat campaign page, as the home's campaign icon opens it (the campaign under "wx_activity_key"). The page
 * registers with the WeChat SDK, whose classes the sandbox loads only with remote bytecode verification off
 * (surefire argLine -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWxHuodongActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheCampaignPageUnderItsTitle() {
        Ui.loadConfig();
        String link = "https://h5.newsapp.example/campaign/spring.html";
        HomeWxResponse.WxListEntity campaign = HomeWxResponse.objectFromData("{\"success\":true,\"wxList\":[{\"wxMsgID\":3,"
                + "\"wxMsgPageTitle\":\"春季读报有礼\",\"wxMsgUrl\":\"" + link + "\",\"wxMsgPos\":0}]}").getWxList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWxHuodongActivity.class).putExtra("wx_activity_key", campaign);
        HomeWxHuodongActivity page = Robolectric.buildActivity(HomeWxHuodongActivity.class, intent).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.texts(page).contains("春季读报有礼"));
        assertTrue(page.webView.getUrl(), page.webView.getUrl().startsWith(link + "?uid="));
    }
}
