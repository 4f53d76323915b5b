/*
 * Loads live and gallery detail data through ColumnApi GET requests and pushes each result to the
 * view. The view is held as Object and each reply checks instanceof for the interface it needs, so
 * one presenter serves pages implementing DetailCallback, LiveExtParamsView or NewsDetailView.
 * pageIndex counts delivered live-list pages and decides whether a list reply is a first load, a
 * further page or a refresh. loadLiveChannels waits for the first counted list page: a call before
 * that is parked in pendingChannels and replayed once the page arrives. detachView sets the view
 * to null, and since instanceof is false for null, later replies are dropped.
 */
package com.galvovex.pgcm.newsdetail.presenter;

import android.graphics.Point;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.AudioArticleParentBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.ImageViewDetailResponse;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.model.LiveExtParamsBean;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.newsdetail.view.LiveExtParamsView;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;


import java.util.HashMap;

/**
 * 直播和图集详情的 presenter：直播稿件、直播列表（getLiveListDy）、直播线路，图集详情和统计数。
 * 视图是实现 DetailCallback / LiveExtParamsView / NewsDetailView 的页面。
 */
public class DetailPresenter {

    private static final int PAGE_SIZE = 20;

    private Object view;
    /** 直播列表已加载的页数 */
    public int pageIndex;
    /** 直播开始时间 */
    public String startTime;
    private Point screenSize;
    /** 直播线路的结果要用直播列表给出的直播信息，所以第一页列表到了之后才取线路 */
    private boolean liveListLoaded;
    private Runnable pendingChannels;

    public DetailPresenter(Object view) {
        this.view = view;
    }

    public void start() {
        // Resets only pageIndex, so the next list reply counts as a first page; liveListLoaded and
        // any parked channel request stay as they were.
        pageIndex = 0;
    }

    public void setScreenSize(Point size) {
        screenSize = size;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Base for requests whose start and failure need no handling; subclasses only implement
     * onSuccess.
     */
    private abstract static class TextCallback implements ResultCallback<String> {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(String result) {
        }
    }

    /** 直播稿件本身；withList 时同时加载第一页直播列表 */
    public void loadLiving(boolean withList, final String linkID, final String fileId, ResultCallback<String> callback) {
        // A non-numeric or null fileId becomes article id 0.
        int aid = parse(fileId);
        ColumnApi.getInstance().requestGet(ApiUrls.getArticleUrl(aid, 0, ApiUrls.getCommonParams().get("sid")), new TextCallback() {
            @Override
            public void onSuccess(String result) {
                if (!(view instanceof DetailCallback)) {
                    return;
                }
                DetailCallback callback = (DetailCallback) view;
                try {
                    // the article's map (getArticle) comes from the page's pay presenter, once its live list has built the tabs
                    AudioArticleParentBean bean = new AudioArticleParentBean();
                    // Any exception from parsing is caught and printed and the view gets nothing;
                    // a reply that parses to null data is still passed on, with success false.
                    bean.data = AudioArticleBean.objectFromData(result);
                    bean.success = bean.data != null;
                    callback.getArticleData(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (withList) {
            // The first page is requested with lastFileID 0, rowNumber 0, isDesc 1 and isRelTime
            // 0, outside real-time mode.
            loadLiveList(linkID, 0, 0, fileId, 1, 0, false);
        }
    }

    /** 直播列表：lastFileID/rowNumber 为已有的最后一条和条数，isDesc 1 为倒序；realTime 为实时刷新取新条目 */
    public void loadLiveList(String linkID, int lastFileID, final int rowNumber, String fileId, int isDesc, int isRelTime, final boolean realTime) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // The order argument is 0 when isDesc is 1 and 1 for any other value.
        String url = ApiUrls.getLiveListUrl(linkID, lastFileID, rowNumber, fileId, isDesc == 1 ? 0 : 1, isRelTime, params.get("deviceID"),
                params.get("source"), "");
        ColumnApi.getInstance().requestGet(url, new TextCallback() {
            @Override
            public void onSuccess(String result) {
                LivingResponse response;
                try {
                    response = LivingResponse.objectFromData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (!(view instanceof DetailCallback) || response == null) {
                    return;
                }
                DetailCallback callback = (DetailCallback) view;
                // Example: the first call (rowNumber 0, pageIndex 0) takes the last branch and
                // pageIndex becomes 1; a later reload with rowNumber 0 goes to the refresh
                // callback without counting; a further page with rowNumber 20 is counted again.
                if (realTime) {
                    callback.getLivingDataFromRealTime(response);
                } else if (rowNumber == 0 && pageIndex > 0) {
                    callback.getLivingDataFromRealTimeRefresh(response);
                } else {
                    pageIndex++;
                    // The second argument is 0 for a first page and otherwise the size of the
                    // returned list, or 0 when the list is null.
                    callback.getLivingData(response, rowNumber == 0 ? 0 : response.getList() == null ? 0 : response.getList().size());
                    // The parked request is cleared before it runs so that it runs only once; when
                    // it runs, liveListLoaded is already true and it goes straight to the request.
                    liveListLoaded = true;
                    if (pendingChannels != null) {
                        Runnable channels = pendingChannels;
                        pendingChannels = null;
                        channels.run();
                    }
                }
            }

            @Override
            public void onFail(String result) {
                // a lost connection or an HTTP error comes as a refusal does (no main: the page shows its error); a failed
                // refresh (real-time, or of the first page once loaded) leaves the posts shown as they are
                if (!realTime && (rowNumber != 0 || pageIndex == 0)) {
                    // When this body parses to a response, it takes the counting branch: pageIndex
                    // rises and liveListLoaded becomes true, so a parked channel request runs even
                    // after a failed load.
                    onSuccess("{\"success\":false}");
                }
            }
        });
    }

    /** 直播线路（多路直播流） */
    public void loadLiveChannels(final String linkID, final String fileId, final ResultCallback<String> callback) {
        // Only the latest parked call is kept; a second call before the list loads replaces the
        // first.
        if (!liveListLoaded) {
            pendingChannels = new Runnable() {
                @Override
                public void run() {
                    loadLiveChannels(linkID, fileId, callback);
                }
            };
            return;
        }
        // fileId goes in as aid and linkID as id, added to the query as given without encoding.
        String url = "https://h5.newsapp.example/api/getLiveExtParams?sid=" + ApiUrls.getCommonParams().get("sid") + "&aid=" + fileId + "&id=" + linkID;
        ColumnApi.getInstance().requestGet(url, new TextCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    LiveExtParamsBean bean = LiveExtParamsBean.objectFromData(result);
                    if (view instanceof LiveExtParamsView && bean != null) {
                        ((LiveExtParamsView) view).getLiveExtParamsData(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 图集详情 */
    public void loadImageDetail(int newsId, int columnId, String sid) {
        ColumnApi.getInstance().requestGet(ApiUrls.getArticleUrl(newsId, columnId, sid), new ResultCallback<String>() {
            @Override
            public void onStart() {
                // onStart shows loading only on a NewsDetailView; a parse failure in onSuccess
                // shows the exception message as the error.
                if (view instanceof NewsDetailView) {
                    ((NewsDetailView) view).showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (!(view instanceof NewsDetailView)) {
                    return;
                }
                NewsDetailView detailView = (NewsDetailView) view;
                detailView.hideLoading();
                try {
                    detailView.getImageViewData(ImageViewDetailResponse.objectFromData(result));
                } catch (Exception e) {
                    detailView.showError(e.getMessage());
                }
            }

            @Override
            public void onFail(String result) {
                if (view instanceof NewsDetailView) {
                    ((NewsDetailView) view).showError(result);
                }
            }
        });
    }

    public void loadStatCount(String articleId) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // type is fixed at 0; uid and deviceID come from the common parameters.
        String url = "https://h5.newsapp.example/api/getArticleStatDy?sid=" + params.get("sid") + "&aid=" + articleId
                + "&type=0&uid=" + params.get("uid") + "&deviceID=" + params.get("deviceID");
        ColumnApi.getInstance().requestGet(url, new TextCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ArticalStatCountBean bean = ArticalStatCountBean.objectFromData(result);
                    if (view instanceof NewsDetailView && bean != null) {
                        ((NewsDetailView) view).getArticleStatCount(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null or non-numeric value, or one outside int range, gives 0 instead of an exception.
     */
    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
