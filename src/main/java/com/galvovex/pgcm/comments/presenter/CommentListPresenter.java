package com.galvovex.pgcm.comments.presenter;

import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.comment.view.CommentListView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Loads the comments of one record (article, question, discussion, social post ...):
 * the hot ones (getHotCommentsDy) and the pages of the latest ones (getCommentsDy, newest first,
 * paged by the id of the last comment held and the number held).
 */
public class CommentListPresenter implements BasePresenter {

    public static final String HOT_COMMENTS_URL = ColumnApi.BASE_URL + "getHotCommentsDy";
    public static final String COMMENTS_URL = ColumnApi.BASE_URL + "getCommentsDy";

    private CommentListView view;
    private final List<Call<String>> calls = new ArrayList<>();

    public CommentListPresenter(CommentListView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    /** The hot comments of a record; view.getHotCommentsData gets them (an empty list on failure). */
    public void getHotComments(String rootID, int sourceType) {
        String url = HOT_COMMENTS_URL + "?sid=" + sid() + "&rootID=" + StringUtils.safe(rootID) + "&sourceType=" + sourceType;
        track(ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String body) {
                if (view != null) {
                    view.getHotCommentsData(parseList(body));
                }
            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    view.getHotCommentsData(new ArrayList<NewsComment.ListEntity>());
                }
            }
        }));
    }

    /**
     * A page of the latest comments. lastFileID is the id of the last comment held ("" or "0" for the
     * first page), rowNumber the number held. realTime (the caller's live-refresh flag, 1/0) and
     * fromRealTime: a live poll asks for the newest page and gives it to getNomalCommentsDataFromRealTime;
     * a normal page goes to getNomalCommentsData(list, show type "", which keeps the hot comments) and
     * setHasMoretData(hasMore, next cursor, rowNumber).
     * extra: not used (null).
     */
    public void getNormalComments(String rootID, int sourceType, String lastFileID, int rowNumber, int realTime,
                                  final boolean fromRealTime, String extra) {
        final String cursor = fromRealTime || StringUtils.isBlank(lastFileID) ? "0" : lastFileID;
        final int held = fromRealTime ? 0 : rowNumber;
        String url = COMMENTS_URL + "?sid=" + sid() + "&rootID=" + StringUtils.safe(rootID) + "&sourceType=" + sourceType
                + "&lastFileID=" + cursor + "&rowNumber=" + held;
        track(ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String body) {
                if (view == null) {
                    return;
                }
                ArrayList<NewsComment.ListEntity> list = parseList(body);
                if (fromRealTime) {
                    view.getNomalCommentsDataFromRealTime(list);
                    return;
                }
                String next = list.isEmpty() ? cursor : String.valueOf(list.get(list.size() - 1).getCommentID());
                int rows = held + list.size();
                boolean hasMore = !list.isEmpty();
                try {
                    JSONObject json = new JSONObject(body);
                    rows = json.optInt("rowNumber", rows);
                    if (json.has("hasMore")) {
                        hasMore = json.optBoolean("hasMore", hasMore);
                    } else if (json.has("haveMore")) {
                        hasMore = json.optBoolean("haveMore", hasMore);
                    }
                    if (json.has("lastFileID") && !list.isEmpty()) {
                        next = json.optString("lastFileID", next);
                    }
                } catch (Exception ignored) {
                    // not an object: keep the values counted from the list
                }
                view.getNomalCommentsData(list, "");
                view.setHasMoretData(hasMore, next, rows);
            }

            @Override
            public void onFail(String message) {
                if (view == null) {
                    return;
                }
                if (fromRealTime) {
                    view.getNomalCommentsDataFromRealTime(new ArrayList<NewsComment.ListEntity>());
                } else {
                    view.getNomalCommentsData(new ArrayList<NewsComment.ListEntity>(), "");
                    view.setHasMoretData(false, cursor, held);
                    view.showError(message);
                }
            }
        }));
    }

    /** Drops the view and cancels the requests in flight (the page closes). */
    @Override
    public void detachView() {
        view = null;
        synchronized (calls) {
            for (Call<String> call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    private void track(Call<String> call) {
        if (call != null) {
            synchronized (calls) {
                calls.add(call);
            }
        }
    }

    static ArrayList<NewsComment.ListEntity> parseList(String body) {
        try {
            NewsComment comment = NewsComment.objectFromData(body);
            if (comment != null && comment.getList() != null) {
                return comment.getList();
            }
        } catch (Exception ignored) {
            // not a comment list
        }
        return new ArrayList<>();
    }

    static String sid() {
        try {
            return com.galvovex.pgcm.common.ApiUrls.getCommonParams().get("sid");
        } catch (Exception e) {
            return "";
        }
    }
}
