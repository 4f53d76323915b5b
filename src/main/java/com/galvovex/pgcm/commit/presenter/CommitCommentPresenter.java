/*
 * Sends comment submissions and deletions to the server and reports how each one ended. Both
 * requests first go through withSid, which adds the session id when the caller left it out. Both
 * replies are parsed with defaults, so a malformed body still yields a failed result instead of an
 * exception. Submit outcomes go back to the attached CommentView. Delete outcomes are posted on
 * the default EventBus, so delete results still go out after detachView while submit results are
 * dropped.
 */
package com.galvovex.pgcm.commit.presenter;

import android.content.Context;

import com.galvovex.pgcm.comment.bean.CommentDeleteMsg;
import com.galvovex.pgcm.comment.view.CommentView;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits a comment or a reply (POST submitCommentDy with the map the comment screens build:
 * sid, rootID, parentID, sourceType, articleType, topic, content, userID, userName ...) and deletes
 * one (POST deleteCommentDy: sid, commentID, userID). The submit result goes to
 * CommentView.isCommitCommentSucess(commentID, msg, success, isAudit); a delete result is posted on
 * EventBus as CommentDeleteMsg(success, commentID, msg).
 */
public class CommitCommentPresenter implements BasePresenter {

    public static final String SUBMIT_URL = ColumnApi.BASE_URL + "submitCommentDy";
    public static final String DELETE_URL = ColumnApi.BASE_URL + "deleteCommentDy";

    private Context context;
    private CommentView view;

    public CommitCommentPresenter(Context context, CommentView view) {
        this.context = context;
        this.view = view;
    }

    public CommitCommentPresenter(CommentView view) {
        this(null, view);
    }

    public void commitComment(HashMap<String, String> params) {
        // withSid works on a copy, so adding sid never changes the caller's params map.
        HashMap<String, String> form = withSid(params);
        ColumnApi.getInstance().post(SUBMIT_URL, form, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String body) {
                // These defaults mean a failed submit. If the body is not JSON, the catch keeps
                // success false, an empty id and isAudit 0, and hands the raw body over as msg.
                boolean success = false;
                String msg = "";
                String commentId = "";
                int isAudit = 0;
                try {
                    JSONObject json = new JSONObject(body);
                    success = json.optBoolean("success", false);
                    msg = json.optString("msg", "");
                    commentId = json.optString("commentID", "");
                    // isAudit is passed to the view unchanged; it is 0 when the key is absent.
                    isAudit = json.optInt("isAudit", 0);
                } catch (Exception e) {
                    msg = String.valueOf(body);
                }
                // The view may have been detached while the request was in flight; the reply is
                // then discarded.
                if (view != null) {
                    view.isCommitCommentSucess(commentId, msg, success, isAudit);
                }
            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    // A transport failure reports an empty comment id and never a null message.
                    view.isCommitCommentSucess("", message == null ? "" : message, false, 0);
                }
            }
        });
    }

    /** Deletes a comment: the map holds commentID (and userID); the result is posted as CommentDeleteMsg. */
    public void deleteComment(HashMap params) {
        // Turns the untyped map into strings and skips entries whose key or value is null. For
        // example, {commentID=42 (Integer), userID=null} becomes {commentID="42"}.
        HashMap<String, String> form = new HashMap<>();
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                if (e.getKey() != null && e.getValue() != null) {
                    form.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        // Runs after the conversion, so a sid the caller supplied is kept and not overwritten.
        form = withSid(form);
        // The requested id is kept so that a reply without commentID, or a network failure, still
        // names the comment. For example, "42 " parses as 42, while a missing or non-numeric id
        // gives 0.
        final int requested = toInt(form.get("commentID"));
        ColumnApi.getInstance().post(DELETE_URL, form, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String body) {
                boolean success = false;
                int commentId = requested;
                String msg = "";
                try {
                    JSONObject json = new JSONObject(body);
                    success = json.optBoolean("success", false);
                    // The server's commentID replaces the requested one only when the reply
                    // carries it.
                    commentId = json.optInt("commentID", requested);
                    msg = json.optString("msg", "");
                } catch (Exception e) {
                    msg = String.valueOf(body);
                }
                // Posted whether or not a view is attached, so listeners learn of the deletion
                // even after detachView.
                EventBus.getDefault().post(new CommentDeleteMsg(success, commentId, msg));
            }

            @Override
            public void onFail(String message) {
                EventBus.getDefault().post(new CommentDeleteMsg(false, requested, message == null ? "" : message));
            }
        });
    }

    @Override
    public void detachView() {
        // Only stops later submit callbacks; requests already sent still run to completion.
        view = null;
        context = null;
    }

    private static HashMap<String, String> withSid(HashMap<String, String> params) {
        // Always builds a new map, and a null params gives an empty one, so callers may pass null.
        HashMap<String, String> form = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (!form.containsKey("sid")) {
            try {
                // If the common params cannot be read, the exception is swallowed and the form is
                // sent without a sid.
                form.put("sid", ApiUrls.getCommonParams().get("sid"));
            } catch (Exception ignored) {
                // no application yet
            }
        }
        return form;
    }

    private static int toInt(String s) {
        try {
            // trim lets padded ids parse; null or non-numeric input lands in the catch and gives
            // 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
