/*
 * Part of the server stand-in (see NewsServer): the site's content. Config and theme, columns and sub-columns,
 * article lists by column, article detail and counts, search, live posts, comments, and the H5 pages that the
 * app's WebViews open (news_detail, special_detail, live_detail ...), all read from the Store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Registers the content endpoints on a NewsServer: handlers that read the request through r.str
 * and r.num and build Gson replies from the Store's collections (columns, articles, comments,
 * papers, schedules and more). The static helpers below are shared among them. column and children
 * hand out deep copies, so a reply can be extended without touching stored records. article and
 * detail shape an article, root finds the record a comment hangs on, and count keeps counters at
 * zero or above. Some handlers also write to the Store: search counts keywords, comments add or
 * remove records and move their root's discussion count, and getAppToken records the tokens it
 * issues. Others answer raw bytes (a template zip, a PNG poster, placeholder media) or null.
 */
class ContentApi {

    static void register(NewsServer server, Store store) {
        // The stored config object is returned itself, not a reply built by Store.ok.
        server.on("getConfigDy", r -> store.object("config"));
        // the newest version of the app (store "appVersion": appVersion, versionName, content, downloadUrl, forceUpdate)
        server.on("getAppVersionDy", r -> {
            JsonObject reply = Store.ok("");
            // Every field of the stored appVersion object is copied onto the Store.ok reply, so a
            // key present in both ends up with the stored value.
            store.object("appVersion").entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            return reply;
        });
        server.on("getAppToken", r -> {
            JsonObject reply = Store.ok("");
            // A random UUID with its four dashes removed gives a 32-character hexadecimal token.
            reply.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject issued = new JsonObject();
            issued.add("token", reply.get("token"));
            issued.addProperty("deviceID", r.str("deviceID"));
            // Each call appends a new record, with the caller's deviceID, to appTokens; earlier
            // tokens are not removed here.
            store.add("appTokens", null, issued);
            // expiresIn is a fixed 7200 for every token.
            reply.addProperty("expiresIn", 7200);
            return reply;
        });

        // columns: a column and its children, the children with theirs (apiVersion 2), or the column alone
        server.on("getColumnsDy", r -> {
            JsonObject reply = new JsonObject();
            // closeApp is read from the stored config on every call, so a change to it shows on
            // the next columns request.
            reply.addProperty("closeApp", Store.text(store.object("config"), "closeApp"));
            // In column and children an empty cid means the root "0"; a cid without a record gives
            // a JSON null column.
            reply.add("column", column(store, r.str("cid")));
            reply.add("columns", children(store, r.str("cid")));
            return reply;
        });
        server.on("getSunColumnsDy", r -> {
            JsonObject reply = new JsonObject();
            reply.add("column", column(store, r.str("cid")));
            JsonArray columns = children(store, r.str("cid"));
            // Only two levels are filled: each child gets its own children, but those
            // grandchildren get no columns field.
            for (JsonElement c : columns) {
                c.getAsJsonObject().add("columns", children(store, Store.text(c.getAsJsonObject(), "columnID")));
            }
            reply.add("columns", columns);
            return reply;
        });
        // A copy of the bare column, or null for an unknown cid.
        server.on("getColumnDy", r -> column(store, r.str("cid")));

        // articles of a column, newest first, paged by lastFileID and rowNumber
        server.on("getArticlesDy", r -> {
            JsonObject reply = Store.page(store.where("articles", "columnID", r.str("cid")), "fileID", r, "list");
            // Both cursors are a fixed 0, whatever the request sent.
            reply.addProperty("recLastID", 0);
            reply.addProperty("adLastID", 0);
            return reply;
        });
        // Both endpoints answer null when no article has the aid, because article and detail
        // return null for a null record.
        server.on("getArticle", r -> article(store, store.first("articles", "fileID", r.str("aid"))));
        server.on("getArticleContentDy", r -> detail(store, store.first("articles", "fileID", r.str("aid"))));
        server.on("getArticleStatDy", r -> {
            JsonObject article = store.first("articles", "fileID", r.str("aid"));
            if (article == null) {
                return Store.fail("no such article");
            }
            JsonObject stat = Store.ok("");
            for (String key : new String[]{"countPraise", "countDiscuss", "countShare", "countClick"}) {
                stat.addProperty(key, Store.num(article, key));
            }
            // closeShare mirrors the article's shareClosed field under the app's name.
            stat.addProperty("closeShare", Store.num(article, "shareClosed"));
            // isPraise and isCollect turn UserApi.done's answer for this aid into 1 or 0.
            stat.addProperty("isPraise", UserApi.done(store, r, "praises", r.str("aid"), "0") ? 1 : 0);
            stat.addProperty("isCollect", UserApi.done(store, r, "collects", r.str("aid"), "0") ? 1 : 0);
            return stat;
        });

        // search: articles (of a column and the columns under it) whose title, abstract or text holds the keyword;
        // the hot list counts the keywords searched. searchArticles sends page as the number of results it has.
        NewsServer.Handler search = r -> {
            // Trimming and lower-casing make "  Flood " and "flood" one search and one hot-search
            // entry.
            String keyword = r.str("keyword").trim().toLowerCase(Locale.ROOT);
            if (keyword.isEmpty()) {
                return Store.fail("请输入关键词");
            }
            JsonObject words = store.object("searchWords");
            // The keyword is counted before any article is matched, so searches with no results
            // still rank in the hot list.
            words.addProperty(keyword, Store.num(words, keyword) + 1);
            // columnID wins over cid when both are sent.
            String cid = r.str("columnID").isEmpty() ? r.str("cid") : r.str("columnID");
            List<String> columns = descendants(store, cid);
            // An empty cid or "0" searches every column; otherwise descendants gives the column
            // and every column below it. Title, abstract and text are lower-cased like the
            // keyword, so matching ignores case.
            return Store.page(store.where("articles", a -> (cid.isEmpty() || cid.equals("0") || columns.contains(Store.text(a, "columnID")))
                    && (Store.text(a, "title") + Store.text(a, "abstract") + Store.text(a, "content")).toLowerCase(Locale.ROOT).contains(keyword)),
                    "fileID", r, "list");
        };
        server.on("searchNewsDy", search);
        server.on("searchArticles", r -> {
            // searchArticles overwrites rowNumber with its page parameter and then runs the same
            // handler, so its keywords are counted too.
            r.params.put("rowNumber", r.str("page"));
            return search.handle(r);
        });
        server.on("getHotSearch", r -> {
            JsonObject reply = Store.ok("");
            JsonObject words = store.object("searchWords");
            List<String> keys = new ArrayList<>(words.keySet());
            // Highest counts come first; only the top ten keywords go out, and when there are
            // fewer keys subList takes them all.
            keys.sort((a, b) -> Store.num(words, b) - Store.num(words, a));
            JsonArray wordList = new JsonArray();
            for (String key : keys.subList(0, Math.min(10, keys.size()))) {
                JsonObject word = new JsonObject();
                word.addProperty("title", key);
                wordList.add(word);
            }
            reply.add("wordList", wordList);
            JsonArray topicList = new JsonArray();
            // Every stored topic is listed, with no limit.
            for (JsonObject topic : store.list("topics")) {
                JsonObject t = new JsonObject();
                t.addProperty("topicID", Store.num(topic, "topicID"));
                t.addProperty("title", Store.text(topic, "title"));
                topicList.add(t);
            }
            reply.add("topicList", topicList);
            List<JsonObject> read = store.list("articles");
            // The ten most clicked articles, most clicks first, are added as whole records.
            read.sort((a, b) -> Store.num(b, "countClick") - Store.num(a, "countClick"));
            JsonArray articleList = new JsonArray();
            read.stream().limit(10).forEach(articleList::add);
            reply.add("articleList", articleList);
            return reply;
        });

        // a live article: its main post and the posts under it
        server.on("getLiveListDy", r -> {
            JsonObject article = store.first("articles", "fileID", r.str("id"));
            if (article == null) {
                return Store.fail("no such live");
            }
            // The live part is deep-copied so the keys laid over it below don't change the stored
            // article; without a live object the main post still gets the article's fields.
            JsonObject main = article.has("live") ? article.getAsJsonObject("live").deepCopy() : new JsonObject();
            for (String key : new String[]{"fileID", "title", "publishTime"}) {
                main.add(key, article.get(key));
            }
            // The main post's text is the article's abstract, not its content.
            main.addProperty("content", Store.text(article, "abstract"));
            List<JsonObject> posts = store.where("livePosts", "liveID", r.str("id"));
            // isAsc "1" reverses the order where returns, before paging.
            if (r.str("isAsc").equals("1")) {
                Collections.reverse(posts);
            }
            JsonObject reply = Store.page(posts, "fileID", r, "list");
            reply.add("main", main);
            return reply;
        });
        server.on("getLiveExtParams", r -> {
            JsonObject article = store.first("articles", "fileID", r.str("id"));
            if (article == null || !article.has("live")) {
                return Store.fail("no such live");
            }
            JsonObject reply = Store.ok("");
            // Both stream fields are passed on as stored; a missing one goes out as JSON null.
            reply.add("liveStream", article.getAsJsonObject("live").get("liveStream"));
            reply.add("liveStreamArray", article.getAsJsonObject("live").get("liveStreamArray"));
            return reply;
        });

        // audio: the audios of an album (column), and the albums under an audio column
        server.on("audio/getAudoList", r -> {
            // column returns a deep copy, so total and list can be added without changing the
            // stored column.
            JsonObject column = column(store, r.str("cid"));
            if (column == null) {
                return Store.fail("栏目不存在");
            }
            List<JsonObject> audios = store.where("articles", a -> Store.text(a, "columnID").equals(r.str("cid")) && a.has("audioUrl"));
            // total counts every audio of the album before paging, and is sent as a string.
            column.addProperty("total", String.valueOf(audios.size()));
            if (r.str("isAsc").equals("1")) {
                Collections.reverse(audios);
            }
            // The caller's rowNumber is replaced by "0" before this list is paged.
            r.params.put("rowNumber", "0");
            // Only the page's list is kept; the other fields of Store.page's reply are dropped.
            column.add("list", Store.page(audios, "fileID", r, "list").get("list"));
            JsonObject reply = Store.ok("");
            reply.add("column", column);
            return reply;
        });
        server.on("audio/getAudios", r -> {
            if (column(store, r.str("cid")) == null) {
                return Store.fail("栏目不存在");
            }
            List<JsonObject> albums = new ArrayList<>();
            // Each album is a deep copy from children, so the fields set below stay out of the
            // store. Example: an album whose three audios have 4, 0 and 7 clicks gets countClick
            // 11. Its publishTime is that of the first audio, or "" when it has none.
            for (JsonElement e : children(store, r.str("cid"))) {
                JsonObject album = e.getAsJsonObject();
                List<JsonObject> audios = store.where("articles", a -> Store.text(a, "columnID").equals(Store.text(album, "columnID")) && a.has("audioUrl"));
                album.addProperty("total", String.valueOf(audios.size()));
                album.addProperty("publishTime", audios.isEmpty() ? "" : Store.text(audios.get(0), "publishTime"));
                album.addProperty("countClick", audios.stream().mapToInt(a -> Store.num(a, "countClick")).sum());
                albums.add(album);
            }
            // The albums are paged by columnID and sent under columns, with the parent column
            // added.
            JsonObject reply = Store.page(albums, "columnID", r, "columns");
            reply.add("column", column(store, r.str("cid")));
            return reply;
        });
        server.on("audio/columnStatEvent", r -> {
            // cid is preferred and columnID used when cid is empty. count is called before the
            // null check because it does nothing for a null record.
            JsonObject column = store.first("columns", "columnID", r.str("cid").isEmpty() ? r.str("columnID") : r.str("cid"));
            count(column, "countClick", 1);
            return column == null ? Store.fail("栏目不存在") : Store.ok("");
        });

        // the templates of the article pages, as the zip that the app unpacks into its localClientTemplate folder
        server.on("getClientTemplateDy", r -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // try-with-resources closes the zip, which writes its central directory, before
            // toByteArray is read; bytes taken inside the block would be an incomplete archive.
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                // All stored clientTemplate lines are joined with newlines, and the same HTML is
                // written under each of the three template names.
                JsonArray lines = store.all("clientTemplate");
                StringBuilder html = new StringBuilder();
                lines.forEach(line -> html.append(line.getAsString()).append('\n'));
                for (String name : new String[]{"news_detail.html", "food_template.html", "content_template_gift.html"}) {
                    zip.putNextEntry(new ZipEntry(name));
                    // The bytes are taken as UTF-8 explicitly, so the entries don't depend on the
                    // platform charset.
                    zip.write(html.toString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        });

        // share posters: an e-paper page's (layoutIndex given) as PosterContentBean, an article's as a PNG card
        server.on("sharePoster", r -> {
            // Any non-empty layoutIndex, even "0", chooses the e-paper poster; without it the
            // article poster below is made.
            if (!r.str("layoutIndex").isEmpty()) {
                // no paper given: the first paper (as getPaperLayoutsDy is asked for it), its latest issue when no date is given
                String paperId = r.str("paperId").isEmpty() ? Store.text(store.list("papers").stream().findFirst().orElse(null), "id") : r.str("paperId");
                // With no paperDate this matches every issue of the paper, and the first one where
                // returns is used.
                List<JsonObject> issues = store.where("paperIssues", i -> Store.text(i, "paperID").equals(paperId)
                        && (r.str("paperDate").isEmpty() || Store.text(i, "date").equals(r.str("paperDate"))));
                JsonArray layouts = issues.isEmpty() ? new JsonArray() : issues.get(0).getAsJsonArray("layouts");
                int index = r.num("layoutIndex", 0);
                // With no matching issue, layouts is empty and every index fails here; with four
                // layouts, index 4 fails and 0 to 3 pass.
                if (index < 0 || index >= layouts.size()) {
                    return Store.fail("没有这一版");
                }
                JsonObject layout = layouts.get(index).getAsJsonObject();
                StringBuilder titles = new StringBuilder();
                // Each article id on the page adds its title and a newline; trim then drops the
                // last newline.
                layout.getAsJsonArray("articles").forEach(id -> titles.append(Store.text(store.first("articles", "fileID", id.getAsString()), "title")).append('\n'));
                JsonObject reply = Store.ok("");
                reply.add("posterUrl", layout.get("picUrl"));
                // The title joins the paper's name, the issue's date and the page's name with
                // single spaces.
                reply.addProperty("title", Store.text(store.first("papers", "id", paperId), "name") + " " + Store.text(issues.get(0), "date")
                        + " " + Store.text(layout, "name"));
                reply.addProperty("content", titles.toString().trim());
                return reply;
            }
            JsonObject article = store.first("articles", "fileID", r.str("aid"));
            // No such article gives null; otherwise poster draws the title and abstract in the
            // config theme's themeColor.
            return article == null ? null : poster(Store.text(store.object("config").getAsJsonObject("theme"), "themeColor"),
                    Store.text(article, "title"), Store.text(article, "abstract"));
        });

        // the media files that the store's records name, each served as the store's placeholder file of its kind:
        // an episode's audio (audioUrl), an e-paper page's picture (picUrl) and a gallery's pictures (images' imageUrl)
        server.on("audio/", r -> store.where("articles", a -> Store.text(a, "audioUrl").endsWith("//" + r.host + "/" + r.path)).isEmpty()
                ? null : store.placeholder("audio"));
        // A URL matches when it ends with the request's host and path after "//", so the scheme
        // doesn't matter. E-paper pages are checked before gallery images, and no match gives
        // null.
        server.on("img/", r -> {
            for (JsonObject issue : store.list("paperIssues")) {
                for (JsonElement layout : issue.getAsJsonArray("layouts")) {
                    if (Store.text(layout.getAsJsonObject(), "picUrl").endsWith("//" + r.host + "/" + r.path)) {
                        return store.placeholder("picture");
                    }
                }
            }
            for (JsonObject article : store.where("articles", a -> a.has("images"))) {
                for (JsonElement image : article.getAsJsonArray("images")) {
                    if (Store.text(image.getAsJsonObject(), "imageUrl").endsWith("//" + r.host + "/" + r.path)) {
                        return store.placeholder("picture");
                    }
                }
            }
            return null;
        });

        // uploads (pictures and videos of posts): the files are kept and served back from the server
        server.on("uploadFileDy", r -> {
            // A request without files is refused before anything is saved.
            if (r.files.isEmpty()) {
                return Store.fail("没有文件");
            }
            JsonArray urls = new JsonArray();
            // Each file is saved under its original file name with r.base; url repeats the first
            // URL added.
            r.files.forEach((name, content) -> urls.add(store.saveFile(r.base, r.fileNames.get(name), content)));
            JsonObject reply = Store.ok("");
            reply.add("url", urls.get(0));
            reply.add("urls", urls);
            return reply;
        });

        // comments of an article (rootID, sourceType), the most liked, posting and deleting
        server.on("getCommentsDy", r -> Store.page(comments(store, r), "commentID", r, "list"));
        server.on("getHotCommentsDy", r -> {
            List<JsonObject> hot = comments(store, r);
            // Only comments with at least one praise qualify; they are sorted most praised first,
            // and the top five are sent unpaged.
            hot.removeIf(c -> Store.num(c, "countPraise") == 0);
            hot.sort((a, b) -> Store.num(b, "countPraise") - Store.num(a, "countPraise"));
            JsonObject reply = Store.ok("");
            JsonArray list = new JsonArray();
            hot.stream().limit(5).forEach(list::add);
            reply.add("list", list);
            return reply;
        });
        server.on("submitCommentDy", r -> {
            // Content of spaces only, or a missing rootID, is refused.
            if (r.str("content").trim().isEmpty() || r.str("rootID").isEmpty()) {
                return Store.fail("评论内容不能为空");
            }
            JsonObject comment = new JsonObject();
            // These six fields are copied as strings; parentID and userID are stored as numbers,
            // with -1 passed as r.num's fallback.
            for (String key : new String[]{"rootID", "sourceType", "articleType", "topic", "content", "userName"}) {
                comment.addProperty(key, r.str(key));
            }
            comment.addProperty("parentID", r.num("parentID", -1));
            comment.addProperty("userID", r.num("userID", -1));
            JsonObject user = store.first("users", "uid", r.str("userID"));
            comment.addProperty("faceUrl", Store.text(user, "faceUrl"));
            // createTime is the server's local time in now's format. ipLocation is the stored city
            // from place, the same for every caller.
            comment.addProperty("createTime", now());
            comment.addProperty("ipLocation", place(store));
            comment.addProperty("countPraise", 0);
            // The parent's name and text are copied onto the new comment at posting time; later
            // changes to the parent don't reach it.
            JsonObject parent = store.first("comments", "commentID", r.str("parentID"));
            comment.addProperty("parentUserName", Store.text(parent, "userName"));
            comment.addProperty("parentContent", Store.text(parent, "content"));
            // The reply's commentID is read only after store.add, which is handed "commentID" as
            // the id key.
            store.add("comments", "commentID", comment);
            // The root's discussion count goes up by one; count writes commentCount instead when
            // the root has that field.
            count(root(store, r.str("sourceType"), r.str("rootID")), "countDiscuss", 1);
            JsonObject reply = Store.ok("评论成功");
            reply.addProperty("commentID", Store.num(comment, "commentID"));
            // isAudit is always 0.
            reply.addProperty("isAudit", 0);
            return reply;
        });
        server.on("deleteCommentDy", r -> {
            JsonObject comment = store.first("comments", "commentID", r.str("commentID"));
            // Only the author may delete: the stored userID must equal the request's userID as
            // text, so a missing comment or another user's comment is refused.
            if (comment == null || !Store.text(comment, "userID").equals(r.str("userID"))) {
                return Store.fail("不能删除这条评论");
            }
            store.remove("comments", comment);
            // The root's discussion count goes down by one, but never below zero.
            count(root(store, Store.text(comment, "sourceType"), Store.text(comment, "rootID")), "countDiscuss", -1);
            JsonObject reply = Store.ok("删除成功");
            reply.addProperty("commentID", Store.num(comment, "commentID"));
            return reply;
        });
        // The user's comments, matched by userID as text, paged by commentID.
        server.on("getMyCommentsDy", r -> Store.page(store.where("comments", "userID", r.str("userID")), "commentID", r, "list"));

        // adverts of a column (banners, floating ones), optionally of one view point
        server.on("getAdvDy", r -> InteractionApi.list(store.where("advs", a -> Store.text(a, "columnID").equals(r.str("cid"))
                && (r.str("viewpointId").isEmpty() || Store.text(a, "viewpointId").equals(r.str("viewpointId"))))));

        // a TV or radio channel's programme for the last days: each day's schedule, what plays now has status 1
        server.on("getTvProgramList", r -> {
            // A channel with no stored schedule is refused; otherwise every stored programme
            // repeats on each day.
            List<JsonObject> schedule = store.where("tvSchedule", "columnID", r.str("cid"));
            if (schedule.isEmpty()) {
                return Store.fail("没有节目单");
            }
            JsonArray days = new JsonArray();
            String now = now();
            // back runs from 6 to 0, so seven days go out, oldest first and today last.
            for (int back = 6; back >= 0; back--) {
                // Each day is now minus whole days of milliseconds, formatted in the JVM's default
                // time zone, as now() is.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() - back * 86400000L));
                JsonArray list = new JsonArray();
                for (JsonObject item : schedule) {
                    // deepCopy keeps each day's programme apart from the stored item and from the
                    // other days.
                    JsonObject programme = item.deepCopy();
                    // a published replay (type 2) plays from its publishUrl, any other programme from its svaAddress
                    programme.addProperty("playUrl", Store.text(item, Store.num(item, "type") == 2 ? "publishUrl" : "svaAddress"));
                    // Stored times are HH:mm; appending ":00" makes them compare with now's
                    // yyyy-MM-dd HH:mm:ss as plain strings.
                    programme.addProperty("startTime", date + " " + Store.text(item, "startTime") + ":00");
                    programme.addProperty("endTime", date + " " + Store.text(item, "endTime") + ":00");
                    // These strings sort in time order, so status is 0 once a programme has ended,
                    // 1 while it plays and 2 before it starts. Example: at 08:30, an 08:00 to
                    // 09:00 programme is 1 on today's entry and 0 on each earlier day.
                    programme.addProperty("status", now.compareTo(Store.text(programme, "endTime")) >= 0 ? 0
                            : now.compareTo(Store.text(programme, "startTime")) >= 0 ? 1 : 2);
                    list.add(programme);
                }
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.add("svaList", list);
                days.add(day);
            }
            JsonObject reply = Store.ok("");
            reply.add("list", days);
            return reply;
        });

        // the sections recommended under a TV or radio column (store "recSubLists": the column, recType, recName, the columns
        // recommended): each with those columns and their newest articles
        server.on("getRecSubList", r -> {
            JsonArray sections = new JsonArray();
            // Each stored recommendation for the column becomes one section.
            for (JsonObject rec : store.where("recSubLists", "columnID", r.str("cid"))) {
                JsonObject section = new JsonObject();
                section.add("recType", rec.get("recType"));
                section.add("recName", rec.get("recName"));
                JsonArray subs = new JsonArray();
                List<JsonObject> articles = new ArrayList<>();
                // Ids with no column record are skipped; the other columns' articles are joined in
                // the order the ids are listed, then paged together.
                for (JsonElement id : rec.getAsJsonArray("columns")) {
                    JsonObject c = column(store, id.getAsString());
                    if (c != null) {
                        subs.add(c);
                        articles.addAll(store.where("articles", "columnID", id.getAsString()));
                    }
                }
                section.add("recSubs", subs);
                section.add("recArticles", Store.page(articles, "fileID", r, "list").get("list"));
                sections.add(section);
            }
            JsonObject reply = Store.ok("");
            reply.add("list", sections);
            return reply;
        });

        // a special topic: its column and, for each column under it, the column and its articles
        server.on("getSpecialColumnsDy", r -> {
            JsonObject reply = Store.ok("");
            reply.add("parentColumn", column(store, r.str("cid")));
            JsonArray dataList = new JsonArray();
            // Each child column comes with all of its articles, unpaged.
            for (JsonElement c : children(store, r.str("cid"))) {
                JsonObject data = new JsonObject();
                data.add("column", c);
                JsonArray list = new JsonArray();
                store.where("articles", "columnID", Store.text(c.getAsJsonObject(), "columnID")).forEach(list::add);
                data.add("list", list);
                dataList.add(data);
            }
            reply.add("columnDataList", dataList);
            return reply;
        });

        // the e-paper: the papers with their latest issue, the dates of a paper's issues, an issue's pages and articles
        server.on("getPapersDy", r -> {
            JsonArray papers = new JsonArray();
            for (JsonObject paper : store.list("papers")) {
                // The paper is copied so its date can be set without changing the stored paper;
                // date is that of the first issue where returns, or "" when there is none.
                JsonObject p = paper.deepCopy();
                List<JsonObject> issues = store.where("paperIssues", "paperID", Store.text(paper, "id"));
                p.addProperty("date", issues.isEmpty() ? "" : Store.text(issues.get(0), "date"));
                papers.add(p);
            }
            JsonObject reply = Store.ok("");
            reply.add("papers", papers);
            return reply;
        });
        server.on("getPaperDatesDy", r -> {
            JsonArray dates = new JsonArray();
            // Dates come in the order where returns the issues.
            store.where("paperIssues", "paperID", r.str("id")).forEach(i -> dates.add(Store.text(i, "date")));
            JsonObject reply = Store.ok("");
            reply.add("dates", dates);
            return reply;
        });
        server.on("getPaperLayoutsDy", r -> {
            // An empty date matches every issue of the paper, and the first one is shown.
            List<JsonObject> issues = store.where("paperIssues", i -> Store.text(i, "paperID").equals(r.str("id"))
                    && (r.str("date").isEmpty() || Store.text(i, "date").equals(r.str("date"))));
            if (issues.isEmpty()) {
                return Store.fail("没有这一期");
            }
            JsonObject reply = Store.ok("");
            reply.addProperty("date", Store.text(issues.get(0), "date"));
            JsonArray layouts = new JsonArray();
            for (JsonElement e : issues.get(0).getAsJsonArray("layouts")) {
                // The layout is deep-copied so removing its articles doesn't change the stored
                // issue; each article id becomes a summary whose curl is the article's contentUrl.
                JsonObject layout = e.getAsJsonObject().deepCopy();
                JsonArray list = new JsonArray();
                for (JsonElement id : layout.remove("articles").getAsJsonArray()) {
                    JsonObject a = store.first("articles", "fileID", id.getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.num(a, "fileID"));
                    item.addProperty("title", Store.text(a, "title"));
                    item.addProperty("pic1", Store.text(a, "pic1"));
                    item.addProperty("curl", Store.text(a, "contentUrl"));
                    item.addProperty("version", Store.text(a, "version"));
                    list.add(item);
                }
                layout.add("list", list);
                layouts.add(layout);
            }
            reply.add("layouts", layouts);
            return reply;
        });
    }

    /** cid and the ids of the columns under it. */
    static List<String> descendants(Store store, String cid) {
        List<String> ids = new ArrayList<>();
        ids.add(cid);
        // Breadth-first: ids grows while it is walked, so an index loop is used where an iterator
        // would throw ConcurrentModificationException. Example: cid 1 with children 2 and 3, and 4
        // under 2, gives [1, 2, 3, 4].
        for (int i = 0; i < ids.size(); i++) {
            for (JsonObject c : store.where("columns", "parentID", ids.get(i))) {
                ids.add(Store.text(c, "columnID"));
            }
        }
        return ids;
    }

    static JsonObject column(Store store, String cid) {
        // An empty cid stands for the root "0". The copy lets callers add fields without changing
        // the store, and a missing column gives null.
        JsonObject column = store.first("columns", "columnID", cid.isEmpty() ? "0" : cid);
        return column == null ? null : column.deepCopy();
    }

    static JsonArray children(Store store, String cid) {
        JsonArray list = new JsonArray();
        // Direct children only, each deep-copied; an empty cid lists the columns whose parent is
        // "0".
        for (JsonObject c : store.where("columns", "parentID", cid.isEmpty() ? "0" : cid)) {
            list.add(c.deepCopy());
        }
        return list;
    }

    /** An article with its column's name, its video (videos) and the column's other articles (related, five at most). */
    static JsonObject article(Store store, JsonObject a) {
        if (a == null) {
            return null;
        }
        // The result is a deep copy, so the fields added below stay out of the stored article.
        JsonObject article = a.deepCopy();
        article.addProperty("columnName", Store.text(store.first("columns", "columnID", Store.text(a, "columnID")), "columnName"));
        // publishTime is repeated under the lower-case key publishtime.
        article.add("publishtime", a.get("publishTime"));
        JsonArray videos = new JsonArray();
        // videos holds one entry when videoUrl is set, and is empty otherwise.
        if (!Store.text(a, "videoUrl").isEmpty()) {
            JsonObject video = new JsonObject();
            video.add("videoUrl", a.get("videoUrl"));
            video.add("videoImgUrl", a.get("videoImgUrl"));
            videos.add(video);
        }
        article.add("videos", videos);
        JsonArray related = new JsonArray();
        for (JsonObject other : store.where("articles", "columnID", Store.text(a, "columnID"))) {
            // other != a compares identity, so a is left out only when where returns the same
            // record object that was passed in. At most five others are kept, each with relId
            // equal to its fileID.
            if (other != a && related.size() < 5) {
                JsonObject item = new JsonObject();
                item.add("relId", other.get("fileID"));
                for (String key : new String[]{"fileID", "columnID", "articleType", "title", "pic1", "publishTime"}) {
                    item.add(key, other.get(key));
                }
                related.add(item);
            }
        }
        article.add("related", related);
        return article;
    }

    /** The detail of an article as the article templates read it (contentUrl): text, pictures and attachments. */
    static JsonObject detail(Store store, JsonObject article) {
        if (article == null) {
            return null;
        }
        JsonObject detail = new JsonObject();
        // columnName, videos and related are taken from article, so they follow its rules.
        JsonObject full = article(store, article);
        for (String key : new String[]{"columnName", "videos", "related"}) {
            detail.add(key, full.get(key));
        }
        // The id goes out under both fileId and fileID.
        detail.addProperty("fileId", Store.num(article, "fileID"));
        detail.addProperty("fileID", Store.num(article, "fileID"));
        detail.addProperty("attAbstract", Store.text(article, "abstract"));
        // Keys the article lacks go out as JSON null, because Gson's add turns a null value into
        // JsonNull.
        for (String key : new String[]{"columnID", "title", "content", "version", "countPraise", "discussClosed", "shareClosed", "thumbsClosed",
                "source", "publishTime", "pic1"}) {
            detail.add(key, article.get(key));
        }
        JsonArray imageArray = new JsonArray();
        JsonArray pictures = article.has("images") ? article.getAsJsonArray("images") : new JsonArray();
        // Each picture gets its index and a ref marker; two pictures get the refs
        // <!--IMAGEARRAY#0--> and <!--IMAGEARRAY#1-->.
        for (int i = 0; i < pictures.size(); i++) {
            JsonObject image = pictures.get(i).getAsJsonObject().deepCopy();
            image.addProperty("index", i);
            image.addProperty("ref", "<!--IMAGEARRAY#" + i + "-->");
            imageArray.add(image);
        }
        JsonObject images = new JsonObject();
        images.add("imagearray", imageArray);
        JsonArray imagesList = new JsonArray();
        // The pictures end up nested as images[0].imagearray.
        imagesList.add(images);
        detail.add("images", imagesList);
        JsonObject widgets = new JsonObject();
        // Attachments go under widgets.file, as an empty array when the article has no files.
        widgets.add("file", article.has("files") ? article.getAsJsonArray("files") : new JsonArray());
        detail.add("widgets", widgets);
        return detail;
    }

    static List<JsonObject> comments(Store store, NewsServer.Req r) {
        String sourceType = r.str("sourceType");
        // Matches comments of rootID; an empty sourceType takes comments of any sourceType.
        return store.where("comments", c -> Store.text(c, "rootID").equals(r.str("rootID"))
                && (sourceType.isEmpty() || sourceType.equals(Store.text(c, "sourceType"))));
    }

    /** Adds delta to a count of a record; the counts of discussions and questions go by their own names. */
    static void count(JsonObject record, String key, int delta) {
        if (record != null) {
            // Example: a record with commentCount 3 moves to 2 on countDiscuss with delta -1; at 0
            // it stays 0 because of the floor.
            String own = key.equals("countDiscuss") && record.has("commentCount") ? "commentCount"
                    : key.equals("countPraise") && record.has("praiseCount") ? "praiseCount" : key;
            record.addProperty(own, Math.max(0, Store.num(record, own) + delta));
        }
    }

    /** The record that comments of a sourceType hang under: 4 ask-bar question, 5 and 13 discussion, 9 political question, 11 social post, else article. */
    static JsonObject root(Store store, String sourceType, String id) {
        switch (sourceType) {
            case "4":
                return store.first("questions", "qid", id);
            case "5":
            case "13":
                return store.first("discussions", "discussID", id);
            case "9":
                return store.first("politics", "fileID", id);
            // Type 10 finds an activity by fileID.
            case "10":
                return store.first("activities", "fileID", id);
            case "11":
                return store.first("posts", "id", id);
            default:
                return store.first("articles", "fileID", id);
        }
    }

    /** The record of an event (eventPro's type): 1 a comment, else as root. */
    static JsonObject target(Store store, String type, String id) {
        // Type "1" finds a comment by commentID; every other type goes through root.
        return type.equals("1") ? store.first("comments", "commentID", id) : root(store, type, id);
    }

    /** A poster card: the title and abstract, wrapped, on white under a band of the theme colour. */
    static byte[] poster(String color, String title, String text) throws java.io.IOException {
        // A 600 by 800 white canvas with a 120-pixel top band in the theme colour, or #C8102E when
        // none is stored; Color.decode throws NumberFormatException on a malformed colour.
        BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 800);
        g.setColor(Color.decode(color.isEmpty() ? "#C8102E" : color));
        g.fillRect(0, 0, 600, 120);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        String family = Font.SANS_SERIF;
        for (String name : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
            // the first font that can show the text, when the default one can't
            if (new Font(family, Font.PLAIN, 12).canDisplayUpTo(title + text) != -1 && new Font(name, Font.PLAIN, 12).canDisplayUpTo(title + text) == -1) {
                // The test on family is what keeps the first match: once family can show the whole
                // text, the first condition fails for every later font.
                family = name;
            }
        }
        // Drawing starts at baseline 180, below the band: the title in 30-point black, the
        // abstract in 22-point dark grey, with 30 more pixels after each.
        int y = 180;
        for (String[] part : new String[][]{{title, "30"}, {text, "22"}}) {
            g.setFont(new Font(family, Font.PLAIN, Integer.parseInt(part[1])));
            g.setColor(part[1].equals("30") ? Color.BLACK : Color.DARK_GRAY);
            // Wrapping counts characters, not widths: perLine is how many '国' glyphs fit in 520
            // pixels. Example: a 26-pixel glyph gives 20 per line, so a 45-character title takes
            // three lines, each a font height plus 6 below the last.
            int perLine = 520 / g.getFontMetrics().charWidth('国');
            for (int i = 0; i < part[0].length(); i += perLine) {
                g.drawString(part[0].substring(i, Math.min(part[0].length(), i + perLine)), 40, y);
                y += g.getFontMetrics().getHeight() + 6;
            }
            y += 30;
        }
        // The graphics are released before the image is encoded as PNG.
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Where a post was sent from, as the site's IP lookup (store "ipLocation") places the callers: its city. */
    static String place(Store store) {
        // Every caller gets the same stored city; nothing from the request is used.
        return Store.text(store.object("ipLocation"), "city");
    }

    static String now() {
        // Local time in the JVM's default zone; the fixed-width format makes these strings compare
        // in time order, which getTvProgramList relies on.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String articlePage(Store store, String id) {
        JsonObject a = store.first("articles", "fileID", id);
        // null when the id names no article.
        if (a == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        // Source and time are escaped, while the stored content below is inserted as HTML; only
        // when content is empty is the escaped abstract used instead.
        body.append("<p class=\"info\">").append(html(Store.text(a, "source"))).append(" ").append(html(Store.text(a, "publishTime"))).append("</p>");
        if (!Store.text(a, "videoUrl").isEmpty()) {
            body.append("<video controls src=\"").append(html(Store.text(a, "videoUrl"))).append("\"></video>");
        }
        body.append(Store.text(a, "content").isEmpty() ? "<p>" + html(Store.text(a, "abstract")) + "</p>" : Store.text(a, "content"));
        // Columns under the article's linkID each become a heading with links to their articles;
        // fileID 42 gives the href news_detail?newsid=42_xpg.
        for (JsonObject c : store.where("columns", "parentID", Store.text(a, "linkID"))) {
            body.append("<h2>").append(html(Store.text(c, "columnName"))).append("</h2><ul>");
            for (JsonObject item : store.where("articles", "columnID", Store.text(c, "columnID"))) {
                body.append("<li><a href=\"news_detail?newsid=").append(Store.text(item, "fileID")).append("_xpg\">")
                        .append(html(Store.text(item, "title"))).append("</a></li>");
            }
            body.append("</ul>");
        }
        // The posts whose liveID is this article's id follow, each with its time and escaped text.
        for (JsonObject post : store.where("livePosts", "liveID", id)) {
            body.append("<p class=\"live\">").append(html(Store.text(post, "publishTime"))).append(" ")
                    .append(html(Store.text(post, "content"))).append("</p>");
        }
        return page(Store.text(a, "title"), body.toString());
    }

    static String page(String title, String body) {
        // The title is escaped in both title and h1, while body goes in as given, so callers
        // escape its parts themselves.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + html(title) + "</title></head><body><h1>" + html(title) + "</h1>" + body + "</body></html>";
    }

    static String html(String s) {
        // & is replaced first so the entities added after it aren't escaped twice: a<b&c gives
        // a&lt;b&amp;c. Single quotes stay as they are, so values go only into double-quoted
        // attributes.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
