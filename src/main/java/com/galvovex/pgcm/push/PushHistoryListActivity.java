/*
 * Shows the history of pushed articles in a list built in code inside the shared service layout.
 * initData wires a SimpleAdapter to the pushes list, then requests the history with the common
 * sid, uid, deviceID and source. On success the rows are replaced with the parsed "list" entries.
 * A tap hands that row's whole map to ColumnNavigator.openArticle.
 */
package com.galvovex.pgcm.push;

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
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The articles that were pushed to the app (getPushHistoryList), newest first; a tap opens one.
 */
public class PushHistoryListActivity extends BaseActivity {

    /**
     * Each row is one parsed item's fields. The adapter reads "title" and "publishTime", and the
     * whole map is passed on when the row is opened.
     */
    private final ArrayList<HashMap<String, String>> pushes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comon;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.push_history_title);
    }

    @Override
    protected void initData() {
        // The list is made here and added to the layout's container, since the layout has no list
        // of its own.
        ListView list = new ListView(this);
        ((ViewGroup) findViewById(R.id.service_comon_fl)).addView(list);
        // The title goes in the first line and the publish time in the second line of the
        // platform's two-line row.
        final SimpleAdapter adapter = new SimpleAdapter(this, pushes, android.R.layout.simple_list_item_2,
                new String[]{"title", "publishTime"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pushes is the adapter's own backing list, so position indexes the tapped row.
                ColumnNavigator.openArticle(mContext, pushes.get(position), null);
            }
        });
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String url = ApiUrls.getPushHistoryListUrl(params.get("sid"), 0, 0, params.get("uid"), params.get("deviceID"),
                params.get("source"), "");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                try {
                    // Each success replaces all rows rather than appending, so a repeated request
                    // does not duplicate entries.
                    pushes.clear();
                    pushes.addAll(ItemValues.parseList(json, "list"));
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A parse error shows the same network error toast as a failed request.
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
