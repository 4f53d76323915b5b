/*
 * Lists what the signed-in user follows under three tabs: users, circles and reporters. Rows are
 * raw JsonObjects fed into the shared paged list of SocialPagedListActivity. The tab field is the
 * state every callback reads: pageUrl picks the endpoint by it, and rowId, title, desc, image and
 * onClick pick their JSON keys by it. Rows fetched under one tab are therefore only read correctly
 * while that tab stays selected, so a tab switch clears the rows and reloads before anything is
 * drawn with the new keys.
 */
package com.galvovex.pgcm.socialHub;

import android.content.Intent;
import android.os.Bundle;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the signed-in user follows (我的关注), in tabs: users (getUserRelationList, type follow; a row opens the user's
 * social page), circles (socialCircle/getSocialCircleList with "isMyFollow"; a row opens the circle) and
 * reporters (userReport/getUserReportList with isMyFollow=1; a row opens the reporter's page). "ReporterPageType" 1
 * opens on the reporters' tab.
 */
public class FollowViewPagerListActivity extends SocialPagedListActivity<JsonObject> {
    /**
     * Tab positions must match the order the tabs are added in initViews, because onTabSelected
     * stores the clicked tab's position directly into tab.
     */
    private static final int TAB_USERS = 0;
    private static final int TAB_CIRCLES = 1;
    private static final int TAB_REPORTERS = 2;

    private int tab = TAB_USERS;
    /**
     * Only the circle request sends this flag; the reporters' URL appends isMyFollow=1 itself.
     */
    private int isMyFollow = 1;

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // The empty check keeps a title that the base class's readArguments already took from the
        // caller.
        if (StringUtils.isEmpty(title)) {
            title = "我的关注";
        }
        isMyFollow = bundle.getInt("isMyFollow", 1);
        // Only the value 1 opens on the reporters' tab; any other value, or none, starts on users,
        // and no argument opens on circles.
        tab = bundle.getInt("ReporterPageType", 0) == 1 ? TAB_REPORTERS : TAB_USERS;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // the tabs go over the list of the common layout (social_paged_list_activity)
        TabLayout tabs = new TabLayout(this);
        android.view.View list = findViewById(R.id.social_list_refresh);
        android.view.ViewGroup parent = (android.view.ViewGroup) list.getParent();
        // Inserting at the list's own index puts the tab bar directly above the list inside the
        // same parent, pushing the list down one slot.
        parent.addView(tabs, parent.indexOfChild(list), new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // The second argument selects the tab matching the tab field from readArguments; the
        // listener is only added afterwards, so this initial selection does not reach
        // onTabSelected or trigger a reload.
        tabs.addTab(tabs.newTab().setText("用户"), tab == TAB_USERS);
        tabs.addTab(tabs.newTab().setText("圈子"), tab == TAB_CIRCLES);
        tabs.addTab(tabs.newTab().setText("记者"), tab == TAB_REPORTERS);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                tab = selected.getPosition();
                // Old rows are cleared and the adapter is told before reload, so rows of the
                // previous tab are never bound with the new tab's keys; a user row read for
                // "title" would otherwise show blank.
                items.clear();
                adapter.notifyDataSetChanged();
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
    }

    @Override
    protected String pageUrl(String lastId, int pageSize) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // pageSize fills two argument slots in the circle and user calls, and lastId is converted
        // with number() for all three endpoints.
        switch (tab) {
            case TAB_CIRCLES:
                return ApiUrls.getSocialCircleListUrl(params.get("sid"), params.get("uid"), pageSize, number(lastId), pageSize, 0, isMyFollow);
            case TAB_REPORTERS:
                return ApiUrls.getUserReportListUrl(params.get("sid"), params.get("uid"), number(lastId), pageSize, "",
                        params.get("deviceID"), params.get("source"), "") + "&isMyFollow=1";
            default:
                return ApiUrls.getUserRelationListUrl(params.get("sid"), params.get("uid"), "", "follow", pageSize, number(lastId), pageSize);
        }
    }

    @Override
    protected Type rowType() {
        // Each page is parsed as a list of bare JsonObjects, so one row type can carry the three
        // different record shapes.
        return new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
    }

    @Override
    protected String rowId(JsonObject item) {
        // The id key depends on the tab: fileID for circles, reportId for reporters, uid for
        // users.
        return text(item, tab == TAB_CIRCLES ? "fileID" : tab == TAB_REPORTERS ? "reportId" : "uid");
    }

    @Override
    protected String emptyText() {
        return "还没有关注";
    }

    @Override
    public String title(JsonObject item) {
        return text(item, tab == TAB_CIRCLES ? "title" : tab == TAB_REPORTERS ? "reportName" : "nickName");
    }

    @Override
    public String desc(JsonObject item) {
        return text(item, tab == TAB_CIRCLES ? "description" : tab == TAB_REPORTERS ? "des" : "userDes");
    }

    @Override
    public String note(JsonObject item) {
        // No tab shows a secondary note line.
        return "";
    }

    @Override
    public String image(JsonObject item) {
        return text(item, tab == TAB_CIRCLES ? "imageUrl" : tab == TAB_REPORTERS ? "pic" : "faceUrl");
    }

    @Override
    public void onClick(JsonObject item, int position) {
        if (tab == TAB_CIRCLES) {
            Intent intent = new Intent(this, SocialDetailsActivity.class);
            intent.putExtra("aid", text(item, "fileID"));
            startActivity(intent);
        } else if (tab == TAB_REPORTERS) {
            Intent intent = new Intent(this, ReporterViewPagerDetailsActivity.class);
            // Gson maps the whole JSON row onto BaoLiaoReporterBean by field name, so the reporter
            // page receives the fields the list returned.
            intent.putExtra("currentReporterBean", new Gson().fromJson(item, BaoLiaoReporterBean.class));
            startActivity(intent);
        } else {
            // Type 0 and tab 0 open the user's page on its first list and tab.
            ShareHelper.openUserHome(this, text(item, "uid"), 0, 0);
        }
    }

    /**
     * Missing keys and JSON nulls both read as "", so a row lacking a field shows a blank;
     * primitives come back as text, e.g. the number 12 becomes "12".
     */
    private static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
