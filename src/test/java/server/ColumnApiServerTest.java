package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.pgcm.base.CommentDialogBaseFragment;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.comment.view.CommentListView;
import com.galvovex.pgcm.comment.view.CommentView;
import com.galvovex.pgcm.comments.presenter.CommentListPresenter;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Ui;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's HTTP layer against the server stand-in: a column's articles through ColumnApi, then a comment posted
 * the way the comment dialog posts it, which the next comment list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnApiServerTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void columnArticlesThenAPostedCommentInTheNextList() throws Exception {
        // null means no answer yet. onFail also stores a value, so await ends and the parsing
        // below fails on the text.
        AtomicReference<String> reply = new AtomicReference<>();
        // Column 11 is the one whose first article is 101.
        ColumnApi.getInstance().getColumnArticles(null, 0, 0, "11", 0, 0, new ResultCallback<String>() {
            public void onStart() {
            }

            public void onSuccess(String json) {
                reply.set(json);
            }

            public void onFail(String message) {
                reply.set("fail " + message);
            }
        });
        await(reply);
        HashMap<String, Object> listData = new HashMap<>();
        // The parser takes the list's JSON text under the articles key.
        listData.put("articles", new JSONObject(reply.get()).getString("list"));
        ArrayList<HashMap<String, String>> articles = ArticleListParser.parseArticles(listData, 0);
        assertEquals("101", articles.get(0).get("fileID"));
        assertEquals("城市轨道交通三号线开通运营", articles.get(0).get("title"));

        AtomicReference<String> posted = new AtomicReference<>();
        // An anonymous fragment with empty view methods is built only to call buildNewsParams, so
        // the request carries the fields the dialog sends for article 101 with this comment text.
        HashMap params = new CommentDialogBaseFragment() {
            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void showError(String msg) {
            }

            public void showNetError() {
            }
        }.buildNewsParams(0, 101, articles.get(0).get("title"), "换乘方便多了", 0, 0, "1", "张明");
        // Views supplies no-op bodies for both view interfaces, so only the commit callback is
        // overridden here.
        new CommitCommentPresenter(new Views() {
            public void isCommitCommentSucess(String commentId, String msg, boolean isSuccess, int isAudit) {
                // Stored as "true <commentId>" on success, for example "true 7".
                posted.set(isSuccess + " " + commentId);
            }
        }).commitComment(params);
        await(posted);
        assertTrue(posted.get(), posted.get().startsWith("true "));

        AtomicReference<List<NewsComment.ListEntity>> comments = new AtomicReference<>();
        new CommentListPresenter(new Views() {
            public void getNomalCommentsData(List<NewsComment.ListEntity> list, String lastFileId) {
                comments.set(list);
            }
        }).getNormalComments("101", 0, "0", 0, 0, false, null);
        await(comments);
        // The new comment is first in the list.
        assertEquals("换乘方便多了", comments.get().get(0).getContent());
        // substring(5) drops "true " from the stored answer, leaving the comment id the commit
        // returned.
        assertEquals(posted.get().substring(5), String.valueOf(comments.get().get(0).getCommentID()));
    }

    /** Runs the main looper (where the HTTP layer calls back) until the answer is there. */
    private static void await(AtomicReference<?> answer) {
        assertTrue("no answer from the server", Ui.waitFor(() -> answer.get() != null));
    }

    /**
     * Implements both CommentView and CommentListView with empty methods, so one anonymous
     * subclass can serve either presenter and override just the callback a step waits for.
     */
    private abstract static class Views implements CommentView, CommentListView {
        public void showLoading() {
        }

        public void hideLoading() {
        }

        public void showError(String msg) {
        }

        public void showNetError() {
        }

        public void isCommitCommentSucess(String commentId, String msg, boolean isSuccess, int isAudit) {
        }

        public void getHotCommentsData(List<NewsComment.ListEntity> hotList) {
        }

        public void getNomalCommentsData(List<NewsComment.ListEntity> list, String lastFileId) {
        }

        public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> list) {
        }

        public void setHasMoretData(boolean hasMore, String lastFileId, int offset) {
        }
    }
}
