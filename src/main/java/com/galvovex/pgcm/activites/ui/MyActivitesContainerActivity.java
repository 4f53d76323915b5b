/*
 * Paged list of the events the signed-in user signed up for. Rows are kept as raw JsonObject, and
 * every field is read through text(), so a missing field shows as empty instead of failing.
 * pageUrl builds each page's request, the title/desc/note/image overrides fill a row, and onClick
 * opens the event's detail screen.
 */
package com.galvovex.pgcm.activites.ui;

import android.os.Bundle;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.socialHub.SocialPagedListActivity;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * My events: the events the signed-in user signed up for (activity/getActiveList, mine=1), opened from the user
 * centre; a row opens the event. "columnName" is the screen's title.
 */
public class MyActivitesContainerActivity extends SocialPagedListActivity<JsonObject> {

    @Override
    protected void readArguments(Bundle bundle) {
        // Falls back to the my_activity string when no column name is passed.
        title = bundle.getString("columnName", getString(R.string.my_activity));
    }

    @Override
    protected String pageUrl(String lastId, int pageSize) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // Third argument 1 selects only the user's own events, and group -1 covers every group;
        // lastId is the paging cursor, converted to a number.
        return ApiUrls.getActiveListUrl(params.get("sid"), 0, 1, params.get("uid"), -1, number(lastId),
                params.get("deviceID"), params.get("source"), "");
    }

    @Override
    protected Type rowType() {
        return new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
    }

    @Override
    protected String rowId(JsonObject item) {
        // Gives the row's fileID as text, the same id that onClick opens.
        return text(item, "fileID");
    }

    @Override
    protected String emptyText() {
        return "还没有报名的活动";
    }

    @Override
    public String title(JsonObject item) {
        return text(item, "title");
    }

    @Override
    public String desc(JsonObject item) {
        return text(item, "activeAdress");
    }

    @Override
    public String note(JsonObject item) {
        return text(item, "startTime");
    }

    @Override
    public String image(JsonObject item) {
        // An empty pic1 becomes null, meaning the row has no image.
        return StringUtils.isEmpty(text(item, "pic1")) ? null : text(item, "pic1");
    }

    @Override
    public void onClick(JsonObject item, int position) {
        // Rows without activeListType open as type 0; the list's title is passed on along with the
        // event's sharePic.
        ColumnNavigator.openActivityDetail(this, text(item, "fileID"), item.has("activeListType") ? item.get("activeListType").getAsInt() : 0,
                null, "1", title, text(item, "sharePic"), null);
    }

    private static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        // Missing keys and JSON nulls read as ""; numbers come back as their text, so fileID 57
        // becomes "57".
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
