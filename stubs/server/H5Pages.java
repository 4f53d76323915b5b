/*
 * Part of the server stand-in (see NewsServer): the H5 pages that the app's WebViews open and its share links name
 * (news_detail?newsid=ID_xpg, detailsvd/ID_COLUMN_xpg.html, askPlusColumn, topicColumn/xpg/TOPIC/DISCUSS, tipOff_detail/ID_xpg.html,
 * columnLink_detail, myScore, invitecode, the content report form ...), plain HTML made from the Store.
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;

class H5Pages {

    static void register(NewsServer server, Store store) {
        for (String page : new String[]{"news_detail", "special_detail", "live_detail", "link_detail", "adv_detail", "epaper_detail"}) {
            server.on(page, r -> ContentApi.articlePage(store, id(r.str("newsid"))));
        }
        // a link column's page (newsid = the column): on to the column's link
        server.on("columnLink_detail", r -> {
            JsonObject column = store.first("columns", "columnID", id(r.str("newsid")));
            String link = ContentApi.html(Store.text(column, "linkUrl"));
            return column == null ? null : link.isEmpty() ? column(store, Store.text(column, "columnID"))
                    : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + link + "\"></head>"
                    + "<body><a href=\"" + link + "\">" + ContentApi.html(Store.text(column, "columnName")) + "</a></body></html>";
        });
        // a tip-off's page: what was reported, its pictures, and the reply
        server.on("tipOff_detail/", r -> {
            JsonObject t = store.first("tipOffs", "id", id(segment(r, 1)));
            if (t == null) {
                return null;
            }
            StringBuilder body = new StringBuilder("<p class=\"info\">" + ContentApi.html(Store.text(t, "classifyName") + " " + Store.text(t, "createTime"))
                    + "</p><p>" + ContentApi.html(Store.text(t, "content")) + "</p>");
            t.getAsJsonObject("attachments").getAsJsonArray("pics").forEach(pic -> body.append("<img src=\"").append(ContentApi.html(pic.getAsString())).append("\">"));
            if (Store.num(t, "replyStatus") == 1) {
                body.append("<h2>").append(ContentApi.html(Store.text(t, "replyAuth"))).append("</h2><p>")
                        .append(ContentApi.html(Store.text(t, "replyContent"))).append("</p>");
            }
            return ContentApi.page(Store.text(t, "title"), body.toString());
        });
        NewsServer.Handler articleInPath = r -> ContentApi.articlePage(store, id(segment(r, 1)));
        server.on("detailsvd/", articleInPath);
        server.on("audioInfo/", articleInPath);
        NewsServer.Handler columnInPath = r -> column(store, id(segment(r, 1)));
        server.on("svaDetail/", columnInPath);
        server.on("audioList/", columnInPath);
        server.on("subDetail", r -> column(store, id(r.str("subID"))));
        server.on("home_view", r -> {
            StringBuilder body = new StringBuilder("<ul>");
            for (JsonObject c : store.where("columns", "parentID", "0")) {
                body.append("<li><a href=\"subDetail?subID=").append(Store.text(c, "columnID")).append("_xpg\">")
                        .append(ContentApi.html(Store.text(c, "columnName"))).append("</a></li>");
            }
            return ContentApi.page(Store.text(store.first("columns", "columnID", "0"), "columnName"), body + "</ul>");
        });
        server.on("activeInfo/", r -> {
            JsonObject a = store.first("activities", "fileID", id(segment(r, 1)));
            return a == null ? null : ContentApi.page(Store.text(a, "title"), "<p class=\"info\">" + ContentApi.html(Store.text(a, "activeAdress"))
                    + " " + ContentApi.html(Store.text(a, "startTime")) + "</p>" + Store.text(a, "activeContent"));
        });
        server.on("politicsDetail/", r -> {
            JsonObject p = store.first("politics", "fileID", id(segment(r, 1)));
            return p == null ? null : ContentApi.page(Store.text(p, "title"), "<p>" + ContentApi.html(Store.text(p, "content")) + "</p><h2>"
                    + ContentApi.html(Store.text(p, "groupName")) + "</h2><p>" + ContentApi.html(Store.text(p, "replyContent")) + "</p>");
        });
        server.on("askPlusColumn", r -> {
            JsonObject bar = store.first("articles", "aid", id(r.str("newsid")));
            if (bar == null) {
                return null;
            }
            StringBuilder body = new StringBuilder("<p>" + ContentApi.html(Store.text(bar, "authorName") + " " + Store.text(bar, "authorTitle")) + "</p>");
            questions(body, store.where("questions", "aid", Store.text(bar, "aid")));
            return ContentApi.page(Store.text(bar, "title"), body.toString());
        });
        server.on("topicColumn/", r -> {
            JsonObject discussion = store.first("discussions", "discussID", segment(r, 3));
            JsonObject topic = store.first("topics", "topicID", segment(r, 2));
            if (topic == null) {
                return null;
            }
            StringBuilder body = new StringBuilder("<p>" + ContentApi.html(Store.text(topic, "description")) + "</p>");
            for (JsonObject d : discussion != null ? List.of(discussion) : store.where("discussions", "topicID", Store.text(topic, "topicID"))) {
                body.append("<p class=\"discuss\">").append(ContentApi.html(Store.text(d, "nickName") + "：" + Store.text(d, "content"))).append("</p>");
            }
            return ContentApi.page(Store.text(topic, "title"), body.toString());
        });
        server.on("socialDynamic", r -> {
            JsonObject post = store.first("posts", "id", r.str("id"));
            return post == null ? null : ContentApi.page(Store.text(post.getAsJsonObject("circleInfo"), "title"),
                    "<p>" + ContentApi.html(Store.text(post.getAsJsonObject("userInfo"), "nickName") + "：" + Store.text(post, "content")) + "</p>");
        });
        server.on("userReporterDetail", r -> {
            JsonObject reporter = store.first("reporters", "reportId", r.str("reporterID"));
            return reporter == null ? null : ContentApi.page(Store.text(reporter, "reportName"), "<p>" + ContentApi.html(Store.text(reporter, "des")) + "</p>");
        });

        // the user's own pages: points, questions, invitations
        NewsServer.Handler score = r -> {
            JsonObject user = store.first("users", "uid", r.str("uid"));
            return user == null ? ContentApi.page("我的积分", "<p>请先登录</p>")
                    : ContentApi.page("我的积分", "<p>" + ContentApi.html(Store.text(user, "nickName")) + "，您的积分：" + Store.num(user, "scores") + "</p>");
        };
        server.on("myScore", score);
        server.on("duibaLogin", score);
        NewsServer.Handler myQuestions = r -> {
            StringBuilder body = new StringBuilder();
            questions(body, store.where("questions", "uid", r.str("uid")));
            return ContentApi.page("我的提问", body.length() == 0 ? "<p>还没有提问</p>" : body.toString());
        };
        server.on("my_ask", myQuestions);
        server.on("myAskPlus", myQuestions);
        NewsServer.Handler invite = r -> {
            JsonObject user = store.first("users", "inviteCode", r.str("code"));
            return ContentApi.page("邀请好友", "<p>邀请码：" + ContentApi.html(r.str("code")) + "</p>"
                    + (user == null ? "" : "<p>" + ContentApi.html(Store.text(user, "nickName")) + " 邀请您下载客户端</p>"));
        };
        server.on("invitecode", invite);
        server.on("invitecodeDy", invite);
        server.on("invitecode_share", invite);
        server.on("wenjuan/myCoupon", r -> {
            StringBuilder body = new StringBuilder();
            store.where("coupons", "uid", r.str("uid")).forEach(c -> body.append("<p>").append(ContentApi.html(Store.text(c, "title") + " "
                    + Store.text(c, "endTime"))).append("</p>"));
            return ContentApi.page("我的优惠券", body.length() == 0 ? "<p>暂无优惠券</p>" : body.toString());
        });
        server.on("uc/ruleDefine", r -> ContentApi.page("积分规则", Store.text(store.object("config"), "scoreRules")));
        server.on("aboutus", r -> ContentApi.page("关于我们", Store.text(store.object("config"), "aboutText")));

        // reporting a piece of content: the form (reportSubmitInfo/SITE_UID_TARGET..._TYPE) and what it posts
        server.on("reportSubmitInfo/", r -> ContentApi.page("举报", "<form method=\"post\" action=\"/h5.mediahub.example/api/reportSubmitDy\">"
                + "<input type=\"hidden\" name=\"target\" value=\"" + ContentApi.html(segment(r, 1)) + "\">"
                + "<textarea name=\"content\"></textarea><button type=\"submit\">提交</button></form>"));
        server.on("reportSubmitDy", r -> {
            if (r.str("content").trim().isEmpty()) {
                return Store.fail("请填写举报内容");
            }
            store.add("reports", "id", InteractionApi.fields(r, "target", "content", "uid"));
            return Store.ok("举报已提交");
        });
    }

    /** The id at the front of an id like "101_xpg" or "12_3_1_xpg.html". */
    static String id(String value) {
        return value.split("[_.]")[0];
    }

    /** The n-th segment of the path (0 = the page's name). */
    static String segment(NewsServer.Req r, int n) {
        String[] parts = r.path.split("/");
        return n < parts.length ? parts[n] : "";
    }

    static String column(Store store, String cid) {
        JsonObject column = store.first("columns", "columnID", cid);
        if (column == null) {
            return null;
        }
        StringBuilder body = new StringBuilder("<p>" + ContentApi.html(Store.text(column, "description")) + "</p><ul>");
        for (JsonObject a : store.where("articles", "columnID", cid)) {
            body.append("<li><a href=\"/h5.newsapp.example/news_detail?newsid=").append(Store.text(a, "fileID")).append("_xpg\">")
                    .append(ContentApi.html(Store.text(a, "title"))).append("</a></li>");
        }
        return ContentApi.page(Store.text(column, "columnName"), body + "</ul>");
    }

    static void questions(StringBuilder body, List<JsonObject> questions) {
        for (JsonObject q : questions) {
            body.append("<p class=\"ask\">").append(ContentApi.html(Store.text(q, "askUserName") + "：" + Store.text(q, "content"))).append("</p>");
            if (!Store.text(q, "answerContent").isEmpty()) {
                body.append("<p class=\"answer\">").append(ContentApi.html(Store.text(q, "answerName") + "：" + Store.text(q, "answerContent"))).append("</p>");
            }
        }
    }
}
