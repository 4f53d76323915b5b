/*
 * Starts playback of an album. playFromList fetches up to 100 items in the player's current sort
 * order and picks the start index. It then loads the list into AudioPlayerManager, sets the
 * manager's static fields, starts playing and opens the player dialog. loadAudioArticle fetches
 * one article and wraps it with a success flag for the caller. A failed album request does
 * nothing, while a failed article request goes to the callback.
 */
package com.galvovex.pgcm.audioplay.presenter;

import android.content.Context;
import android.content.Intent;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.AudioArticleParentBean;
import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.audio.ui.AudioDialogActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.media.view.AudioDataCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 播放一个专辑：取专辑的音频列表交给 AudioPlayerManager，从点中的一条开始播放并打开播放页；
 * 也取单条音频稿件（链接拉起的播放页）。
 */
public class AudioPlaylistPresenter {

    /**
     * The playlist gets only what one request of this size returns.
     */
    private static final int LIST_SIZE = 100;

    private final Context context;
    /** 找不到点中的稿件时从这里开始播放 */
    public int playIndex;

    public AudioPlaylistPresenter(Context context) {
        this.context = context;
    }

    public void playFromList(final String columnId, final String fileId) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String sid = params.get("sid");
        String deviceID = params.get("deviceID");
        // The sort flag is the inverse of the player's descending state: descending sends 0 and
        // ascending sends 1. The offset and last file id are 0, so the list starts from the top.
        String url = ApiUrls.getAudioListUrl(LIST_SIZE, sid, columnId, AudioPlayerManager.isDescending ? 0 : 1, 0, 0, deviceID,
                params.get("source"), AudioListPresenter.sign(sid, columnId, deviceID));
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                AudioColumnsBean bean = null;
                try {
                    bean = AudioColumnsBean.objectFromData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unparsable answer, or one with no items, ends here and leaves the player as
                // it was.
                if (bean == null || bean.getColumn() == null || bean.getColumn().getList().isEmpty()) {
                    return;
                }
                ArrayList<AudioColumnsBean.ColumnBean.ListBean> list = bean.getColumn().getList();
                int index = playIndex;
                // The loop has no break, so the last match wins: fileId "42" found at positions 3
                // and 7 gives 7. With no match the index stays at playIndex.
                for (int i = 0; i < list.size(); i++) {
                    if (fileId.equals(list.get(i).getFileID() + "")) {
                        index = i;
                    }
                }
                AudioPlayerManager manager = AudioPlayerManager.getInstance();
                manager.setPlayList(list);
                // A playIndex that is not below the list size falls back to the first item.
                AudioPlayerManager.currentIndex = index < list.size() ? index : 0;
                // The column id must be numeric, or Integer.parseInt throws here before playback
                // starts.
                AudioPlayerManager.currentColumnId = Integer.parseInt(columnId);
                AudioPlayerManager.isFromLink = false;
                manager.resetSeek();
                manager.startPlay(true);
                context.startActivity(new Intent(context, AudioDialogActivity.class));
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    public void loadAudioArticle(int fileId, int columnId, final AudioDataCallback<AudioArticleParentBean> callback) {
        String url = ApiUrls.getArticleUrl(fileId, columnId, ApiUrls.getCommonParams().get("sid"));
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                AudioArticleParentBean bean = new AudioArticleParentBean();
                try {
                    bean.data = AudioArticleBean.objectFromData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs a parsed article with a positive file id. A parse error or file id
                // 0 reaches the callback as an unsuccessful bean rather than through onFail.
                bean.success = bean.data != null && bean.data.getFileID() > 0;
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(String result) {
                callback.onFail(result);
            }
        });
    }
}
