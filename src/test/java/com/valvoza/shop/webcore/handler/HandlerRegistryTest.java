/*
 * Runs shop-page handlers end to end. Each test registers handlers in the static HandlerRegistry,
 * binds them to the bridge with registerAll, and then plays the page side: it posts a message to
 * the ValvoZaBridge JavaScript interface and reads back the script the bridge evaluates. The page
 * is loaded from a local MockWebServer that is also set as the app's shop home, so handlers accept
 * the page and send uploads and downloads to that server, where responses are queued and requests
 * inspected. Where the answer only comes after a dialog or an activity result, tests call the
 * handler directly with a collecting callback instead.
 */
package com.valvoza.shop.webcore.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.valvoza.shop.webcore.core.ValvoZaWeb;
import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;
import com.valvoza.shop.webcore.core.session.SessionManager;
import com.valvoza.shop.webcore.download.handler.DownloadImageHandler;
import com.valvoza.shop.webcore.download.handler.DownloadVoiceHandler;
import com.valvoza.shop.webcore.image.bridge.ChooseImageHandler;
import com.valvoza.shop.webcore.image.bridge.SaveImageHandler;
import com.valvoza.shop.webcore.voice.CleanAllVoiceHandler;
import com.valvoza.shop.webcore.voice.PlayVoiceHandler;
import com.valvoza.shop.webcore.voice.StartRecordHandler;
import com.valvoza.shop.webcore.voice.StopRecordHandler;
import com.valvoza.shop.webcore.voice.UploadVoiceHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * A shop page talks to the registered handlers through the bridge; its uploads go to the page's own server
 * (here a local MockWebServer).
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerRegistryTest {

    /**
     * A fresh MockWebServer per test instance, started in openShopPage and shut down in
     * stopServer.
     */
    private final MockWebServer server = new MockWebServer();
    private FragmentActivity activity;
    private WebView webView;
    private ShadowWebView page;
    private WebViewJavascriptBridge bridge;

    @Before
    public void openShopPage() throws Exception {
        // Started first so the page and shop-home URLs below carry its port.
        server.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The test application is the app's ReaderApplication; its configresponse is filled in by
        // hand so the handlers find a shop home URL.
        ReaderApplication app = (ReaderApplication) activity.getApplication();
        app.configresponse = new ConfigResponse();
        app.configresponse.valvoza = new ConfigResponse.Valvoza();
        app.configresponse.valvoza.app_home_url = server.url("/shop/home").toString(); // the site's shop
        webView = new WebView(activity);
        // The WebView's current URL is on the same server as the shop home.
        // aPageOfAnotherSiteReachesNoHandler changes only this URL, and the same call is then
        // refused.
        webView.loadUrl(server.url("/shop/home").toString());
        page = shadowOf(webView);
        bridge = new WebViewJavascriptBridge(webView);
        // HandlerRegistry is static, so handlers registered by an earlier test would otherwise
        // still answer.
        HandlerRegistry.clear();
        ValvoZaWeb.init(activity.getApplication(), "app-1", "sdk-1", ValvoZaWeb.WebViewType.X5);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The page posts a call; returns the native answer the page then receives (null when none came). */
    private JSONObject pageCalls(String handlerName, String data, String callbackId) throws Exception {
        // Kept to spot a new evaluation: the loop compares references, so any newly evaluated
        // script ends the wait.
        String before = page.getLastEvaluatedJavascript();
        ((WebViewJavascriptBridge) page.getJavascriptInterface("ValvoZaBridge")).postMessage(new JSONObject()
                .put("handlerName", handlerName).put("data", data).put("callbackId", callbackId).toString());
        // Polls up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds
        // in all, so that answers posted to the main looper get run.
        for (int i = 0; i < 500 && page.getLastEvaluatedJavascript() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String script = page.getLastEvaluatedJavascript();
        // The evaluated script is a call with one quoted argument. The text between the first '('
        // and the last ')' is a JSON string literal, for example "{\"responseId\":\"cb_1\",...}",
        // which nextValue unquotes before it is parsed as the message.
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        JSONObject message = new JSONObject((String) new JSONTokener(quoted).nextValue());
        // The answer must be routed to the same callbackId the page sent.
        assertEquals(callbackId, message.getString("responseId"));
        // responseData is itself JSON text, so it is parsed a second time.
        return new JSONObject(message.getString("responseData"));
    }

    @Test
    public void pageCallsRegisteredHandlersByName() throws Exception {
        HandlerRegistry.register(new PlayVoiceHandler(activity));
        HandlerRegistry.register(new CleanAllVoiceHandler(activity));
        HandlerRegistry.registerAll(bridge);

        // cleanAllVoice needs no input and answers code 0 with the action it took.
        assertEquals("{\"code\":0,\"data\":{\"action\":\"清空录音\"}}", pageCalls("cleanAllVoice", "{}", "cb_1").toString());
        JSONObject noLocalId = pageCalls("playVoice", "{}", "cb_2");
        // playVoice without a localId is rejected with code -1 and a message naming the missing
        // field.
        assertEquals(-1, noLocalId.getInt("code"));
        assertTrue(noLocalId.getString("msg"), noLocalId.getString("msg").contains("localId"));
        // A name that no handler was registered under is answered with code -1 rather than left
        // unanswered.
        assertEquals(-1, pageCalls("shareTimeline", "{}", "cb_3").getInt("code"));
    }

    @Test
    public void aPageOfAnotherSiteReachesNoHandler() throws Exception {
        HandlerRegistry.register(new CleanAllVoiceHandler(activity));
        HandlerRegistry.registerAll(bridge);

        webView.loadUrl("http://news.example/article/1"); // a link in the shop page to another site
        // Once the WebView has moved to another host, the same registered handler answers -1.
        assertEquals(-1, pageCalls("cleanAllVoice", "{}", "cb_1").getInt("code"));
    }

    @Test
    public void recordedVoiceIsUploadedToThePagesServer() throws Exception {
        // Granted up front so that startRecord does not have to ask for permissions.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The session token set here comes back as the upload's Cookie header below.
        SessionManager.getInstance().setToken("shop_sid=abc");
        HandlerRegistry.register(new StartRecordHandler(activity));
        HandlerRegistry.register(new StopRecordHandler(activity));
        HandlerRegistry.register(new UploadVoiceHandler(activity));
        HandlerRegistry.registerAll(bridge);

        assertEquals(0, pageCalls("startRecord", "{}", "cb_1").getInt("code"));
        // stopRecord answers with localId, a file path. The test writes three bytes to it so the
        // upload has content.
        String localId = pageCalls("stopRecord", "{}", "cb_2").getJSONObject("data").getString("localId");
        try (FileOutputStream recorded = new FileOutputStream(localId)) {
            recorded.write(new byte[]{1, 2, 3});
        }
        // The server's answer data is the stored file's URL, which uploadVoice hands back as
        // audioUrl.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"https://cdn.example/voice/1.m4a\"}"));

        JSONObject uploaded = pageCalls("uploadVoice", new JSONObject().put("localId", localId).toString(), "cb_3");

        assertEquals("https://cdn.example/voice/1.m4a", uploaded.getJSONObject("data").getString("audioUrl"));
        RecordedRequest request = server.takeRequest();
        // The upload went to the page's own server under this path, as a multipart part named
        // upload_file.
        assertEquals("/common_h5/upload_file", request.getPath());
        assertEquals("shop_sid=abc", request.getHeader("Cookie"));
        assertTrue(request.getBody().readUtf8().contains("name=\"upload_file\""));

        File outside = new File(activity.getFilesDir(), "secret.txt");
        // A localId naming a file in the app's files directory, rather than one stopRecord
        // produced, is refused with this exact answer.
        JSONObject refused = pageCalls("uploadVoice", new JSONObject().put("localId", outside.getPath()).toString(), "cb_4");
        assertEquals("{\"code\":-1,\"msg\":\"localId无效\"}", refused.toString());
    }

    @Test
    public void recordingStartsWhenPermissionIsGrantedAfterTheScreenTurned() throws Exception {
        // A second activity owns StartRecordHandler so that it can be recreated while
        // StopRecordHandler stays with the first activity.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        HandlerRegistry.register(new StartRecordHandler(screen.get()));
        HandlerRegistry.register(new StopRecordHandler(activity));
        HandlerRegistry.registerAll(bridge);
        List<String> answers = new ArrayList<>();
        // Called directly rather than through the bridge, because the answer only comes after the
        // permission result; answers collects it.
        HandlerRegistry.getHandler("startRecord").handle("{}", answers::add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With nothing granted, startRecord first shows a dialog. Its positive button leads to the
        // system permission request captured on the next line.
        Tap.view(dialog, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();

        screen.recreate(); // the phone is turned while the system asks
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // After recreate, screen.get() is the new activity instance. The result is delivered to it
        // with the requested permissions granted, and the handler registered before the recreate
        // still starts recording.
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"code\":0,\"data\":{\"action\":\"开始录音\"}}", answers.get(0));
        // stopRecord succeeding through the bridge shows that the recording really started.
        assertEquals(0, pageCalls("stopRecord", "{}", "cb_1").getInt("code"));
    }

    @Test
    public void downloadedImageIsAnsweredWithItsLocalId() throws Exception {
        HandlerRegistry.register(new DownloadImageHandler(activity));
        HandlerRegistry.registerAll(bridge);
        // The queued body is exactly what the downloaded file must contain.
        server.enqueue(new MockResponse().setBody("png"));

        // serverId is a full URL, here on the mock server; the answer's localId is the path of the
        // saved copy.
        JSONObject answer = pageCalls("downloadImage",
                new JSONObject().put("serverId", server.url("/img/a.png").toString()).toString(), "cb_1");

        assertEquals(0, answer.getInt("code"));
        assertEquals("png", new String(Files.readAllBytes(
                new File(answer.getJSONObject("data").getString("localId")).toPath())));
    }

    @Test
    public void downloadedVoiceIsAnsweredWithItsLocalId() throws Exception {
        HandlerRegistry.register(new DownloadVoiceHandler(activity));
        HandlerRegistry.registerAll(bridge);
        server.enqueue(new MockResponse().setBody("m4a"));

        JSONObject answer = pageCalls("downloadVoice",
                new JSONObject().put("serverId", server.url("/voice/a.m4a").toString()).toString(), "cb_1");

        // As with images, the voice's localId names a file holding exactly the served bytes.
        assertEquals(0, answer.getInt("code"));
        assertEquals("m4a", new String(Files.readAllBytes(
                new File(answer.getJSONObject("data").getString("localId")).toPath())));
    }

    @Test
    public void anImageThatCannotBeSavedIsReportedToThePage() throws Exception {
        // Storage access is granted so that the failures below come from the cut-short image data,
        // not from permissions.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        HandlerRegistry.register(new SaveImageHandler(activity));
        HandlerRegistry.registerAll(bridge);

        String truncatedGif = new JSONObject().put("imagePath", "data:image/gif;base64,R0lGODlhA").toString();
        // Cut-short GIF data and cut-short PNG data both end with code -1 sent to the page.
        assertEquals(-1, pageCalls("saveImage", truncatedGif, "cb_1").getInt("code"));
        String truncatedPng = new JSONObject().put("imagePath", "data:image/png;base64,iVBORw0KG").toString();
        assertEquals(-1, pageCalls("saveImage", truncatedPng, "cb_2").getInt("code"));
    }

    @Test
    public void chosenImagesAreCompressedUploadedAndTheirUrlsReturned() throws Exception {
        HandlerRegistry.register(new ChooseImageHandler(activity));
        HandlerRegistry.register(new CleanAllVoiceHandler(activity));
        HandlerRegistry.registerAll(bridge);
        List<String> answers = new ArrayList<>();
        ChooseImageHandler handler = (ChooseImageHandler) HandlerRegistry.getHandler("chooseImage");
        // count 2 matches the two files handed in below; the picking itself is skipped, and its
        // result goes in through handleSelectResult.
        handler.handle("{\"count\":2}", answers::add);
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each picked file is a real 4x4 PNG, so it can be decoded and compressed before
                // upload.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(file.getPath());
        }
        pageCalls("cleanAllVoice", "{}", "cb_1");
        // One queued answer per image, since the two picked files lead to two upload replies.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"https://cdn.example/img/1.jpg\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"https://cdn.example/img/2.jpg\"}"));

        // The paths arrive in the select_result extra.
        handler.handleSelectResult(new Intent().putStringArrayListExtra("select_result", picked));

        // Idles the main looper for up to about five seconds until the answer arrives.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JSONObject answer = new JSONObject(answers.get(0));
        assertEquals(0, answer.getInt("code"));
        // imgUrl holds one URL per uploaded image.
        assertEquals(2, answer.getJSONArray("imgUrl").length());
        assertEquals("/common_h5/upload_file", server.takeRequest().getPath());
    }
}
