package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server's store rules over HTTP: paging, search, sign-in by code, refusals. */
public class NewsServerTest {

    private static NewsServer server;
    private static String base;

    @BeforeClass
    public static void startServer() {
        server = new NewsServer(Store.load());
        // Port 0 lets the system choose a free port; listen returns the base URL that every
        // request path is appended to.
        base = server.listen(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listsPageByLastFileIdOrRowNumber() throws Exception {
        // From the start of column 11 with pageSize 3, the first three articles come back,
        // rowNumber 3 tells where the next page starts, and hasMore is set.
        JsonObject first = call("GET", "/h5.newsapp.example/api/getArticlesDy?cid=11&lastFileID=0&rowNumber=0&pageSize=3", null);
        assertEquals("[101,102,103]", ids(first.getAsJsonArray("list")));
        assertEquals(3, first.get("rowNumber").getAsInt());
        assertTrue(first.get("hasMore").getAsBoolean());
        // lastFileID continues after article 103, giving 104 to 106.
        JsonObject byId = call("GET", "/h5.newsapp.example/api/getArticlesDy?cid=11&lastFileID=103&rowNumber=0&pageSize=3", null);
        assertEquals("[104,105,106]", ids(byId.getAsJsonArray("list")));
        // rowNumber 6 skips six rows, leaving only 107, so hasMore is false on this last page.
        JsonObject byRow = call("GET", "/h5.newsapp.example/api/getArticlesDy?cid=11&lastFileID=0&rowNumber=6&pageSize=3", null);
        assertEquals("[107]", ids(byRow.getAsJsonArray("list")));
        assertFalse(byRow.get("hasMore").getAsBoolean());
    }

    @Test
    public void searchFindsArticlesOfAColumnAndCountsTheKeyword() throws Exception {
        // The keyword is sent percent-encoded as UTF-8. Column 1 has two matches and column 2
        // none, so search filters by column.
        JsonObject found = call("GET", "/h5.newsapp.example/api/searchArticles?keyword=%E5%9B%BE%E4%B9%A6%E9%A6%86&cid=1&page=0", null);
        assertEquals("[107,122]", ids(found.getAsJsonArray("list")));
        JsonObject none = call("GET", "/h5.newsapp.example/api/searchArticles?keyword=%E5%9B%BE%E4%B9%A6%E9%A6%86&cid=2&page=0", null);
        assertEquals("[]", ids(none.getAsJsonArray("list")));
        JsonObject hot = call("GET", "/h5.newsapp.example/api/getHotSearch?sid=xpg", null);
        assertEquals("图书馆", hot.getAsJsonArray("wordList").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void signInWithTheCodeFromTheLog() throws Exception {
        List<String> log = new ArrayList<>();
        // Collects every message NewsServer.LOG publishes while the code is requested, since the
        // code is read from what the server logs.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        NewsServer.LOG.addHandler(handler);
        try {
            assertTrue(call("POST", "/member-center.example/api/getSmsCode", "sid=xpg&mobile=13912345678").get("success").getAsBoolean());
        } finally {
            // Removed in finally so the static logger keeps no handler pointing at this test's
            // list.
            NewsServer.LOG.removeHandler(handler);
        }
        // The log line holds the mobile number, a colon and a six-digit code, for example
        // "13912345678: 482913".
        Matcher m = Pattern.compile("13912345678: (\\d{6})").matcher(String.join("\n", log));
        assertTrue(m.find());
        // Any six-digit value other than the real code serves as a wrong one; 000000 is used
        // unless it happens to be the code.
        String wrong = m.group(1).equals("000000") ? "111111" : "000000";
        assertFalse(call("POST", "/member-center.example/api/login", "mobile=13912345678&code=" + wrong).get("success").getAsBoolean());
        JsonObject account = call("POST", "/member-center.example/api/login", "mobile=13912345678&code=" + m.group(1));
        assertTrue(account.get("success").getAsBoolean());
        // A number signing in for the first time is registered and flagged as such.
        assertTrue(account.get("isFirstRegister").getAsBoolean());
        // a code is good for one sign-in
        assertFalse(call("POST", "/member-center.example/api/login", "mobile=13912345678&code=" + m.group(1)).get("success").getAsBoolean());
        // The uid from the sign-in reply finds the account, which stores the mobile number.
        JsonObject info = call("GET", "/h5.newsapp.example/api/getUserBaseInfoDy?uid=" + account.get("uid").getAsString(), null);
        assertEquals("13912345678", info.get("mobile").getAsString());
    }

    @Test
    public void refusesASecondLikeAStrangersDeleteAndLeavesPaymentsUnpaid() throws Exception {
        String like = "/h5.newsapp.example/api/eventPro?type=0&id=102&eventType=2&uid=2";
        // User 2's first like on article 102 succeeds and returns the new praise count.
        int praises = call("GET", like, null).get("countPraise").getAsInt();
        JsonObject again = call("GET", like, null);
        assertFalse(again.get("success").getAsBoolean());
        // The refused second like left the count unchanged.
        assertEquals(praises, call("GET", "/h5.newsapp.example/api/getArticleStatDy?aid=102&uid=2", null).get("countPraise").getAsInt());
        // comment 2 is user 2's
        assertFalse(call("POST", "/h5.newsapp.example/api/deleteCommentDy", "commentID=2&userID=1").get("success").getAsBoolean());
        assertTrue(call("POST", "/h5.newsapp.example/api/deleteCommentDy", "commentID=2&userID=2").get("success").getAsBoolean());
        // An appreciation is accepted, and user 2's pay list then holds just this order, with
        // payStatus 0 for unpaid.
        assertTrue(call("POST", "/member-center.example/api/payApi/appreciateDy", "uid=2&aid=101&amount=100&payType=wx").get("success").getAsBoolean());
        JsonArray orders = call("GET", "/h5.readerhub.example/api/payApi/getMyPayList?uid=2&pageNum=0", null).getAsJsonArray("list");
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).getAsJsonObject().get("payStatus").getAsInt());
        // getResponseCode reads the status of an unknown call without throwing, unlike call, whose
        // getInputStream throws on an error status.
        assertEquals(404, ((HttpURLConnection) new URL(base + "/h5.newsapp.example/api/noSuchCall").openConnection()).getResponseCode());
    }

    @Test
    public void listsPageAndFilterAsTheirCallersAsk() throws Exception {
        // the reporter lists send the page size as rowNumber, and where the last page ended as lastFileID
        JsonArray reporters = call("GET", "/h5.newsapp.example/userReport/getUserReportList?&sid=xpg&lastFileID=0&rowNumber=20&isTipoff=1", null).getAsJsonArray("list");
        // With lastFileID 0 and rowNumber 20 there is one reporter; lastFileID 1, past that
        // reporter, gives an empty page.
        assertEquals(1, reporters.size());
        assertEquals(0, call("GET", "/h5.newsapp.example/userReport/getUserReportList?&sid=xpg&lastFileID=1&rowNumber=20&isTipoff=1", null).getAsJsonArray("list").size());
        // the tip-off list: of one class (type) and of one reporter
        String tipOffs = "/h5.newsapp.example/api/getTipOffListDy?sid=xpg&lastFileID=0&rowNumber=0";
        // Tip-off 1 is of type 1 and reporter 1; changing either filter empties the list.
        assertEquals("[1]", ids(call("GET", tipOffs + "&type=1&reporterID=1", null).getAsJsonArray("list")));
        assertEquals("[]", ids(call("GET", tipOffs + "&type=2&reporterID=0", null).getAsJsonArray("list")));
        assertEquals("[]", ids(call("GET", tipOffs + "&type=0&reporterID=2", null).getAsJsonArray("list")));
        // the answered political questions (replyType 1) are those in state 1
        assertEquals("[2]", ids(call("GET", "/h5.newsapp.example/politics/getPoliticalList?sid=xpg&replyType=1&lastFileID=0&rowNumber=0", null).getAsJsonArray("list")));
    }

    @Test
    public void aTipOffIsAskedForAsAQuestionOfItsOwnId() throws Exception {
        // The question lookup with aid 1 answers with tip-off 1's title and currentStatus 1.
        JsonObject asked = call("GET", "/h5.newsapp.example/politics/getPoliticsInfo?sid=xpg&aid=1", null);
        assertEquals("路口信号灯故障", asked.get("title").getAsString());
        assertEquals(1, asked.get("currentStatus").getAsInt());
        // The tip-off's HTML detail page shows its handling text.
        assertTrue(page("/h5.newsapp.example/tipOff_detail/1_xpg.html?deviceID=d1").contains("已转交交警部门处理"));
        // questions and tip-offs sent later take ids from one sequence
        int question = call("POST", "/h5.newsapp.example/politics/submitPolitical", "uid=1&title=%E8%B7%AF%E7%81%AF&content=%E4%B8%8D%E4%BA%AE").get("fileID").getAsInt();
        int tipOff = call("POST", "/h5.newsapp.example/api/submitTipOffDy", "uid=1&content=%E4%B8%8D%E4%BA%AE&classifyID=1").get("fileID").getAsInt();
        // The tip-off sent after the question got the next id, and it can be read back as a
        // question by that id.
        assertEquals(question + 1, tipOff);
        assertEquals("不亮", call("GET", "/h5.newsapp.example/politics/getPoliticsInfo?sid=xpg&aid=" + tipOff, null).get("content").getAsString());
    }

    @Test
    public void passwordChangesOnlyWithTheStoredOneAndIdentitiesOnlyWhenKnown() throws Exception {
        String modify = "/member-center.example/api/modifyUserInfo";
        // A wrong current password is refused; the stored one, 123456, is then replaced with
        // 654321.
        assertFalse(call("POST", modify, "uid=2&password=111111&newPassword=654321").get("success").getAsBoolean());
        assertTrue(call("POST", modify, "uid=2&password=123456&newPassword=654321").get("success").getAsBoolean());
        // Afterwards the old password no longer signs in 13800000002, and the new one does.
        assertFalse(call("POST", "/member-center.example/api/login", "mobile=13800000002&password=123456").get("success").getAsBoolean());
        assertTrue(call("POST", "/member-center.example/api/login", "mobile=13800000002&password=654321").get("success").getAsBoolean());
        // the identity check before sign-up
        String verify = "/h5.service.example/api/verifyBaseUserInfo?name=%E7%8E%8B%E8%8A%B3&pwd=";
        // An unknown pwd for this name fails. 382716 is the known one, and it returns the
        // identity's otherID, marked as not yet registered.
        assertFalse(call("GET", verify + "000000", null).get("success").getAsBoolean());
        JsonObject known = call("GET", verify + "382716", null);
        assertEquals("V0001", known.get("otherID").getAsString());
        assertFalse(known.get("isRegister").getAsBoolean());
    }

    private static String ids(JsonArray list) {
        List<String> ids = new ArrayList<>();
        list.forEach(e -> ids.add(e.getAsJsonObject().get("fileID").getAsString()));
        // Produces text like "[101,102,103]" without spaces, so lists compare as strings.
        return ids.toString().replace(" ", "");
    }

    private static String page(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            // Reads the raw body as UTF-8 text, for HTML pages that call cannot parse.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        // Only requests with a form carry a body, sent URL-encoded.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so such a reply fails the test; the
        // refusals checked here come as success false in a normal reply.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            // The reply is parsed as one JSON object, so a top-level array or non-JSON text
            // throws.
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        }
    }
}
