package com.galvovex.pgcm.politics.presenter;

import android.content.Context;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.political.model.PoliticalBean;
import com.galvovex.pgcm.political.model.PoliticalCatalogResponse;
import com.galvovex.pgcm.political.model.PoliticalColumnsResponse;
import com.galvovex.pgcm.political.model.PoliticalDetailsResponse;
import com.galvovex.pgcm.political.model.PoliticalStatResponse;
import com.galvovex.pgcm.politicaldetail.view.ArticleStatListener;
import com.galvovex.pgcm.politics.view.PoliticalView;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter of the political Q&A (问政) screens: the column's settings and regions, the public
 * list (by region) and the user's own list, and one question's detail and counters; and of the
 * tip-off page (LinkBaoliaoDetailActivity): one tip-off's detail and counters, in the same forms.
 */
public class PoliticalDetailPresenter implements BasePresenter {
    private static final int PAGE_SIZE = 20;
    private PoliticalView view;
    private ArticleStatListener statListener;
    /** number of list pages loaded since the caller reset it to 0 */
    public int pageNo;

    public PoliticalDetailPresenter(Context context, PoliticalView view) {
        this.view = view;
    }

    /** The stat reply is also handed to this listener as article counters. */
    public void setStatListener(ArticleStatListener statListener) {
        this.statListener = statListener;
    }

    public void loadPoliticalColumns() {
        request(ApiUrls.getColumnsInfoUrl(ApiUrls.getCommonParams().get("sid")), new Reply() {
            @Override
            void onReply(String result) {
                view.getPoliticalColumnsData(PoliticalColumnsResponse.objectFromData(result));
            }
        });
    }

    public void loadPoliticalCatalog() {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        request(ApiUrls.getCatalogListUrl(params.get("sid"), params.get("deviceID"), params.get("source"), sign(params.get("sid"))), new Reply() {
            @Override
            void onReply(String result) {
                view.getPoliticalCatalogList(PoliticalCatalogResponse.objectFromData(result).getList());
            }
        });
    }

    /**
     * The public questions of a region (regionId empty = all), after the cursor lastFileId/loadedCount.
     */
    public void loadPoliticalList(String regionId, int lastFileId, final int loadedCount) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        request(ApiUrls.getPoliticalListByColumnUrl(regionId, params.get("uid"), "0", "", params.get("sid"), lastFileId, loadedCount,
                params.get("deviceID"), params.get("source"), sign(params.get("sid") + params.get("uid"))), new Reply() {
            @Override
            void onReply(String result) {
                ArrayList<PoliticalBean.PoliticalListchildBean> list = listOf(result);
                pageNo++;
                view.getPoliticalList(list.size() >= PAGE_SIZE, lastIdOf(list), loadedCount + list.size(), list);
            }
        });
    }

    /**
     * The questions the user asked, after the cursor lastFileId/loadedCount.
     */
    public void loadMyPoliticalList(String userId, int lastFileId, final int loadedCount) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        request(ApiUrls.getPoliticalListUrl("1", params.get("sid"), userId, lastFileId, loadedCount, params.get("deviceID"),
                params.get("source"), sign(params.get("sid") + userId)), new Reply() {
            @Override
            void onReply(String result) {
                ArrayList<PoliticalBean.PoliticalListchildBean> list = listOf(result);
                pageNo++;
                view.getMyPoliticalList(list.size() >= PAGE_SIZE, lastIdOf(list), loadedCount + list.size(), list);
            }
        });
    }

    public void loadDetails(String aid) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        request(ApiUrls.getPoliticsInfoUrl(params.get("sid"), aid, params.get("deviceID"), params.get("source"), sign(params.get("sid") + aid)), new Reply() {
            @Override
            void onReply(String result) {
                view.getPoliticalDetailsData(PoliticalDetailsResponse.objectFromData(result));
            }
        });
    }

    public void loadStat(String aid) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        request(ApiUrls.getPoliticalStatUrl(params.get("sid"), aid, params.get("deviceID"), params.get("uid"), params.get("source"),
                sign(params.get("sid") + aid)), new Reply() {
            @Override
            void onReply(String result) {
                view.getPoliticalStat(PoliticalStatResponse.objectFromData(result));
                if (statListener != null) {
                    statListener.getArticleStatCount(ArticalStatCountBean.objectFromData(result));
                }
            }
        });
    }

    /** A tip-off's detail (LinkBaoliaoDetailActivity): tip-offs and questions are asked for alike, by their shared ids. */
    public void requestDetails(String aid) {
        loadDetails(aid);
    }

    public void requestStat(String aid) {
        loadStat(aid);
    }

    @Override
    public void detachView() {
        view = null;
        statListener = null;
    }

    private static ArrayList<PoliticalBean.PoliticalListchildBean> listOf(String result) {
        PoliticalBean bean = PoliticalBean.objectFromData(result);
        return bean != null && bean.getList() != null ? bean.getList() : new ArrayList<PoliticalBean.PoliticalListchildBean>();
    }

    /**
     * The id of the page's last question. An empty page ends the list: it hands on Integer.MAX_VALUE (no question comes
     * after it), as the list reads a cursor that is not positive from its own last row, which an empty list has not.
     */
    private static int lastIdOf(ArrayList<PoliticalBean.PoliticalListchildBean> list) {
        return list.isEmpty() ? Integer.MAX_VALUE : list.get(list.size() - 1).getFileID();
    }

    private static String sign(String data) {
        try {
            return SignUtils.sign("YOUR_SIGN_KEY", data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends a GET and hands a reply that arrives while the view is attached to onReply; a failure
     * is shown as an error.
     */
    private void request(String url, final Reply reply) {
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    reply.onReply(result);
                    view.hideLoading();
                }
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(msg);
                }
            }
        });
    }

    private abstract static class Reply {
        abstract void onReply(String result);
    }
}
