/*
 * Part of the server stand-in (see NewsServer): what users send and follow. Subscriptions, tip-offs and reporters,
 * ask-bar questions, topics and discussions, political questions, the social circle, creations and activities.
 * Follows, likes and sign-ups are kept as relations (kind, uid, id) in the Store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class InteractionApi {

    static void register(NewsServer server, Store store) {
        subscriptions(server, store);
        tipOffs(server, store);
        askBar(server, store);
        topics(server, store);
        politics(server, store);
        socialCircle(server, store);
        creations(server, store);
        activities(server, store);
    }

    // ---- subscriptions: the columns under a 订阅 column, followed per user

    static void subscriptions(NewsServer server, Store store) {
        server.on("subscribe/getSubColumns", r -> {
            JsonObject reply = Store.ok("");
            reply.add("subCols", subColumns(store, r, leaves(store, r.str("cid"))));
            JsonArray groups = new JsonArray();
            List<JsonObject> categories = store.where("columns", "parentID", r.str("cid"));
            categories.removeIf(c -> store.where("columns", "parentID", Store.text(c, "columnID")).isEmpty());
            if (categories.isEmpty()) {
                categories.add(store.first("columns", "columnID", r.str("cid")));
            }
            for (JsonObject category : categories) {
                if (category == null) {
                    continue;
                }
                JsonObject group = new JsonObject();
                group.add("sortSubColum", subColumn(store, r, category));
                group.add("subCols", subColumns(store, r, leaves(store, Store.text(category, "columnID"))));
                groups.add(group);
            }
            reply.add("sortSubCols", groups);
            return reply;
        });
        NewsServer.Handler recommended = r -> {
            JsonObject reply = Store.ok("");
            reply.addProperty("isSuccess", true);
            reply.addProperty("recName", "推荐订阅");
            reply.addProperty("recTag", "");
            reply.addProperty("subShowStyle", "0");
            List<JsonObject> columns = leaves(store, r.str("cid"));
            columns.removeIf(c -> related(store, "subscribe", r, Store.text(c, "columnID")));
            reply.add("recSubCols", subColumns(store, r, columns));
            JsonObject group = new JsonObject();
            group.add("recSubs", reply.get("recSubCols"));
            JsonArray groups = new JsonArray();
            groups.add(group);
            reply.add("recSubList", groups);
            return reply;
        };
        server.on("subscribe/getRecSubColumns", recommended);
        server.on("getRecSubColumns", recommended);
        server.on("subscribe/getMySubscribe", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : leaves(store, r.str("cid"))) {
                if (related(store, "subscribe", r, Store.text(c, "columnID"))) {
                    JsonObject item = subColumn(store, r, c);
                    item.add("subcolumn", item.deepCopy());
                    JsonArray articles = new JsonArray();
                    store.where("articles", "columnID", Store.text(c, "columnID")).stream().limit(3).forEach(articles::add);
                    item.add("subArticallist", articles);
                    mine.add(item);
                }
            }
            JsonObject reply = Store.page(mine, "columnID", r, "sublist");
            reply.addProperty("isSuccess", true);
            reply.addProperty("sublistSize", mine.size());
            return reply;
        });
        server.on("subscribe/searchSubColumns", r -> {
            List<JsonObject> found = leaves(store, r.str("cid"));
            found.removeIf(c -> !Store.text(c, "columnName").contains(r.str("searchColName")));
            JsonObject reply = Store.ok("");
            reply.add("subCols", subColumns(store, r, found));
            return reply;
        });
        server.on("subscribe/getSubDetailDy", r -> {
            JsonObject column = store.first("columns", "columnID", r.str("cid"));
            if (column == null) {
                return Store.fail("栏目不存在");
            }
            JsonObject reply = Store.page(store.where("articles", "columnID", r.str("cid")), "fileID", r, "subArticallist");
            reply.addProperty("isSuccess", true);
            JsonObject sub = subColumn(store, r, column);
            sub.addProperty("imgBigUrl", Store.text(column, "imgUrl"));
            sub.addProperty("colSubCount", followers(store, "subscribe", r.str("cid")));
            reply.add("subcolumn", sub);
            return reply;
        });
        server.on("subscribe/getColumnArticles", r -> {
            List<String> types = Arrays.asList(r.str("articleTypes").split(","));
            return Store.page(store.where("articles", a -> Store.text(a, "columnID").equals(r.str("cid"))
                    && (r.str("articleTypes").isEmpty() || types.contains(Store.text(a, "articleType")))), "fileID", r, "list");
        });
        NewsServer.Handler follow = r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("type", r.str("type"));
            JsonArray cids = new JsonArray();
            for (String cid : r.str("cid").split(",")) {
                JsonObject result = new JsonObject();
                result.addProperty("cid", Store.num(store.first("columns", "columnID", cid), "columnID"));
                boolean known = store.first("columns", "columnID", cid) != null;
                if (known) {
                    relate(store, "subscribe", r, cid, !r.str("type").equals("0"));
                }
                result.addProperty("success", known);
                result.addProperty("msg", known ? (r.str("type").equals("0") ? "已取消订阅" : "订阅成功") : "栏目不存在");
                cids.add(result);
            }
            reply.add("cids", cids);
            return reply;
        };
        server.on("subscribe/subColFollow", follow);
        server.onEncrypted("subscribe/subColFollowDy", follow);
        server.on("subscribe/getSubRankPhaseList", r -> Store.page(store.list("rankPhases"), "rankID", r, "list"));
        NewsServer.Handler rank = r -> {
            List<JsonObject> read = store.where("articles", a -> r.str("cid").isEmpty() || leaves(store, r.str("cid")).stream()
                    .anyMatch(c -> Store.text(c, "columnID").equals(Store.text(a, "columnID"))));
            read.sort((a, b) -> Store.num(b, "countClick") - Store.num(a, "countClick"));
            return Store.page(read, "fileID", r, "list");
        };
        server.on("subscribe/getSubRankList", rank);
        server.on("subscribe/getRecSubRankList", rank);
    }

    /** The subscribable columns under cid: its children that have no children, and the children of those that do. */
    static List<JsonObject> leaves(Store store, String cid) {
        List<JsonObject> leaves = new ArrayList<>();
        for (JsonObject c : store.where("columns", "parentID", cid)) {
            List<JsonObject> below = store.where("columns", "parentID", Store.text(c, "columnID"));
            leaves.addAll(below.isEmpty() ? Arrays.asList(c) : below);
        }
        return leaves;
    }

    static JsonObject subColumn(Store store, NewsServer.Req r, JsonObject column) {
        JsonObject sub = column.deepCopy();
        sub.addProperty("isSubscribed", related(store, "subscribe", r, Store.text(column, "columnID")));
        sub.addProperty("isUserSubscribe", "0");
        sub.addProperty("userID", "");
        List<JsonObject> articles = store.where("articles", "columnID", Store.text(column, "columnID"));
        sub.addProperty("updateTime", articles.isEmpty() ? "" : Store.text(articles.get(0), "publishTime"));
        return sub;
    }

    static JsonArray subColumns(Store store, NewsServer.Req r, List<JsonObject> columns) {
        JsonArray list = new JsonArray();
        columns.forEach(c -> list.add(subColumn(store, r, c)));
        return list;
    }

    // ---- tip-offs and the reporters they can be sent to

    static void tipOffs(NewsServer server, Store store) {
        server.on("getTipOffClassDy", r -> list(store.list("tipOffClasses")));
        server.on("getTipOffConfigDy", r -> store.object("tipOffConfig"));
        server.on("submitTipOffDy", r -> {
            // an edited tip-off (fileID) replaces the sender's earlier one
            JsonObject earlier = store.first("tipOffs", "id", r.str("fileID"));
            if (r.str("content").trim().isEmpty() || earlier != null && !Store.text(earlier, "uid").equals(UserApi.uid(r))) {
                return Store.fail(earlier == null ? "报料内容不能为空" : "不能修改这条报料");
            }
            JsonObject tipOff = fields(r, "uid", "userName", "phone", "content", "topic", "reporterID", "reporterName",
                    "locationAddress", "locationLongitude", "locationLatitude");
            tipOff.addProperty("uid", UserApi.uid(r));
            tipOff.addProperty("title", r.str("topic").isEmpty() ? r.str("title") : r.str("topic"));
            tipOff.addProperty("classifyID", r.num("classifyID", 0));
            tipOff.addProperty("classifyName", Store.text(store.first("tipOffClasses", "id", r.str("classifyID")), "name"));
            tipOff.addProperty("createTime", ContentApi.now());
            tipOff.add("attachments", attachments(store, r));
            tipOff.addProperty("pic1", first(tipOff.getAsJsonObject("attachments").getAsJsonArray("pics")));
            for (String key : new String[]{"replyStatus", "shStatus", "auditType"}) {
                tipOff.addProperty(key, 0);
            }
            for (String key : new String[]{"replyContent", "replyTime", "replyAuth"}) {
                tipOff.addProperty(key, "");
            }
            if (earlier != null) {
                store.remove("tipOffs", earlier);
                tipOff.add("id", earlier.get("id"));
            } else {
                tipOff.addProperty("id", nextAskId(store));
            }
            store.add("tipOffs", null, tipOff);
            tipOff.addProperty("fileID", Store.num(tipOff, "id"));
            JsonObject reply = Store.ok("报料成功");
            reply.addProperty("fileID", Store.num(tipOff, "id"));
            return reply;
        });
        // the public tip-offs: of one class (type, 0 all) and one reporter (reporterID, 0 all)
        server.on("getTipOffListDy", r -> Store.page(store.where("tipOffs", t -> (r.num("type", 0) == 0 || Store.num(t, "classifyID") == r.num("type", 0))
                && (r.num("reporterID", 0) == 0 || Store.num(t, "reporterID") == r.num("reporterID", 0))), "id", r, "list"));
        server.on("getMyTipOffsDy", r -> Store.page(store.where("tipOffs", t -> Store.text(t, "uid").equals(UserApi.uid(r))
                && (r.str("replyType").isEmpty() || r.str("replyType").equals("0") || Store.text(t, "replyStatus").equals("1"))), "id", r, "list"));
        server.on("getTipOffMsgDy", r -> {
            JsonObject reply = Store.ok("");
            reply.addProperty("count", store.where("tipOffs", t -> Store.text(t, "uid").equals(UserApi.uid(r))
                    && Store.text(t, "replyStatus").equals("1")).size());
            return reply;
        });
        server.on("userReport/getUserReportList", r -> {
            List<JsonObject> reporters = new ArrayList<>();
            for (JsonObject reporter : store.list("reporters")) {
                if ((!r.str("isTipoff").equals("1") || Store.text(reporter, "isTipoff").equals("1"))
                        && (!r.str("isMyFollow").equals("1") || related(store, "reporter", r, Store.text(reporter, "reportId")))) {
                    reporters.add(reporter(store, r, reporter));
                }
            }
            return Store.pageOfSize(reporters, "reportId", r, "list");
        });
        server.on("userReport/getUserReporterInfo", r -> {
            JsonObject reporter = store.first("reporters", "reportId", r.str("reporterID"));
            return reporter == null ? Store.fail("记者不存在") : reporter(store, r, reporter);
        });
        server.on("userReport/getUserReportArticleList", r ->
                Store.page(store.where("articles", "reporterID", r.str("reporterID")), "fileID", r, "list"));
        server.on("userReport/userReporterFollow", r -> {
            if (store.first("reporters", "reportId", r.str("reporterID")) == null) {
                return Store.fail("记者不存在");
            }
            relate(store, "reporter", r, r.str("reporterID"), !r.str("type").equals("0"));
            return Store.ok(r.str("type").equals("0") ? "已取消关注" : "关注成功");
        });
    }

    static JsonObject reporter(Store store, NewsServer.Req r, JsonObject reporter) {
        JsonObject copy = reporter.deepCopy();
        String id = Store.text(reporter, "reportId");
        copy.addProperty("isFollow", related(store, "reporter", r, id) ? "1" : "0");
        copy.addProperty("fans", followers(store, "reporter", id));
        copy.addProperty("contributeNum", store.where("articles", "reporterID", id).size());
        return copy;
    }

    // ---- ask bar: ask bars are articles of a 问答+ column (aid = fileID); questions are asked and answered under them

    static void askBar(NewsServer server, Store store) {
        server.on("getAskBarPlusList", r -> {
            List<JsonObject> bars = new ArrayList<>();
            store.where("articles", a -> a.has("aid")).forEach(a -> bars.add(askBar(store, r, a)));
            return Store.page(bars, "aid", r, "list");
        });
        server.on("getAskBarPlusDetailDy", r -> {
            JsonObject bar = store.first("articles", "aid", r.str("aid"));
            if (bar == null) {
                return Store.fail("问答不存在");
            }
            JsonObject reply = Store.ok("");
            reply.add("model", askBar(store, r, bar));
            return reply;
        });
        server.on("getAskPlusQuestionListDy", r -> Store.page(store.where("questions", "aid", r.str("askID")), "qid", r, "list"));
        server.on("getAskBarPlusQuestionDetail", r -> store.first("questions", "qid", r.str("qid")));
        server.on("addAskBarPlusQuestionDy", r -> {
            JsonObject bar = store.first("articles", "aid", r.str("aid"));
            if (bar == null || r.str("content").trim().isEmpty()) {
                return Store.fail(bar == null ? "问答不存在" : "问题不能为空");
            }
            JsonObject user = UserApi.user(store, r);
            JsonObject question = fields(r, "content");
            question.addProperty("aid", Store.num(bar, "aid"));
            question.addProperty("askbarID", Store.num(bar, "aid"));
            question.addProperty("uid", Store.num(user, "uid"));
            question.addProperty("askUserName", user == null ? "网友" : Store.text(user, "nickName"));
            question.addProperty("askFaceUrl", Store.text(user, "faceUrl"));
            question.addProperty("createTime", ContentApi.now());
            question.addProperty("ipLocation", ContentApi.place(store));
            question.addProperty("imgUrl", Store.text(bar, "imgUrl"));
            question.addProperty("praiseCount", 0);
            question.addProperty("answerID", 0);
            store.add("questions", "qid", question);
            JsonObject reply = Store.ok("提问成功");
            reply.addProperty("qid", Store.num(question, "qid"));
            return reply;
        });
        server.on("submitAskBarPlusFollow", r -> {
            if (store.first("articles", "aid", r.str("aid")) == null) {
                return Store.fail("问答不存在");
            }
            relate(store, "askbar", r, r.str("aid"), !r.str("type").equals("0"));
            JsonObject reply = Store.ok(r.str("type").equals("0") ? "已取消关注" : "关注成功");
            reply.addProperty("type", r.str("type"));
            return reply;
        });
        server.on("submitAskPlusQuestionEventDy", r -> praise(store, r, "questions", "qid", r.str("qid").isEmpty() ? r.str("id") : r.str("qid")));
        server.on("getMyAskBarPlusFollowsDy", r -> {
            List<JsonObject> bars = new ArrayList<>();
            store.where("articles", a -> a.has("aid") && related(store, "askbar", r, Store.text(a, "aid"))).forEach(a -> bars.add(askBar(store, r, a)));
            return Store.page(bars, "aid", r, "list");
        });
        server.on("getMyAskPlusQuestionListDy", r -> Store.page(store.where("questions", "uid", UserApi.uid(r)), "qid", r, "list"));
    }

    static JsonObject askBar(Store store, NewsServer.Req r, JsonObject article) {
        JsonObject bar = article.deepCopy();
        String aid = Store.text(article, "aid");
        bar.addProperty("isFollow", related(store, "askbar", r, aid) ? 1 : 0);
        bar.addProperty("interestCount", followers(store, "askbar", aid));
        bar.addProperty("askCount", store.where("questions", "aid", aid).size());
        return bar;
    }

    // ---- topics and the discussions posted under them

    static void topics(NewsServer server, Store store) {
        server.on("topicApi/getTopicListDy", r -> {
            List<JsonObject> topics = new ArrayList<>();
            store.list("topics").forEach(t -> topics.add(topic(store, r, t)));
            JsonObject reply = Store.page(topics, "topicID", r, "list");
            reply.add("config", store.object("topicConfig"));
            return reply;
        });
        server.on("topicApi/getTopicDetailDy", r -> {
            JsonObject topic = store.first("topics", "topicID", r.str("topicID"));
            if (topic == null) {
                return Store.fail("话题不存在");
            }
            JsonObject reply = topic(store, r, topic);
            reply.add("config", store.object("topicConfig"));
            return reply;
        });
        server.on("topicApi/getDiscussListDy", r -> {
            JsonObject reply = Store.page(store.where("discussions", "topicID", r.str("topicID")), "discussID", r, "list");
            JsonObject config = store.object("topicConfig").deepCopy();
            config.addProperty("myTopic", store.where("discussions", d -> Store.text(d, "topicID").equals(r.str("topicID"))
                    && Store.text(d, "uid").equals(UserApi.uid(r))).isEmpty() ? "0" : "1");
            reply.add("config", config);
            return reply;
        });
        server.on("topicApi/getDiscussContentDy", r -> {
            JsonObject discussion = store.first("discussions", "discussID", r.str("discussID"));
            if (discussion == null) {
                return Store.fail("内容不存在");
            }
            JsonObject reply = discussion.deepCopy();
            JsonObject config = new JsonObject();
            config.addProperty("myTopic", Store.text(discussion, "uid").equals(UserApi.uid(r)) ? "1" : "0");
            reply.add("config", config);
            return reply;
        });
        server.on("topicApi/getMyDiscussListDy", r -> {
            JsonObject reply = Store.page(store.where("discussions", d -> Store.text(d, "uid").equals(UserApi.uid(r))
                    && (r.str("topicID").isEmpty() || Store.text(d, "topicID").equals(r.str("topicID")))), "discussID", r, "list");
            reply.add("config", store.object("topicConfig"));
            return reply;
        });
        server.on("topicApi/getTopicAdv", r -> list(store.where("advs", "columnID", r.str("cid"))));
        server.on("topicApi/insertDiscussDy", r -> {
            JsonObject topic = store.first("topics", "topicID", r.str("topicID"));
            if (topic == null || r.str("content").trim().isEmpty()) {
                return Store.fail(topic == null ? "话题不存在" : "内容不能为空");
            }
            JsonObject user = UserApi.user(store, r);
            JsonObject discussion = fields(r, "title", "content");
            discussion.addProperty("topicID", Store.num(topic, "topicID"));
            discussion.addProperty("uid", Store.num(user, "uid"));
            discussion.addProperty("nickName", user == null ? "网友" : Store.text(user, "nickName"));
            discussion.addProperty("faceUrl", Store.text(user, "faceUrl"));
            discussion.addProperty("createTime", ContentApi.now());
            discussion.addProperty("ipLocation", ContentApi.place(store));
            discussion.addProperty("praiseCount", 0);
            discussion.addProperty("commentCount", 0);
            discussion.add("attUrls", urls(attachments(store, r)));
            JsonArray pics = discussion.getAsJsonObject("attUrls").getAsJsonArray("pics");
            discussion.addProperty("imgUrl", pics.size() > 0 ? pics.get(0).getAsJsonObject().get("url").getAsString() : "");
            store.add("discussions", "discussID", discussion);
            topic.addProperty("topicCount", Store.num(topic, "topicCount") + 1);
            JsonObject reply = Store.ok("发布成功");
            reply.addProperty("discussID", Store.num(discussion, "discussID"));
            return reply;
        });
        server.on("topicApi/modifyDiscussDy", r -> {
            JsonObject discussion = store.first("discussions", "discussID", r.str("discussID"));
            if (discussion == null || !Store.text(discussion, "uid").equals(UserApi.uid(r))) {
                return Store.fail("不能修改这条内容");
            }
            for (String key : new String[]{"title", "content"}) {
                if (r.params.containsKey(key)) {
                    discussion.addProperty(key, r.str(key));
                }
            }
            if (r.params.containsKey("attUrls")) {
                discussion.add("attUrls", urls(attachments(store, r)));
            }
            return Store.ok("修改成功");
        });
        server.on("topicApi/discussPraiseDy", r -> praise(store, r, "discussions", "discussID", r.str("discussID")));
        server.on("topicApi/followTopicDy", r -> {
            if (store.first("topics", "topicID", r.str("topicID")) == null) {
                return Store.fail("话题不存在");
            }
            relate(store, "topic", r, r.str("topicID"), !r.str("type").equals("0"));
            JsonObject reply = Store.ok(r.str("type").equals("0") ? "已取消关注" : "关注成功");
            reply.add("interestCount", topic(store, r, store.first("topics", "topicID", r.str("topicID"))).get("interestCount"));
            return reply;
        });
        server.on("topicApi/getMyDiscussCommentsList", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : store.where("comments", c -> Store.text(c, "userID").equals(UserApi.uid(r))
                    && ContentApi.root(store, Store.text(c, "sourceType"), Store.text(c, "rootID")) != null
                    && ContentApi.root(store, Store.text(c, "sourceType"), Store.text(c, "rootID")).has("discussID"))) {
                JsonObject item = new JsonObject();
                item.add("commentID", c.get("commentID"));
                item.add("content", c.get("content"));
                item.add("createTime", c.get("createTime"));
                item.addProperty("discussID", Store.num(c, "rootID"));
                item.addProperty("discussContent", Store.text(store.first("discussions", "discussID", Store.text(c, "rootID")), "content"));
                mine.add(item);
            }
            return Store.page(mine, "commentID", r, "list");
        });
        server.on("topicApi/getMyDiscussCommentPraiseList", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : store.where("relations", o -> Store.text(o, "kind").equals("discussions") && Store.text(o, "uid").equals(UserApi.who(r)))) {
                JsonObject discussion = store.first("discussions", "discussID", Store.text(p, "id"));
                if (discussion != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("praiseID", Store.num(p, "id"));
                    item.add("discussID", discussion.get("discussID"));
                    item.add("discussContent", discussion.get("content"));
                    item.add("createTime", p.get("createTime"));
                    mine.add(item);
                }
            }
            return Store.page(mine, "praiseID", r, "list");
        });
    }

    static JsonObject topic(Store store, NewsServer.Req r, JsonObject topic) {
        JsonObject copy = topic.deepCopy();
        String id = Store.text(topic, "topicID");
        copy.addProperty("isFollow", related(store, "topic", r, id) ? 1 : 0);
        copy.addProperty("interestCount", followers(store, "topic", id));
        copy.addProperty("topicCount", store.where("discussions", "topicID", id).size());
        return copy;
    }

    // ---- political questions to the government, answered by departments

    static void politics(NewsServer server, Store store) {
        server.on("politics/getColumnsInfo", r -> store.object("politicsConfig"));
        server.on("politics/getCatalogList", r -> {
            JsonObject list = new JsonObject();
            list.add("type", store.all("politicsCatalog"));
            JsonObject reply = Store.ok("");
            reply.add("list", list);
            return reply;
        });
        // a department's tab asks for its questions with the department's (catalog's) id as columnID (getPoliticalListByColumnUrl)
        NewsServer.Handler politicalList = r -> Store.page(store.where("politics", p -> (!r.str("mine").equals("1")
                || Store.text(p, "uid").equals(UserApi.uid(r))) && (r.str("columnID").isEmpty() || Store.text(p, "catalogID").equals(r.str("columnID")))
                && (r.str("replyType").isEmpty() || r.str("replyType").equals("0") || Store.text(p, "currentStatus").equals("1"))), "fileID", r, "list");
        server.on("politics/getPoliticalList", politicalList);
        server.on("getPoliticalList", politicalList);
        server.on("getPoliticalColumnsAllDy", r -> {
            JsonObject reply = Store.ok("");
            reply.add("columns", ContentApi.children(store, r.str("cid")));
            return reply;
        });
        // a question's detail and counts; tip-offs share the questions' ids, and their detail pages ask here too
        server.on("politics/getPoliticsInfo", r -> asked(store, r.str("aid")));
        server.on("politics/getPoliticalStatDy", r -> {
            JsonObject p = asked(store, r.str("aid"));
            if (p == null) {
                return Store.fail("问政不存在");
            }
            JsonObject stat = Store.ok("");
            for (String key : new String[]{"countPraise", "countDiscuss", "countShareClick"}) {
                stat.addProperty(key, Store.num(p, key));
            }
            stat.addProperty("isPraise", UserApi.done(store, r, "praises", r.str("aid"), "9") ? 1 : 0);
            stat.addProperty("isCollect", UserApi.done(store, r, "collects", r.str("aid"), "9") ? 1 : 0);
            return stat;
        });
        server.on("politics/submitPolitical", r -> {
            if (r.str("title").trim().isEmpty() || r.str("content").trim().isEmpty()) {
                return Store.fail("标题和内容不能为空");
            }
            JsonObject p = fields(r, "title", "content", "phone", "columnID", "catalogID");
            p.addProperty("uid", UserApi.uid(r));
            p.addProperty("userName", Store.text(UserApi.user(store, r), "nickName"));
            p.addProperty("createTime", ContentApi.now());
            p.addProperty("currentStatus", 0);
            p.addProperty("groupName", Store.text(store.first("politicsCatalog", "id", r.str("catalogID")), "name"));
            p.add("attachment", attachments(store, r).getAsJsonArray("pics"));
            p.addProperty("fileID", nextAskId(store));
            store.add("politics", null, p);
            JsonObject reply = Store.ok("提交成功");
            reply.addProperty("fileID", Store.num(p, "fileID"));
            return reply;
        });
        server.on("politics/search", r -> Store.page(store.where("politics", p ->
                (Store.text(p, "title") + Store.text(p, "content")).contains(r.str("keyword"))), "fileID", r, "list"));
    }

    /** The next id of a political question or a tip-off: the two share one sequence of ids. */
    static int nextAskId(Store store) {
        int max = 0;
        for (JsonObject p : store.list("politics")) {
            max = Math.max(max, Store.num(p, "fileID"));
        }
        for (JsonObject t : store.list("tipOffs")) {
            max = Math.max(max, Store.num(t, "id"));
        }
        return max + 1;
    }

    /** The political question with the id, or the tip-off with it as a question: its topic, text, reply and state (1 answered). */
    static JsonObject asked(Store store, String id) {
        JsonObject p = store.first("politics", "fileID", id);
        JsonObject t = p == null ? store.first("tipOffs", "id", id) : null;
        if (t == null) {
            return p;
        }
        JsonObject q = new JsonObject();
        q.addProperty("fileID", Store.num(t, "id"));
        for (String key : new String[]{"uid", "userName", "title", "content", "createTime", "replyContent", "replyTime",
                "countPraise", "countDiscuss", "countShareClick"}) {
            q.add(key, t.has(key) ? t.get(key) : new JsonPrimitive(0));
        }
        q.addProperty("currentStatus", Store.num(t, "replyStatus"));
        q.add("groupName", t.get("replyAuth"));
        q.add("attachment", t.getAsJsonObject("attachments").get("pics"));
        return q;
    }

    // ---- the social circle: circles, the posts in them, their notices

    static void socialCircle(NewsServer server, Store store) {
        server.on("socialCircle/getSocialCircleList", r -> {
            List<JsonObject> circles = new ArrayList<>();
            for (JsonObject c : store.list("circles")) {
                boolean mine = Store.text(c, "uid").equals(UserApi.uid(r));
                if ((!r.str("isMine").equals("1") || mine) && (!r.str("isMyFollow").equals("1") || related(store, "circle", r, Store.text(c, "fileID")))) {
                    circles.add(circle(store, r, c));
                }
            }
            return Store.pageOfSize(circles, "fileID", r, "list");
        });
        server.on("socialCircle/getRecommendCircle", r -> {
            List<JsonObject> circles = new ArrayList<>();
            store.where("circles", c -> !related(store, "circle", r, Store.text(c, "fileID"))).forEach(c -> circles.add(circle(store, r, c)));
            return Store.pageOfSize(circles, "fileID", r, "list");
        });
        server.on("socialCircle/getSocialInfo", r -> {
            JsonObject c = store.first("circles", "fileID", r.str("aid"));
            if (c == null) {
                return Store.fail("圈子不存在");
            }
            JsonObject reply = Store.ok("");
            reply.add("info", circle(store, r, c));
            reply.add("noticeList", list(store.where("notices", "circleID", r.str("aid"))).get("list"));
            reply.add("relArticle", list(store.where("articles", "circleID", r.str("aid"))).get("list"));
            return reply;
        });
        server.on("socialCircle/getCircleSetting", r -> store.object("circleSetting"));
        server.on("socialCircle/getCategory", r -> list(store.list("circleCategories")));
        server.on("socialCircle/getAreaList", r -> list(store.list("circleAreas")));
        server.on("socialCircle/follow", r -> {
            if (store.first("circles", "fileID", r.str("aid")) == null) {
                return Store.fail("圈子不存在");
            }
            relate(store, "circle", r, r.str("aid"), !r.str("status").equals("0"));
            return Store.ok(r.str("status").equals("0") ? "已退出" : "已加入");
        });
        server.on("socialCircle/creatSocialCircle", r -> {
            if (r.str("title").trim().isEmpty()) {
                return Store.fail("圈子名称不能为空");
            }
            JsonObject c = fields(r, "title", "description", "imageUrl", "categoryID", "areaID");
            c.addProperty("uid", UserApi.uid(r));
            c.add("userInfo", userInfo(store, r));
            store.add("circles", "fileID", c);
            c.addProperty("sourceID", Store.text(c, "fileID"));
            JsonObject reply = Store.ok("创建成功");
            reply.addProperty("id", Store.num(c, "fileID"));
            return reply;
        });
        server.on("socialCircle/deleteSocialCircle", r -> delete(store, r, "circles", "fileID", r.str("aid")));
        server.on("socialCircle/getPostList", r -> {
            String me = UserApi.uid(r);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : store.list("posts")) {
                String author = Store.text(p.getAsJsonObject("userInfo"), "uid");
                String circle = Store.text(p.getAsJsonObject("circleInfo"), "id");
                if ((r.str("aid").isEmpty() || r.str("aid").equals("0") || circle.equals(r.str("aid")))
                        && (!r.str("isMine").equals("1") || author.equals(me))
                        && (r.str("to_uid").isEmpty() || author.equals(r.str("to_uid")))
                        && (!r.str("isMyFollow").equals("1") || related(store, "circle", r, circle))
                        && (r.str("categoryID").isEmpty() || r.str("categoryID").equals("0")
                        || Store.text(store.first("circles", "fileID", circle), "categoryID").equals(r.str("categoryID")))) {
                    posts.add(post(store, r, p));
                }
            }
            return Store.page(posts, "id", r, "list");
        });
        server.on("socialCircle/getPostInfo", r -> {
            JsonObject p = store.first("posts", "id", r.str("id"));
            return p == null ? Store.fail("动态不存在") : post(store, r, p);
        });
        server.on("socialCircle/creatSocialPost", r -> {
            if (r.str("content").trim().isEmpty()) {
                return Store.fail("内容不能为空");
            }
            JsonObject c = store.first("circles", "fileID", r.str("aid"));
            JsonObject p = fields(r, "content");
            p.addProperty("status", "1");
            p.addProperty("createTime", ContentApi.now());
            p.addProperty("praiseCount", 0);
            p.addProperty("commentCount", 0);
            p.add("userInfo", userInfo(store, r));
            JsonObject images = attachments(store, r);
            JsonObject att = new JsonObject();
            att.add("images", urls(images).getAsJsonArray("pics"));
            p.addProperty("attachmentType", images.getAsJsonArray("pics").size() > 0 ? "1" : "0");
            p.add("attachements", att);
            JsonObject circleInfo = new JsonObject();
            circleInfo.addProperty("id", Store.text(c, "fileID"));
            circleInfo.addProperty("title", Store.text(c, "title"));
            p.add("circleInfo", circleInfo);
            store.add("posts", "id", p);
            JsonObject reply = Store.ok("发布成功");
            reply.add("id", p.get("id"));
            return reply;
        });
        server.on("socialCircle/deleteSocialCirclePost", r -> {
            JsonObject p = store.first("posts", "id", r.str("id"));
            if (p == null || !Store.text(p.getAsJsonObject("userInfo"), "uid").equals(UserApi.uid(r))) {
                return Store.fail("不能删除这条动态");
            }
            store.remove("posts", p);
            return Store.ok("删除成功");
        });
        server.on("socialCircle/getSocialCircleNoticeList", r -> Store.pageOfSize(store.where("notices", "circleID", r.str("aid")), "noticeID", r, "list"));
        server.on("socialCircle/getSocialCircleNoticeInfo", r -> store.first("notices", "noticeID", r.str("noticeID")));
        server.on("socialCircle/operateSocialCircleNotice", r -> {
            JsonObject c = store.first("circles", "fileID", r.str("aid"));
            if (c == null || !Store.text(c, "uid").equals(UserApi.uid(r))) {
                return Store.fail("只有圈主可以发布公告");
            }
            if (!r.str("noticeID").isEmpty()) {
                return delete(store, r, "notices", "noticeID", r.str("noticeID"));
            }
            JsonObject notice = fields(r, "title", "content");
            notice.addProperty("circleID", r.str("aid"));
            notice.addProperty("uid", UserApi.uid(r));
            notice.addProperty("createTime", ContentApi.now());
            store.add("notices", "noticeID", notice);
            return Store.ok("发布成功");
        });
    }

    static JsonObject circle(Store store, NewsServer.Req r, JsonObject circle) {
        JsonObject copy = circle.deepCopy();
        String id = Store.text(circle, "fileID");
        copy.addProperty("isFollow", related(store, "circle", r, id) ? "1" : "0");
        copy.addProperty("countNumber", String.valueOf(followers(store, "circle", id)));
        copy.addProperty("countHot", String.valueOf(store.where("posts", p -> Store.text(p.getAsJsonObject("circleInfo"), "id").equals(id)).size()));
        return copy;
    }

    static JsonObject post(Store store, NewsServer.Req r, JsonObject post) {
        JsonObject copy = post.deepCopy();
        copy.addProperty("isPraise", UserApi.done(store, r, "praises", Store.text(post, "id"), "11") ? "1" : "0");
        return copy;
    }

    static JsonObject userInfo(Store store, NewsServer.Req r) {
        JsonObject user = UserApi.user(store, r);
        JsonObject info = new JsonObject();
        info.addProperty("uid", UserApi.uid(r));
        info.addProperty("nickName", user == null ? "网友" : Store.text(user, "nickName"));
        info.addProperty("avatar", Store.text(user, "faceUrl"));
        info.addProperty("relateType", "0");
        return info;
    }

    // ---- creations: articles that users send in, audited before they show

    static void creations(NewsServer server, Store store) {
        server.on("getContributeConfig", r -> store.object("contributeConfig"));
        server.on("getContributeArticle", r -> Store.page(store.where("creations", c -> Store.text(c, "status").equals("1")
                && (r.str("cid").isEmpty() || Store.text(c, "columnID").equals(r.str("cid")))), "aid", r, "list"));
        server.on("getUserContributeArticleList", r -> {
            String owner = r.str("to_uid").isEmpty() || r.str("to_uid").equals("0") ? UserApi.uid(r) : r.str("to_uid");
            return Store.page(store.where("creations", c -> Store.text(c, "uid").equals(owner)
                    && (r.str("status").isEmpty() || r.str("status").equals("-1") || Store.text(c, "status").equals(r.str("status")))), "aid", r, "list");
        });
        server.on("getContributeArticleInfo", r -> store.first("creations", "aid", r.str("aid")));
        server.on("submitContributeArticle", r -> {
            if (r.str("title").trim().isEmpty()) {
                return Store.fail("标题不能为空");
            }
            JsonObject c = store.first("creations", "aid", r.str("aid"));
            if (c != null && !Store.text(c, "uid").equals(UserApi.uid(r))) {
                return Store.fail("不能修改这篇稿件");
            }
            JsonObject sent = fields(r, "title", "content", "pic1", "pic2", "pic3", "topicName", "linkID", "labelIDs");
            sent.addProperty("topicID", r.num("topicID", 0));
            sent.addProperty("columnID", r.num("columnID", 0));
            sent.addProperty("videoUrl", r.str("videoUrl"));
            sent.addProperty("videoImgUrl", r.str("videoPic"));
            sent.addProperty("titleImageType", r.num("titleImageType", 0));
            sent.addProperty("isDarft", r.num("isDraft", r.num("isDarft", 0)));
            sent.addProperty("status", Store.num(sent, "isDarft") == 1 ? 0 : 2); // a draft, or awaiting review
            if (c == null) {
                c = sent;
                c.addProperty("uid", UserApi.uid(r));
                c.addProperty("userName", Store.text(UserApi.user(store, r), "nickName"));
                c.addProperty("createTime", ContentApi.now());
                for (String key : new String[]{"countClick", "countPraise", "countDiscuss"}) {
                    c.addProperty(key, 0);
                }
                store.add("creations", "aid", c);
                c.addProperty("fileID", Store.num(c, "aid"));
            } else {
                for (String key : sent.keySet()) {
                    c.add(key, sent.get(key));
                }
            }
            JsonObject reply = Store.ok(Store.num(sent, "isDarft") == 1 ? "已存为草稿" : "投稿成功，等待审核");
            reply.addProperty("aid", Store.num(c, "aid"));
            return reply;
        });
        server.on("operateUserContribute", r -> {
            JsonObject reply = Store.ok("删除成功");
            for (String aid : (r.str("ids").isEmpty() ? r.str("aid") : r.str("ids")).split(",")) {
                if (!Store.text(delete(store, r, "creations", "aid", aid), "success").equals("true")) {
                    reply = Store.fail("不能删除");
                }
            }
            return reply;
        });
        NewsServer.Handler stat = r -> {
            String uid = r.str("userID").isEmpty() ? UserApi.uid(r) : r.str("userID");
            List<JsonObject> mine = store.where("creations", "uid", uid);
            JsonObject total = new JsonObject();
            total.addProperty("contributeTime", mine.isEmpty() ? "" : Store.text(mine.get(mine.size() - 1), "createTime"));
            total.addProperty("readNum", mine.stream().mapToInt(c -> Store.num(c, "countClick")).sum());
            total.addProperty("contributePraiseNum", mine.stream().mapToInt(c -> Store.num(c, "countPraise")).sum());
            total.addProperty("discussNum", mine.stream().mapToInt(c -> Store.num(c, "countDiscuss")).sum());
            JsonObject day = new JsonObject();
            String today = ContentApi.now().substring(0, 10);
            List<JsonObject> todays = new ArrayList<>(mine);
            todays.removeIf(c -> !Store.text(c, "createTime").startsWith(today));
            day.addProperty("readCount", todays.stream().mapToInt(c -> Store.num(c, "countClick")).sum());
            day.addProperty("praiseCount", todays.stream().mapToInt(c -> Store.num(c, "countPraise")).sum());
            day.addProperty("discussCount", todays.stream().mapToInt(c -> Store.num(c, "countDiscuss")).sum());
            JsonObject reply = Store.ok("");
            reply.add("totlize", total);
            reply.add("daylize", day);
            reply.addProperty("count", mine.size());
            return reply;
        };
        server.on("getMyArticlesStat", stat);
        server.on("getUserContributeStat", stat);
    }

    // ---- activities (events) that users sign up for

    static void activities(NewsServer server, Store store) {
        server.on("activity/getGroup", r -> list(store.list("activityGroups")));
        // the events of a group or of an events column (columnID; none or negative: all), or those the user signed up for (mine 1)
        server.on("activity/getActiveList", r -> {
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject a : store.where("activities", a -> (r.num("columnID", -1) < 0 || Store.num(a, "groupID") == r.num("columnID", -1)
                    || Store.num(a, "columnID") == r.num("columnID", -1)) && (!r.str("mine").equals("1") || related(store, "activity", r, Store.text(a, "fileID"))))) {
                JsonObject event = a.deepCopy();
                event.addProperty("isEnter", related(store, "activity", r, Store.text(a, "fileID")) ? 1 : 0);
                event.addProperty("enterCount", followers(store, "activity", Store.text(a, "fileID")));
                events.add(event);
            }
            return Store.page(events, "fileID", r, "list");
        });
        server.on("activity/getActiveInfo", r -> {
            JsonObject a = store.first("activities", "fileID", r.str("aid"));
            if (a == null) {
                return Store.fail("活动不存在");
            }
            JsonObject info = a.deepCopy();
            info.addProperty("isEnter", related(store, "activity", r, r.str("aid")) ? 1 : 0);
            info.addProperty("enterCount", followers(store, "activity", r.str("aid")));
            JsonObject reply = Store.ok("");
            reply.add("info", info);
            return reply;
        });
        server.on("activity/getActiveSata", r -> {
            // an event's likes and comments go to it as type (sourceType) 10
            JsonObject a = store.first("activities", "fileID", r.str("aid"));
            if (a == null) {
                return Store.fail("活动不存在");
            }
            JsonObject stat = Store.ok("");
            stat.addProperty("countPraise", String.valueOf(Store.num(a, "countPraise")));
            stat.addProperty("countDiscuss", String.valueOf(Store.num(a, "countDiscuss")));
            stat.addProperty("isPraise", UserApi.done(store, r, "praises", r.str("aid"), "10") ? "1" : "0");
            stat.addProperty("isCollect", UserApi.done(store, r, "collects", r.str("aid"), "10") ? "1" : "0");
            return stat;
        });
        server.on("activity/enterActive", r -> {
            JsonObject a = store.first("activities", "fileID", r.str("aid"));
            if (a == null || Store.num(a, "activeIsEnter") != 1 || Store.text(a, "endTime").compareTo(ContentApi.now()) < 0) {
                return Store.fail(a == null ? "活动不存在" : "活动不接受报名");
            }
            if (UserApi.uid(r).equals("0")) {
                return Store.fail("请先登录");
            }
            relate(store, "activity", r, r.str("aid"), true);
            JsonObject entry = store.where("relations", o -> Store.text(o, "kind").equals("activity") && Store.text(o, "id").equals(r.str("aid"))
                    && Store.text(o, "uid").equals(UserApi.who(r))).get(0);
            for (String key : new String[]{"userName", "mobile", "remark"}) {
                entry.addProperty(key, r.str(key));
            }
            return Store.ok("报名成功");
        });
        server.on("activity/cancleActive", r -> {
            relate(store, "activity", r, r.str("aid"), false);
            return Store.ok("已取消报名");
        });
    }

    // ---- helpers

    /** How many have a relation of this kind to id (followers, sign-ups). */
    static int followers(Store store, String kind, String id) {
        return store.where("relations", o -> Store.text(o, "kind").equals(kind) && Store.text(o, "id").equals(id)).size();
    }

    /** Whether the caller (uid, or device when logged out) has a relation of this kind to id. */
    static boolean related(Store store, String kind, NewsServer.Req r, String id) {
        return !store.where("relations", o -> Store.text(o, "kind").equals(kind) && Store.text(o, "id").equals(id)
                && Store.text(o, "uid").equals(UserApi.who(r))).isEmpty();
    }

    static void relate(Store store, String kind, NewsServer.Req r, String id, boolean on) {
        store.where("relations", o -> Store.text(o, "kind").equals(kind) && Store.text(o, "id").equals(id)
                && Store.text(o, "uid").equals(UserApi.who(r))).forEach(o -> store.remove("relations", o));
        if (on) {
            JsonObject o = new JsonObject();
            o.addProperty("kind", kind);
            o.addProperty("uid", UserApi.who(r));
            o.addProperty("id", id);
            o.addProperty("createTime", ContentApi.now());
            store.add("relations", null, o);
        }
    }

    /** Likes a record once per user: praiseCount goes up by one. */
    static JsonObject praise(Store store, NewsServer.Req r, String name, String key, String id) {
        JsonObject record = store.first(name, key, id);
        if (record == null || related(store, name, r, id)) {
            return Store.fail(record == null ? "内容不存在" : "已经点过赞了");
        }
        relate(store, name, r, id, true);
        record.addProperty("praiseCount", Store.num(record, "praiseCount") + 1);
        JsonObject reply = Store.ok("");
        reply.addProperty("praiseCount", Store.num(record, "praiseCount"));
        return reply;
    }

    static JsonObject delete(Store store, NewsServer.Req r, String name, String key, String id) {
        JsonObject record = store.first(name, key, id);
        if (record == null || !Store.text(record, "uid").equals(UserApi.uid(r))) {
            return Store.fail("不能删除");
        }
        store.remove(name, record);
        return Store.ok("删除成功");
    }

    static JsonObject list(List<JsonObject> items) {
        JsonObject reply = Store.ok("");
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        reply.add("list", list);
        return reply;
    }

    static JsonObject fields(NewsServer.Req r, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.addProperty(key, r.str(key));
        }
        return o;
    }

    /**
     * The pictures and videos of a post: addresses sent as pics/videos/videoPics (comma-separated or a JSON array)
     * and uploaded files (kept by the store, which serves them back).
     */
    static JsonObject attachments(Store store, NewsServer.Req r) {
        JsonObject att = new JsonObject();
        for (String key : new String[]{"pics", "videos", "videoPics"}) {
            JsonArray urls = new JsonArray();
            String sent = (key.equals("pics") && r.str(key).isEmpty() ? r.str("attUrls") : r.str(key)).trim();
            if (sent.startsWith("[")) {
                JsonParser.parseString(sent).getAsJsonArray().forEach(e -> urls.add(e.isJsonObject() ? Store.text(e.getAsJsonObject(), "url") : e.getAsString()));
            } else if (!sent.isEmpty()) {
                Arrays.stream(sent.split(",")).forEach(urls::add);
            }
            att.add(key, urls);
        }
        r.files.forEach((name, content) -> att.getAsJsonArray(r.fileNames.get(name).matches("(?i).*\\.(mp4|mov|3gp)$") ? "videos" : "pics")
                .add(store.saveFile(r.base, r.fileNames.get(name), content)));
        return att;
    }

    /** The same attachments as lists of {url} objects. */
    static JsonObject urls(JsonObject att) {
        JsonObject out = new JsonObject();
        for (String key : att.keySet()) {
            JsonArray list = new JsonArray();
            att.getAsJsonArray(key).forEach(e -> {
                JsonObject url = new JsonObject();
                url.add("url", e);
                list.add(url);
            });
            out.add(key, list);
        }
        return out;
    }

    static String first(JsonArray array) {
        return array.size() > 0 ? array.get(0).getAsString() : "";
    }
}
