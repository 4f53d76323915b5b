/*
 * Fetches an audio list page by page and passes each page to an AudioListView. Type 1 asks for a
 * column's sub-columns, and any other type asks for one album's audio items with a sort flag.
 * Every request sends loadedCount as the offset, and album requests also send the last file id
 * seen. load, refresh and loadMore all go through request, which only differs in whether the
 * result counts as a first page (loading shown, then getNewData) or a next page (getNextData).
 * destroy clears the view, so answers that arrive later are ignored.
 */
package com.galvovex.pgcm.audioplay.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audioplay.view.AudioListView;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 音频列表分页：type 0 为一个专辑的音频（audio/getAudoList，isAsc 为排序），
 * type 1 为音频栏目和它的子栏目（audio/getAudios）。
 */
public class AudioListPresenter {

    /**
     * Number of rows asked for in each request.
     */
    private static final int PAGE_SIZE = 20;

    private final int type;
    private final Context context;
    private AudioListView view;
    private final String columnId;
    private int isAsc;
    /** 已加载的条数，下一页从这里开始 */
    private int loadedCount;
    /**
     * Only album answers (type other than 1) update this, from the last item's file id; refresh
     * sets it back to 0.
     */
    private int lastFileID;

    public AudioListPresenter(int type, Context context, AudioListView view, int isAsc, String columnId, ReaderApplication app) {
        this.type = type;
        this.context = context;
        this.view = view;
        this.isAsc = isAsc;
        this.columnId = columnId;
    }

    /** 从已加载的条数接着取：页面每次显示都调一次（AudioListFragment.onUserVisible），已有的条目不再从头取一遍 */
    public void load() {
        request(true);
    }

    /**
     * Resets both counters, so the request starts from offset 0 and its result replaces the list.
     */
    public void refresh(int isAsc) {
        this.isAsc = isAsc;
        loadedCount = 0;
        lastFileID = 0;
        request(true);
    }

    /**
     * Keeps the counters, so the request asks for rows after those already loaded.
     */
    public void loadMore(int isAsc) {
        this.isAsc = isAsc;
        request(false);
    }

    public void destroy() {
        view = null;
    }

    /**
     * Signs sid + column id + device id with SignUtils. If signing throws, an empty signature is
     * returned and the request is still sent. AudioPlaylistPresenter uses this too.
     */
    static String sign(String sid, String cid, String deviceID) {
        try {
            return SignUtils.sign("YOUR_SIGN_KEY", sid + cid + deviceID);
        } catch (Exception e) {
            return "";
        }
    }

    private void request(final boolean isFirst) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String sid = params.get("sid");
        String deviceID = params.get("deviceID");
        String sign = sign(sid, columnId, deviceID);
        // Type 1 uses the audios URL, which takes no sort flag; the album URL sends isAsc.
        String url = type == 1
                ? ApiUrls.getAudiosUrl(sid, columnId, PAGE_SIZE, lastFileID, loadedCount, deviceID, params.get("source"), sign)
                : ApiUrls.getAudioListUrl(PAGE_SIZE, sid, columnId, isAsc, lastFileID, loadedCount, deviceID, params.get("source"), sign);
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (view != null && isFirst) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                // An answer that comes after the page's view has gone (the pager let the page go) is dropped.
                if (view == null || view instanceof Fragment && ((Fragment) view).getView() == null) {
                    return;
                }
                view.hideLoading();
                AudioColumnsBean bean = null;
                try {
                    bean = AudioColumnsBean.objectFromData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type == 1) {
                    // A parse failure leaves bean null and is treated as an empty page, so
                    // loadedCount stays as it was.
                    ArrayList<AudioColumnsBean.ColumnsBean> columns = bean == null ? new ArrayList<AudioColumnsBean.ColumnsBean>() : bean.getColumns();
                    // The offset grows by the rows received: two full pages of 20 make the next
                    // request start at 40.
                    loadedCount += columns.size();
                    if (isFirst) {
                        // 被拒绝的回复（{"success":false}）或没有栏目的回复，按无数据交给页面（null）
                        view.onColumnLoaded(bean != null && bean.getColumn() != null ? bean : null);
                        view.getNewData(columns);
                    } else {
                        view.getNextData(columns);
                    }
                } else {
                    ArrayList<AudioColumnsBean.ColumnBean.ListBean> list = new ArrayList<>();
                    // Album items are read only when the answer has a column; otherwise the empty
                    // list is delivered.
                    if (bean != null && bean.getColumn() != null) {
                        list = bean.getColumn().getList();
                        if (isFirst) {
                            view.getColumnsDetailsData(bean.getColumn());
                        }
                    }
                    loadedCount += list.size();
                    if (list.size() > 0) {
                        // The last item's file id becomes the cursor sent with the next request.
                        lastFileID = list.get(list.size() - 1).getFileID();
                    }
                    if (isFirst) {
                        view.getNewData(list);
                    } else {
                        view.getNextData(list);
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // A failed first page still delivers an empty result before the error (a null
                // column for type 1, an empty list otherwise), so the page leaves its loading
                // state. A failed later page just delivers an empty list.
                if (isFirst) {
                    if (type == 1) {
                        view.onColumnLoaded(null);
                    } else {
                        view.getNewData(new ArrayList());
                    }
                    view.showError(result);
                } else {
                    view.getNextData(new ArrayList());
                }
            }
        });
    }
}
