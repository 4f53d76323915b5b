/*
 * Lists the system messages by building a ListView in code inside the shared container and binding
 * a SimpleAdapter to the messages list. initData creates the presenter and asks for the full list,
 * and getMsgDetails replaces the list's contents and refreshes. A tap tells the server through
 * markRead, marks the local map as read and shows the message in a dialog.
 */
package com.galvovex.pgcm.systemMsg;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.activites.bean.MsgListBean;
import com.galvovex.pgcm.activites.view.MsgListView;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.systemMsg.presenter.SystemMsgPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's system messages: title and time in a list; a tap shows the message and marks it read.
 */
public class SystemMsgActivity extends BaseActivity implements MsgListView {

    /**
     * final and refilled in place, since the SimpleAdapter keeps this same list object.
     */
    private final ArrayList<HashMap<String, String>> messages = new ArrayList<>();
    private SimpleAdapter adapter;
    private SystemMsgPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comon;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.system_msg_title);
    }

    @Override
    protected void initViews() {
        ListView list = new ListView(this);
        ((ViewGroup) findViewById(R.id.service_comon_fl)).addView(list);
        // The from keys and to ids pair by index: title goes to text1 and createTime to text2.
        adapter = new SimpleAdapter(this, messages, android.R.layout.simple_list_item_2, new String[]{"title", "createTime"},
                new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gets the map itself from the list, so the isRead change below lands in the
                // shared list.
                HashMap<String, String> msg = messages.get(position);
                presenter.markRead(ItemValues.getString(msg, "msgID"));
                // Set locally without waiting for the markRead reply; the row looks the same
                // afterwards, because the adapter shows only title and createTime.
                msg.put("isRead", "1");
                new AlertDialog.Builder(mContext).setTitle(ItemValues.getString(msg, "title"))
                        .setMessage(ItemValues.getString(msg, "content")).setPositiveButton(R.string.base_sure, null).show();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new SystemMsgPresenter(this, this);
        presenter.loadMsgList(false);
    }

    @Override
    public void getUnReadIdList(ArrayList<String> ids) {
    }

    @Override
    public void getMsgDetails(MsgListBean msgListBean) {
        messages.clear();
        // clear followed by addAll replaces the whole content, so a reload never duplicates rows.
        messages.addAll(msgListBean.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so replies that arrive after the screen closes find a
        // null view and stop.
        presenter.detachView();
        super.onDestroy();
    }
}
