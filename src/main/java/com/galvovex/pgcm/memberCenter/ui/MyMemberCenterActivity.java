/*
 * Shows one of two lists of the user's own content in a shared frame layout. For collections it
 * swaps in a fragment; for comments it builds a ListView, fetches the comments in one request and
 * opens the commented article on a tap. The comments list is shared by the adapter, the click
 * handler and the request callback.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.ui.fragments.MyCollectFragment;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.hjq.toast.ToastUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's own items from the user centre, by "mctype": 1 my comments (a tap opens the article
 * commented on), 4 my collections (MyCollectFragment).
 */
public class MyMemberCenterActivity extends BaseActivity {

    private int mctype;
    private final ArrayList<HashMap<String, String>> comments = new ArrayList<>();

    @Override
    protected void readArguments(Bundle bundle) {
        // A missing "mctype" reads as 0.
        mctype = bundle.getInt("mctype");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comon;
    }

    @Override
    protected String getTitleText() {
        // 1 gets the comment title; every other value gets the collection title.
        return getString(mctype == 1 ? R.string.navigation_left_comment : R.string.navigation_left_collect);
    }

    @Override
    protected void initData() {
        // Only 4 loads MyCollectFragment; any other value builds the comment list.
        if (mctype == 4) {
            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved, where commit would throw.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.service_comon_fl, new MyCollectFragment()).commitAllowingStateLoss();
        } else {
            loadComments();
        }
    }

    private void loadComments() {
        final ListView listView = new ListView(this);
        ((ViewGroup) findViewById(R.id.service_comon_fl)).addView(listView);
        // SimpleAdapter keeps this same list, which is why the callback refills it in place
        // instead of assigning a new one.
        final SimpleAdapter adapter = new SimpleAdapter(this, comments, android.R.layout.simple_list_item_2,
                new String[]{"content", "topic"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> comment = comments.get(position);
                // Builds the map for ColumnNavigator from the comment: rootID becomes fileID and
                // topic becomes title.
                HashMap<String, String> article = new HashMap<>();
                article.put("fileID", ItemValues.getString(comment, "rootID"));
                article.put("title", ItemValues.getString(comment, "topic"));
                article.put("articleType", ItemValues.getString(comment, "articleType"));
                ColumnNavigator.openArticle(mContext, article, null);
            }
        });
        Account account = getAccountInfo();
        // A user who is not logged in sends an empty userID; lastFileID and rowNumber are sent as
        // fixed zeros.
        String url = ColumnApi.BASE_URL + "getMyCommentsDy?sid=" + ApiUrls.getCommonParams().get("sid")
                + "&userID=" + (account == null ? "" : account.getUid()) + "&lastFileID=0&rowNumber=0";
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                try {
                    // Clearing first keeps a repeated answer from doubling the rows.
                    comments.clear();
                    comments.addAll(ItemValues.parseList(json, "list"));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    ToastUtils.show(getString(R.string.network_error));
                }
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(getString(R.string.network_error));
            }
        });
    }
}
