/*
 * Shows one of two lists in the shared social paged list, chosen once from the "listDataType"
 * argument: recommended circles by default, or the signed-in user's followers when it is "fans".
 * Every callback branches on isFans(), so the mode decides the endpoint, the JSON keys read from
 * each row, the empty-state text and where a tap leads. Nothing changes listDataType after
 * readArguments, so the mode holds for the screen's life.
 */
package com.galvovex.pgcm.socialHub;

import android.content.Intent;
import android.os.Bundle;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * "发现更多": the circles recommended to the user (socialCircle/getRecommendCircle; a row opens the circle). With
 * "listDataType" "fans" (粉丝) it lists the users who follow the signed-in user (getUserRelationList, type fans; a row
 * opens the user's social page). "title" is the screen's title.
 */
public class MoreSocialActivity extends SocialPagedListActivity<JsonObject> {
    /**
     * Stays empty unless the caller passes listDataType; any value other than "fans" means
     * recommended circles.
     */
    private String listDataType = "";

    private boolean isFans() {
        return "fans".equals(listDataType);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        listDataType = bundle.getString("listDataType", "");
        // The empty check keeps a title the caller already passed through the base class.
        if (StringUtils.isEmpty(title)) {
            title = isFans() ? "粉丝" : "发现更多";
        }
    }

    @Override
    protected String pageUrl(String lastId, int pageSize) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        if (isFans()) {
            return ApiUrls.getUserRelationListUrl(params.get("sid"), params.get("uid"), "", "fans", pageSize, number(lastId), pageSize);
        }
        // The recommend helper takes no paging arguments, so the cursor and page size are appended
        // by hand; here lastId goes in as text, without number().
        return ApiUrls.getRecommendCircleUrl(params.get("sid"), params.get("uid")) + "&lastFileID=" + lastId + "&rowNumber=" + pageSize;
    }

    @Override
    protected Type rowType() {
        return new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
    }

    @Override
    protected String rowId(JsonObject item) {
        // Follower rows are keyed on uid, circle rows on fileID.
        return text(item, isFans() ? "uid" : "fileID");
    }

    @Override
    protected String emptyText() {
        return isFans() ? "还没有粉丝" : "暂无推荐的圈子";
    }

    @Override
    public String title(JsonObject item) {
        return text(item, isFans() ? "nickName" : "title");
    }

    @Override
    public String desc(JsonObject item) {
        return text(item, isFans() ? "userDes" : "description");
    }

    @Override
    public String note(JsonObject item) {
        if (isFans()) {
            return "";
        }
        // A member count turns into a note, e.g. countNumber 35 gives "35人加入"; a missing or empty
        // count gives no note.
        String count = text(item, "countNumber");
        return StringUtils.isEmpty(count) ? "" : count + "人加入";
    }

    @Override
    public String image(JsonObject item) {
        if (isFans()) {
            return text(item, "faceUrl");
        }
        // circleAvatar is preferred; imageUrl is the fallback when it is missing or empty.
        String avatar = text(item, "circleAvatar");
        return StringUtils.isEmpty(avatar) ? text(item, "imageUrl") : avatar;
    }

    @Override
    public void onClick(JsonObject item, int position) {
        if (isFans()) {
            ShareHelper.openUserHome(this, text(item, "uid"), 0, 0);
        } else {
            Intent intent = new Intent(this, SocialDetailsActivity.class);
            intent.putExtra("aid", text(item, "fileID"));
            startActivity(intent);
        }
    }

    private static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
