/*
 * Posts an edited discussion to the modify endpoint, with sid taken from the common params, and
 * hands the server's reply to the given callback.
 */
package com.galvovex.pgcm.discuss.presenter;

import android.text.TextUtils;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.discuss.view.DiscussModifyView;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saves the user's changes to one of his discussions: new text and the uploaded pictures' names (none: null).
 */
public class DiscussModifyPresenter {
    /**
     * The view is not kept.
     */
    public DiscussModifyPresenter(DiscussModifyView view) {
    }

    public void modifyDiscuss(String content, String uid, String discussId, String topicId, ArrayList<String> images, ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", ApiUrls.getCommonParams().get("sid"));
        params.put("uid", uid);
        params.put("discussID", discussId);
        params.put("topicID", topicId);
        params.put("content", content);
        // Picture names are sent comma-joined: ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg", and null
        // or an empty list becomes an empty string.
        params.put("attUrls", images == null ? "" : TextUtils.join(",", images));
        ColumnApi.getInstance().post(ApiUrls.modifyDiscussUrl(), params, callback);
    }
}
