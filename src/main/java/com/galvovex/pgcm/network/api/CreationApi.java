/*
 * Sends a member's creation requests over the shared ColumnApi client. The three reads hand the
 * reply text to a Parser, which turns it into the bean the caller waits for. The two writes send a
 * form post whose reply is reduced to a single success flag. Each request reads sid and uid from
 * the common params at call time.
 */
package com.galvovex.pgcm.network.api;

import android.content.Context;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.creation.beans.CreationConfigBean;
import com.galvovex.pgcm.creation.beans.CreationStatBean;
import com.galvovex.pgcm.creation.beans.CreationSubmitBean;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Requests of a member's creations (会员投稿): the publishing settings, one article to edit, the
 * counters, submitting an article or a draft, and deleting articles.
 */
public class CreationApi {

    /**
     * Nothing is kept from the context; the instance holds no state.
     */
    public CreationApi(Context context) {
    }

    public void getCreationConfig(String uid, final ResultCallback<CreationConfigBean> callback) {
        get(ApiUrls.getContributeConfigUrl(uid, sid()), new Parser<CreationConfigBean>(callback) {
            @Override
            CreationConfigBean parse(String result) {
                // A new Gson is made on each call to build CreationConfigBean from the reply.
                return new Gson().fromJson(result, CreationConfigBean.class);
            }
        });
    }

    public void getArticleDetail(String uid, String aid, final ResultCallback<AudioArticleBean> callback) {
        get(ApiUrls.getContributeArticleInfoUrl(uid, sid(), aid), new Parser<AudioArticleBean>(callback) {
            @Override
            AudioArticleBean parse(String result) {
                return AudioArticleBean.objectFromData(result);
            }
        });
    }

    public void getCreationStat(String uid, final ResultCallback<CreationStatBean> callback) {
        get(ApiUrls.getUserContributeStatUrl(uid, sid()), new Parser<CreationStatBean>(callback) {
            @Override
            CreationStatBean parse(String result) {
                return new Gson().fromJson(result, CreationStatBean.class);
            }
        });
    }

    /**
     * Submits the article (or saves it as a draft when bean.isDarft is 1); labelIds are the chosen
     * class tags, comma separated; isSubList marks a member of the subscription list. A picture or
     * video the article has not goes as "" (the form takes no null).
     */
    public void submitCreation(boolean isSubList, CreationSubmitBean bean, String labelIds, ResultCallback<Boolean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid());
        params.put("uid", ApiUrls.getCommonParams().get("uid"));
        // Numeric fields go out as their decimal text via String.valueOf.
        params.put("aid", String.valueOf(bean.aid));
        params.put("title", bean.title);
        params.put("content", bean.content);
        params.put("isDraft", String.valueOf(bean.isDarft));
        params.put("titleImageType", String.valueOf(bean.titleImageType));
        params.put("pic1", StringUtils.safe(bean.pic1));
        params.put("pic2", StringUtils.safe(bean.pic2));
        params.put("pic3", StringUtils.safe(bean.pic3));
        params.put("linkID", String.valueOf(bean.linkID));
        params.put("videoUrl", StringUtils.safe(bean.videoHttpPath));
        params.put("videoPic", StringUtils.safe(bean.videoPicHttpPath));
        // labelIds, title and content are put as given, without the safe conversion the optional
        // fields get.
        params.put("labelIDs", labelIds);
        params.put("isSubList", isSubList ? "1" : "0");
        post(ApiUrls.submitContributeArticleUrl(), params, callback);
    }

    /**
     * Applies operation type (2 = delete) to the articles ids, comma separated.
     */
    public void deleteArticles(int type, String ids, ResultCallback<Boolean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid());
        params.put("uid", ApiUrls.getCommonParams().get("uid"));
        params.put("type", String.valueOf(type));
        // ids are passed through unchanged, so "12,15" applies type to articles 12 and 15.
        params.put("ids", ids);
        post(ApiUrls.operateUserContributeUrl(), params, callback);
    }

    /**
     * Read on each call rather than stored, so a change to the common params takes effect on the
     * next request.
     */
    private static String sid() {
        return ApiUrls.getCommonParams().get("sid");
    }

    /**
     * Used by the three reads; the Parser passed in relays onStart and converts the reply.
     */
    private static void get(String url, ResultCallback<String> callback) {
        ColumnApi.getInstance().requestGet(url, callback);
    }

    /** Answers onSuccess(true) when the server's reply says success, else onFail(false). */
    private static void post(String url, HashMap<String, String> params, final ResultCallback<Boolean> callback) {
        ColumnApi.getInstance().post(url, params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // success starts false, so a reply that is not JSON, or that lacks a success
                // field, is reported as a failure.
                boolean success = false;
                try {
                    success = new JSONObject(result).optBoolean("success");
                } catch (JSONException e) {
                    // Parse errors are only logged; the false result below carries them to the
                    // caller.
                    e.printStackTrace();
                }
                if (success) {
                    callback.onSuccess(true);
                } else {
                    callback.onFail(false);
                }
            }

            @Override
            public void onFail(String msg) {
                // A transport failure reaches the caller as the same onFail(false), so callers
                // cannot tell it apart from a refused submit.
                callback.onFail(false);
            }
        });
    }

    /** Turns a reply into the bean the caller waits for; null on failure. */
    private abstract static class Parser<T> implements ResultCallback<String> {
        /**
         * The caller's callback; each event of the raw request is relayed to it after conversion.
         */
        private final ResultCallback<T> callback;

        Parser(ResultCallback<T> callback) {
            this.callback = callback;
        }

        abstract T parse(String result);

        @Override
        public void onStart() {
            callback.onStart();
        }

        @Override
        public void onSuccess(String result) {
            // Whatever parse returns, null included, goes straight to onSuccess.
            callback.onSuccess(parse(result));
        }

        @Override
        public void onFail(String msg) {
            // The failure message is dropped; the caller gets onFail(null) whatever the cause.
            callback.onFail(null);
        }
    }
}
