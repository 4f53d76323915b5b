/*
 * Robolectric tests for the statistics logger. It is initialised with an area id, a version and
 * other values, reads the device id from ANDROID_ID, and uploads each report as a typed JSON log
 * to the mock server behind LogServerRule. Each report method returns whether it was accepted, and
 * the outcome text, success or failure with the server's error, is kept in getLastStatus. A report
 * made before init is refused without any request.
 */
package com.example.sdk2.statisticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import app.net.callback.LogServerRule;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsLoggerTest {

    @Rule
    public final LogServerRule local = new LogServerRule();

    /**
     * The outcome is set through the main looper, so this polls for up to about 10 seconds, idling
     * the looper, until the status is non-empty.
     */
    private static String awaitOutcome(StatisticsLogger logger) throws InterruptedException {
        for (int i = 0; i < 1000 && logger.getLastStatus().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return logger.getLastStatus();
    }

    @Test
    public void reportIsUploadedAsTypedLogAndItsOutcomeKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Robolectric settings store supplies dev1, which appears as deviceId in logDetail.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        StatisticsLogger logger = new StatisticsLogger();
        logger.init(app, "510100", "6.2.0", "1", "store");
        local.server.enqueue(new MockResponse().setBody("{\"rs\":200,\"data\":{}}"));

        // A null user id is sent as an empty string; a like report is filed as type 5 with the
        // given source id.
        assertTrue(logger.reportLike(null, "42", "Flood news", 1, "news"));

        assertEquals("点赞日志发送成功", awaitOutcome(logger));
        JsonObject body = JsonParser.parseString(local.server.takeRequest().getBody().readUtf8()).getAsJsonObject();
        assertEquals(5, body.get("type").getAsInt());
        JsonObject detail = body.getAsJsonObject("logDetail");
        assertEquals("510100", detail.get("areaId").getAsString());
        assertEquals("dev1", detail.get("deviceId").getAsString());
        assertEquals("", detail.get("userId").getAsString());
        assertEquals("42", detail.get("sourceId").getAsString());

        // rs 500 with an error field makes the outcome the failure text followed by the server's
        // message.
        local.server.enqueue(new MockResponse().setBody("{\"rs\":500,\"error\":\"log store full\"}"));
        assertTrue(logger.reportTipOff("u1", "7", "water on the road", "Flood", "baoliao"));
        // awaitOutcome stops at any non-empty status, so this expects the tip-off's own outcome
        // rather than the like's message left over from before.
        assertEquals("爆料日志发送失败:log store full", awaitOutcome(logger));
    }

    @Test
    public void reportBeforeInitIsRefusedWithoutRequest() {
        StatisticsLogger logger = new StatisticsLogger();

        // Without init the report returns false, the status says the SDK was not initialised (SDK
        // 未初始化成功), and the server receives no request.
        assertFalse(logger.reportSearch("u1", "flood"));
        assertEquals("SDK 未初始化成功", logger.getLastStatus());
        assertEquals(0, local.server.getRequestCount());
    }

    @Test
    public void liveHeartbeatIsFiledUnderItsOwnType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        StatisticsLogger logger = new StatisticsLogger();
        logger.init(app, "510100", "6.2.0", "1", "store");
        local.server.enqueue(new MockResponse().setBody("{\"rs\":200,\"data\":{}}"));

        // The live heartbeat report is filed as type 13, and its success text names the heartbeat
        // log.
        assertTrue(logger.reportLivePlayHeartbeat("u1", "9", "Flood live", 60, 1, 600, "0"));

        assertEquals("活动直播播放心跳日志发送成功", awaitOutcome(logger));
        JsonObject body = JsonParser.parseString(local.server.takeRequest().getBody().readUtf8()).getAsJsonObject();
        assertEquals(13, body.get("type").getAsInt());
    }
}
