/*
 * Shows the first page of the columns the user subscribes to. initViews binds SubMyListAdapter to
 * dataList, and initData asks MySubPresenter for the page. The reply comes back through
 * getMySubscribe, which parses the JSON, rebuilds dataList in place as string maps and notifies
 * the adapter.
 */
package com.galvovex.pgcm.subscribe.ui;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.presenter.list.MySubPresenter;
import com.galvovex.pgcm.presenter.view.MySubView;
import com.galvovex.pgcm.subscribe.adapter.SubMyListAdapter;
import com.galvovex.pgcm.subscribe.bean.MySubscribeBean;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订阅, the second tab of SubListTabBarFragment: the columns the user subscribes to (the first page of MySubPresenter,
 * rows as MySubActivityK shows them with SubMyListAdapter).
 */
public class SubscribedFragment extends BaseFragment2 implements MySubView {

    /**
     * final and filled in place: the adapter holds this list object, so the list must be cleared
     * and refilled, never replaced.
     */
    private final ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private SubMyListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_my_list;
    }

    @Override
    protected void initViews() {
        adapter = new SubMyListAdapter(dataList, context, activity);
        ListViewOfNews listView = getView().findViewById(R.id.sub_my_lv);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Asks for the first page: the arguments are passed as they stand, starting from 0.
        new MySubPresenter(this).loadSubPage(0, 0, "0", "", "0");
    }

    @Override
    public void getMySubscribe(String json) {
        // An empty reply skips parsing; a malformed one throws from Gson here.
        MySubscribeBean bean = StringUtils.isEmpty(json) ? null : MySubscribeBean.objectFromData(json);
        // A failed reply, or an adapter not yet made, leaves the list as it was.
        if (bean == null || !bean.isSuccess || adapter == null) {
            return;
        }
        dataList.clear();
        for (MySubscribeBean.SublistBean column : bean.sublist) {
            HashMap<String, String> item = new HashMap<>();
            // Concatenation turns the int id into a string, so 42 becomes "42".
            item.put("columnID", "" + column.columnID);
            item.put("imgUrl", StringUtils.safe(column.imgUrl));
            item.put("columnName", StringUtils.safe(column.columnName));
            item.put("isUserSubscribe", StringUtils.safe(column.isUserSubscribe));
            item.put("userID", StringUtils.safe(column.userID));
            item.put("description", StringUtils.safe(column.description));
            // updateTime is stored under the key time, not under its own name.
            item.put("time", StringUtils.safe(column.updateTime));
            dataList.add(item);
        }
        // Without this, the list keeps drawing the old rows even though dataList has changed.
        adapter.notifyDataSetChanged();
    }
}
