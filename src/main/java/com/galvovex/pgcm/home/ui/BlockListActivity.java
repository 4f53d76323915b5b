/*
 * Shows, page by page, the users whom the signed-in user has blocked, by filling in the paging,
 * row-reading and tap hooks of SocialPagedListActivity with one Gson JsonObject per row. Each
 * page's URL is built from the shared request parameters plus the lastId handed in (passed through
 * number()) and the page size. Every field of a row is read by key through text(), so an absent or
 * null key shows as empty text, and a tap opens that user's social home by uid.
 */
package com.galvovex.pgcm.home.ui;

import android.os.Bundle;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.socialHub.ShareHelper;
import com.galvovex.pgcm.socialHub.SocialPagedListActivity;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拉黑名单: the users whom the signed-in user has blocked (getUserBlockList); a row opens the user's social page.
 * "title" is the screen's title.
 */
public class BlockListActivity extends SocialPagedListActivity<JsonObject> {

    @Override
    protected void readArguments(Bundle bundle) {
        // The parent runs first, so a title passed in is kept; only an empty one falls back to the
        // default.
        super.readArguments(bundle);
        if (StringUtils.isEmpty(title)) {
            title = "拉黑名单";
        }
    }

    @Override
    protected String pageUrl(String lastId, int pageSize) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // sid, uid, deviceID and source all come from one getCommonParams map.
        return ApiUrls.getUserBlockListUrl(params.get("sid"), params.get("uid"), number(lastId), pageSize,
                params.get("deviceID"), params.get("source"), "");
    }

    @Override
    protected Type rowType() {
        // The anonymous subclass keeps the generic type at runtime, so Gson can parse a page into
        // an ArrayList of JsonObject.
        return new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
    }

    @Override
    protected String rowId(JsonObject item) {
        // The uid is both the row's id and what a tap opens.
        return text(item, "uid");
    }

    @Override
    protected String emptyText() {
        return "还没有拉黑的用户";
    }

    @Override
    public String title(JsonObject item) {
        return text(item, "nickName");
    }

    @Override
    public String desc(JsonObject item) {
        return text(item, "userDes");
    }

    @Override
    public String note(JsonObject item) {
        return "";
    }

    @Override
    public String image(JsonObject item) {
        return text(item, "faceUrl");
    }

    @Override
    public void onClick(JsonObject item, int position) {
        ShareHelper.openUserHome(this, text(item, "uid"), 0, 0);
    }

    /**
     * For example {"uid":null} or a row without "uid" both give "" rather than null.
     */
    private static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
