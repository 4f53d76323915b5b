/*
 * Fetches the first page of comments on a live article and hands the list to
 * LivingView.getCommentListData. Each call sends one request starting from lastFileID 0 with
 * rowNumber 0; a request failure and parse errors are dropped without telling the view. release
 * sets the view to null, so a reply arriving afterwards is ignored.
 */
package com.galvovex.pgcm.newsdetail.presenter;

import android.content.Context;

import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.view.LivingView;

/**
 * 竖屏直播间的评论（getCommentsDy，rootID 为直播稿件），交给 LivingView.getCommentListData。
 */
public class LivingCommentPresenter {

    private LivingView view;
    public Context context;
    public int columnId;
    public SeeLiving seeLiving;
    public DetailPresenter detailPresenter;

    public LivingCommentPresenter(LivingView view) {
        this.view = view;
    }

    public void loadComments(String linkID, String fileId, int commentType) {
        // The live article's fileId is sent as rootID with sourceType fixed at 1; commentType is
        // passed through unchanged.
        String url = "https://h5.newsapp.example/api/getCommentsDy?sid=" + ApiUrls.getCommonParams().get("sid") + "&rootID=" + fileId
                + "&sourceType=1&commentType=" + commentType + "&lastFileID=0&rowNumber=0";
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    NewsComment comments = NewsComment.objectFromData(result);
                    // A null view (after release) or a null parse result delivers nothing; the
                    // list from getList is passed as it is, even when null.
                    if (view != null && comments != null) {
                        view.getCommentListData(comments.getList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    public void release() {
        view = null;
        detailPresenter = null;
    }
}
