/*
 * Part of the server stand-in (see NewsServer): users. Sign-up and login by phone and code (the code that the
 * phone would receive by SMS is written to the server's log), login by password, user info and its changes,
 * logout, the events on articles and comments (read, like, share, collect), collections, follows and blocks,
 * system messages, feedback and the app's statistics events.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers request handlers on the server that keep all their state in the Store's collections,
 * apart from the SMS codes, which live in a map made by register and are removed once a sign-up,
 * code login, password reset or phone bind uses them. The caller is found by the first of uid,
 * userID or userId that is neither empty nor 0, else it counts as "0"; read marks, likes and
 * collects of a logged-out caller are kept under its deviceID, and its tags under its
 * deviceUnicode. Each account reply is a deep copy of the user record without password and
 * thirdCode, so changing a reply leaves the store alone. Passwords are stored after password()
 * tries to undo the login screen's AES encryption, and text that fails to decrypt is kept as sent.
 */
class UserApi {

    /** The key under which the login screen encrypts the password (SignUtils.encrypt). */
    private static final String PASSWORD_KEY = "<password-encryption-key>";

    static void register(NewsServer server, Store store) {
        Map<String, String> codes = new HashMap<>();
        SecureRandom random = new SecureRandom();

        server.on("getSmsCode", r -> {
            String mobile = r.str("mobile");
            if (!mobile.matches("\\d{5,15}")) {
                return Store.fail("手机号码不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            NewsServer.LOG.info("SMS code for " + mobile + ": " + code);
            return Store.ok("验证码已发送");
        });
        server.on("register", r -> {
            if (!r.str("code").equals(codes.get(r.str("mobile")))) {
                return Store.fail("验证码错误");
            }
            if (store.first("users", "mobile", r.str("mobile")) != null) {
                return Store.fail("该手机号已注册");
            }
            codes.remove(r.str("mobile"));
            return account(newUser(store, r), true);
        });
        server.on("login", r -> {
            JsonObject user = store.first("users", "mobile", r.str("mobile"));
            if (!r.str("code").isEmpty()) {
                if (!r.str("code").equals(codes.get(r.str("mobile")))) {
                    return Store.fail("验证码错误");
                }
                codes.remove(r.str("mobile"));
                return user == null ? account(newUser(store, r), true) : account(user, false);
            }
            if (user == null || !Store.text(user, "password").equals(password(r.str("password")))) {
                return Store.fail("手机号或密码错误");
            }
            return account(user, false);
        });
        server.on("thirdPartyLogin", r -> {
            String key = r.str("uType") + ":" + r.str("code");
            JsonObject user = store.first("users", "thirdCode", key);
            if (user != null) {
                return account(user, false);
            }
            user = newUser(store, r);
            user.addProperty("thirdCode", key);
            user.addProperty("faceUrl", r.str("faceUrl"));
            user.addProperty("isThirdPartyLogin", true);
            return account(user, true);
        });
        server.on("forgetPassword", r -> {
            JsonObject user = store.first("users", "mobile", r.str("mobile"));
            if (user == null || !r.str("code").equals(codes.get(r.str("mobile")))) {
                return Store.fail("验证码错误");
            }
            codes.remove(r.str("mobile"));
            user.addProperty("password", password(r.str("password")));
            return Store.ok("密码已重置");
        });
        server.on("bindPhone", r -> {
            JsonObject user = user(store, r);
            if (user == null || !r.str("code").equals(codes.get(r.str("mobile")))) {
                return Store.fail(user == null ? "用户不存在" : "验证码错误");
            }
            JsonObject other = store.first("users", "mobile", r.str("mobile"));
            if (other != null && other != user) {
                return Store.fail("该手机号已绑定其他账号");
            }
            codes.remove(r.str("mobile"));
            user.addProperty("mobile", r.str("mobile"));
            user.addProperty("needBindPhone", false);
            return Store.ok("绑定成功");
        });
        // the identity check before sign-up: a known identity (name and code) gives its otherID and whether a user holds it
        server.on("verifyBaseUserInfo", r -> {
            JsonObject person = store.first("baseUsers", "pwd", r.str("pwd"));
            if (person == null || !Store.text(person, "name").equals(r.str("name"))) {
                return Store.fail("身份信息验证失败，请核对姓名和身份验证码");
            }
            JsonObject reply = Store.ok("验证成功");
            reply.add("otherID", person.get("otherID"));
            reply.addProperty("isRegister", store.first("users", "otherID", Store.text(person, "otherID")) != null);
            return reply;
        });
        server.on("modifyUserInfo", r -> {
            JsonObject user = user(store, r);
            if (user == null) {
                return Store.fail("用户不存在");
            }
            for (String key : new String[]{"nickName", "faceUrl", "userCover", "userDes", "address", "mobile", "fullName"}) {
                if (r.params.containsKey(key)) {
                    user.addProperty(key, r.str(key));
                }
            }
            if (r.params.containsKey("sex")) {
                user.addProperty("sex", r.num("sex", 0));
            }
            // a new password (sent encrypted as the login sends it) replaces the stored one only when the old one matches
            if (!r.str("newPassword").isEmpty() && !r.str("newPassword").equals(r.str("password"))) {
                if (!Store.text(user, "password").equals(password(r.str("password")))) {
                    return Store.fail("原密码错误");
                }
                user.addProperty("password", password(r.str("newPassword")));
            }
            return account(user, false);
        });
        // a user's profile (to_uid, else the asker's own) with the counts, and how the asker and that user follow each other
        server.on("getUserBaseInfoDy", r -> {
            String shown = r.str("to_uid").isEmpty() || r.str("to_uid").equals("0") ? uid(r) : r.str("to_uid");
            JsonObject user = store.first("users", "uid", shown);
            if (user == null) {
                return Store.fail("用户不存在");
            }
            JsonObject info = account(user, false);
            if (!shown.equals(uid(r))) {
                info.remove("mobile");
            }
            boolean follows = !store.where("follows", f -> Store.text(f, "uid").equals(uid(r)) && Store.text(f, "toUid").equals(shown)).isEmpty();
            boolean followed = !store.where("follows", f -> Store.text(f, "uid").equals(shown) && Store.text(f, "toUid").equals(uid(r))).isEmpty();
            info.addProperty("relateType", String.valueOf((follows ? 1 : 0) + (followed ? 2 : 0)));
            info.addProperty("blockType", store.where("blocks", f -> Store.text(f, "uid").equals(uid(r)) && Store.text(f, "toUid").equals(shown)).isEmpty() ? "0" : "1");
            JsonObject totals = new JsonObject();
            totals.addProperty("postNum", String.valueOf(store.where("posts", p -> Store.text(p.getAsJsonObject("userInfo"), "uid").equals(shown)).size()));
            totals.addProperty("fansNum", String.valueOf(store.where("follows", "toUid", shown).size()));
            totals.addProperty("followNum", String.valueOf(store.where("follows", "uid", shown).size()));
            totals.addProperty("contributeNum", String.valueOf(store.where("creations", "uid", shown).size()));
            info.add("relateTotalNum", totals);
            return info;
        });
        server.onEncrypted("logout", r -> Store.ok("退出成功"));
        // one-key login: the carrier's token can't be checked here (the gateway SDK's stand-in gives none)
        server.onEncrypted("getAppDypnsUserInfo", r -> Store.fail("一键登录不可用，请使用验证码登录"));

        // events on a thing (type 0 article, 1 comment ...): 0 read, 2 like, 3 share, 6 collect, 7 cancel the collect
        server.on("eventPro", r -> {
            String type = r.str("type").isEmpty() ? "0" : r.str("type");
            JsonObject target = ContentApi.target(store, type, r.str("id"));
            if (target == null) {
                return Store.fail("no such item");
            }
            switch (r.str("eventType")) {
                case "0":
                    ContentApi.count(target, "countClick", 1);
                    break;
                case "2":
                    if (done(store, r, "praises", r.str("id"), type)) {
                        return Store.fail("已经点过赞了");
                    }
                    mark(store, r, "praises", target, type);
                    ContentApi.count(target, "countPraise", 1);
                    break;
                case "3":
                    ContentApi.count(target, "countShare", 1);
                    break;
                case "6":
                    if (!done(store, r, "collects", r.str("id"), type)) {
                        mark(store, r, "collects", target, type);
                    }
                    break;
                case "7":
                    store.where("collects", c -> Store.text(c, "id").equals(r.str("id")) && Store.text(c, "uid").equals(who(r))
                            && Store.text(c, "type").equals(type)).forEach(c -> store.remove("collects", c));
                    break;
                default:
                    break;
            }
            JsonObject reply = Store.ok("");
            reply.addProperty("countPraise", Store.num(target, "countPraise"));
            return reply;
        });
        server.on("scoreEventPro", r -> {
            JsonObject user = user(store, r);
            if (user == null) {
                return Store.fail("用户不存在");
            }
            user.addProperty("scores", Store.num(user, "scores") + 1);
            JsonObject reply = Store.ok("");
            reply.addProperty("scores", Store.num(user, "scores"));
            return reply;
        });
        server.on("activity/getCollectList", r -> {
            List<JsonObject> articles = new ArrayList<>();
            for (JsonObject c : store.where("collects", "uid", who(r))) {
                JsonObject article = ContentApi.target(store, Store.text(c, "type"), Store.text(c, "id"));
                if (article != null && (Store.text(c, "type").equals("9") || Store.text(c, "type").equals("10"))) {
                    // the app routes a row by its articleType: 16 a question (type 9), 20 an event (type 10)
                    article = article.deepCopy();
                    article.addProperty("articleType", Store.text(c, "type").equals("9") ? 16 : 20);
                }
                if (article != null) {
                    articles.add(article);
                }
            }
            return Store.page(articles, "fileID", r, "list");
        });

        // follows and blocks between users
        server.on("userFollow", r -> relate(store, r, "follows"));
        server.on("userBlock", r -> relate(store, r, "blocks"));
        server.on("getUserRelationList", r -> related(store, r, "follows"));
        server.on("getUserBlockList", r -> related(store, r, "blocks"));

        // system messages of a user, unread until read
        server.on("getAppSysMsgUnRead", r -> {
            JsonObject reply = Store.ok("");
            reply.addProperty("unReadNum", store.where("messages", m -> !read(store, r, m)).size());
            return reply;
        });
        server.on("getAppSysMsgList", r -> {
            List<JsonObject> messages = store.list("messages");
            for (JsonObject m : messages) {
                m.addProperty("isRead", read(store, r, m) ? 1 : 0);
            }
            return Store.page(messages, "msgID", r, "list");
        });
        server.on("getAppSysMsgInfo", r -> store.first("messages", "msgID", r.str("msgID")));
        server.on("readAppSysMsg", r -> {
            JsonObject seen = new JsonObject();
            seen.addProperty("msgID", r.str("msgID"));
            seen.addProperty("key", who(r));
            store.add("readMessages", null, seen);
            return Store.ok("");
        });

        // appreciation payments: an order is made unpaid and handed to WeChat Pay; nothing here marks it paid
        // (that would come from the payment provider, which the app's payment stand-in never reaches)
        server.on("payApi/appreciateDy", r -> {
            JsonObject article = store.first("articles", "fileID", r.str("aid"));
            if (article == null || r.num("amount", 0) <= 0) {
                return Store.fail(article == null ? "稿件不存在" : "金额不正确");
            }
            JsonObject user = user(store, r);
            JsonObject order = new JsonObject();
            order.addProperty("uid", uid(r));
            order.addProperty("aid", r.str("aid"));
            order.addProperty("nickName", user == null ? "网友" : Store.text(user, "nickName"));
            order.addProperty("faceUrl", Store.text(user, "faceUrl"));
            order.addProperty("articalTitle", Store.text(article, "title"));
            order.addProperty("payAmount", r.num("amount", 0));
            order.addProperty("payStatus", 0);
            order.addProperty("payTime", ContentApi.now());
            store.add("payments", "payID", order);
            JsonObject reply = Store.ok("");
            reply.addProperty("transId", "T" + Store.text(order, "payID"));
            reply.addProperty("appid", r.str("wx_appid"));
            reply.addProperty("partnerid", Store.text(store.object("payConfig"), "partnerid"));
            reply.addProperty("prepayid", "wx" + Store.text(order, "payID") + System.currentTimeMillis());
            reply.addProperty("package", "Sign=WXPay");
            reply.addProperty("noncestr", Long.toHexString(random.nextLong()));
            reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return reply;
        });
        server.on("payApi/getMyPayList", r -> Store.page(store.where("payments", "uid", uid(r)), "payID", r, "list"));
        server.on("payApi/getArticalPayUserList", r -> Store.page(store.where("payments", "aid", r.str("aid")), "payID", r, "list"));
        server.on("getIPLBSAddress", r -> store.object("ipLocation"));
        server.on("getDuibaLoginUrlDy", r -> {
            JsonObject reply = Store.ok("");
            reply.addProperty("url", "https://h5.portal.example/api/duibaLogin?sid=xpg&uid=" + uid(r));
            return reply;
        });
        server.on("global/config/country-code.json", r -> store.all("countryCodes"));
        // interest tags: all of them, the ones a user (or a logged-out device) follows, and the articles that carry those
        server.on("getAllColumnTag", r -> InteractionApi.list(store.list("classTags")));
        server.on("getClassTagsDy", r -> InteractionApi.list(store.list("classTags")));
        server.on("getMyColumnTags", r -> InteractionApi.list(myTags(store, r)));
        server.on("getUserTagsDy", r -> InteractionApi.list(myTags(store, r)));
        NewsServer.Handler saveTags = r -> {
            String who = uid(r).equals("0") ? r.str("deviceUnicode") : uid(r);
            store.where("relations", o -> Store.text(o, "kind").equals("tag") && Store.text(o, "uid").equals(who)).forEach(o -> store.remove("relations", o));
            for (String tag : (r.str("tags").isEmpty() ? r.str("tagIDs") : r.str("tags")).split(",")) {
                if (store.first("classTags", "id", tag.trim()) != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("kind", "tag");
                    o.addProperty("uid", who);
                    o.addProperty("id", tag.trim());
                    store.add("relations", null, o);
                }
            }
            return Store.ok("");
        };
        server.on("setMyColumnTag", saveTags);
        server.on("saveUserTagsDy", saveTags);
        server.on("getMyFollowTagArticles", r -> {
            List<String> tags = new ArrayList<>();
            myTags(store, r).forEach(t -> tags.add(Store.text(t, "id")));
            if (!r.str("labelID").isEmpty()) {
                tags.retainAll(List.of(r.str("labelID")));
            }
            return Store.page(store.where("articles", a -> a.has("labels") && a.getAsJsonArray("labels").toString().matches(".*\"labelID\":("
                    + String.join("|", tags) + ")[,}].*")), "fileID", r, "list");
        });

        // the articles pushed to the app, and the interaction counters of the user centre
        server.on("getPushHistoryList", r -> Store.page(store.list("pushes"), "fileID", r, "list"));
        server.on("removeInteractionStatus", r -> {
            JsonObject user = user(store, r);
            if (user == null || !user.has("interaction") || !user.getAsJsonObject("interaction").has(r.str("key"))) {
                return Store.fail("no such counter");
            }
            user.getAsJsonObject("interaction").addProperty(r.str("key"), 0);
            return Store.ok("");
        });
        // WeChat subscribe messages the user agreed to (kept; sending them is WeChat's part)
        server.on("sendWxSubscribeMsg", r -> {
            if (r.str("openid").isEmpty() || r.str("template_id").isEmpty()) {
                return Store.fail("缺少订阅信息");
            }
            store.add("wxSubscriptions", "id", InteractionApi.fields(r, "uid", "wxMsgID", "openid", "template_id", "scene"));
            return Store.ok("订阅成功");
        });
        // the shop's session: one token per user (or per device before login), kept by the store
        NewsServer.Handler shopToken = r -> {
            String who = r.path.endsWith("login") && !uid(r).equals("0") ? uid(r) : "device:" + r.str("deviceID");
            JsonObject token = store.first("shopTokens", "who", who);
            if (token == null) {
                token = new JsonObject();
                token.addProperty("who", who);
                token.addProperty("access_token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
                token.addProperty("cookie_key", "open_cookie_xpg");
                token.addProperty("cookie_value", Long.toHexString(random.nextLong()));
                store.add("shopTokens", null, token);
            }
            JsonObject data = token.deepCopy();
            data.remove("who");
            JsonObject reply = Store.ok("");
            reply.add("data", data);
            return reply;
        };
        server.on("youzan/login", shopToken);
        server.on("youzan/initToken", shopToken);
        server.on("feedBack", r -> saved(store, r, "feedback"));
        server.on("maidianEvent", r -> saved(store, r, "statEvents"));
    }

    /** The tags that the caller follows (by uid, or by deviceUnicode when logged out). */
    static List<JsonObject> myTags(Store store, NewsServer.Req r) {
        String who = uid(r).equals("0") ? r.str("deviceUnicode") : uid(r);
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject o : store.where("relations", o -> Store.text(o, "kind").equals("tag") && Store.text(o, "uid").equals(who))) {
            JsonObject tag = store.first("classTags", "id", Store.text(o, "id"));
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /** The uid of the caller (0 when logged out). */
    static String uid(NewsServer.Req r) {
        for (String key : new String[]{"uid", "userID", "userId"}) {
            if (!r.str(key).isEmpty() && !r.str(key).equals("0")) {
                return r.str(key);
            }
        }
        return "0";
    }

    /** Who does a thing: the uid, or the device when logged out. */
    static String who(NewsServer.Req r) {
        return uid(r).equals("0") ? r.str("deviceID") : uid(r);
    }

    static JsonObject user(Store store, NewsServer.Req r) {
        return store.first("users", "uid", uid(r));
    }

    /** Whether the caller (by uid, or by device when logged out) has a record of the thing in a collection. */
    static boolean done(Store store, NewsServer.Req r, String name, String id, String type) {
        return !store.where(name, c -> Store.text(c, "id").equals(id) && Store.text(c, "uid").equals(who(r))
                && Store.text(c, "type").equals(type)).isEmpty();
    }

    private static void mark(Store store, NewsServer.Req r, String name, JsonObject target, String type) {
        JsonObject record = new JsonObject();
        record.addProperty("uid", who(r));
        record.addProperty("id", r.str("id"));
        record.addProperty("type", type);
        record.addProperty("createTime", ContentApi.now());
        store.add(name, null, record);
    }

    private static boolean read(Store store, NewsServer.Req r, JsonObject message) {
        return !store.where("readMessages", s -> Store.text(s, "key").equals(who(r))
                && Store.text(s, "msgID").equals(Store.text(message, "msgID"))).isEmpty();
    }

    /** Follows (type 1) or unfollows (type 0) the user toUid. */
    private static JsonObject relate(Store store, NewsServer.Req r, String name) {
        String to = r.str("toUid").isEmpty() ? r.str("followUid") : r.str("toUid");
        if (store.first("users", "uid", to) == null) {
            return Store.fail("用户不存在");
        }
        store.where(name, f -> Store.text(f, "uid").equals(uid(r)) && Store.text(f, "toUid").equals(to)).forEach(f -> store.remove(name, f));
        if (!r.str("type").equals("0")) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid(r));
            f.addProperty("toUid", to);
            store.add(name, null, f);
        }
        return Store.ok("");
    }

    /** The users that the caller follows (or blocks); with type=fans, the users who follow the caller. */
    private static JsonObject related(Store store, NewsServer.Req r, String name) {
        boolean fans = r.str("type").equals("fans");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject f : store.where(name, fans ? "toUid" : "uid", uid(r))) {
            JsonObject user = store.first("users", "uid", Store.text(f, fans ? "uid" : "toUid"));
            if (user != null) {
                users.add(account(user, false));
            }
        }
        return Store.pageOfSize(users, "uid", r, "list");
    }

    private static JsonObject saved(Store store, NewsServer.Req r, String name) {
        JsonObject record = new JsonObject();
        r.params.forEach(record::addProperty);
        store.add(name, null, record);
        return Store.ok("");
    }

    private static JsonObject newUser(Store store, NewsServer.Req r) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", r.str("mobile"));
        user.addProperty("countryCode", r.str("countryCode").isEmpty() ? "86" : r.str("countryCode"));
        user.addProperty("password", password(r.str("password")));
        String mobile = r.str("mobile");
        user.addProperty("nickName", !r.str("nickName").isEmpty() ? r.str("nickName")
                : "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("inviteCode", r.str("inviteCode"));
        if (!r.str("otherID").isEmpty()) {
            user.addProperty("otherID", r.str("otherID"));
        }
        user.addProperty("scores", 0);
        store.add("users", "uid", user);
        user.addProperty("userID", Store.text(user, "uid"));
        return user;
    }

    /** The Account the app reads: the user's record without its password, with success and the login flags. */
    static JsonObject account(JsonObject user, boolean firstRegister) {
        JsonObject account = user.deepCopy();
        account.remove("password");
        account.remove("thirdCode");
        account.addProperty("success", true);
        account.addProperty("msg", firstRegister ? "注册成功" : "登录成功");
        account.addProperty("isFirstRegister", firstRegister);
        account.addProperty("nac_h5_cookie", "uid=" + Store.text(user, "uid"));
        return account;
    }

    /** The password as the login screen sends it, decrypted (SignUtils.encrypt's AES); a plain one stays as it is. */
    static String password(String sent) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(PASSWORD_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sent;
        }
    }
}
