/*
 * Shows a channel's programme list for one day in a window anchored to the bottom, holding a plain
 * ListView of rows in the form "start time  title". onCreate reads the column id, date and height
 * from the intent, then asks a TvcastProgrammePresenter for that day. The presenter's
 * initTvcastListData callback refills the two parallel lists and refreshes the adapter. A tap
 * posts a TvChannelUpdateEvent with the column, programme id, date, live flag, programme and whole
 * list, then closes the window, and onDestroy detaches the presenter.
 */
package com.galvovex.pgcm.tvcast.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.tvcast.bean.TvcastProgrammeBean;
import com.galvovex.pgcm.tvcast.view.TvcastProgrammeView;
import com.galvovex.pgcm.tvplayer.presenter.TvcastProgrammePresenter;
import com.galvovex.pgcm.ReaderApplication;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 电视频道的节目单弹层（从屏幕下方升起，高 "dialogHeight"）：点一个节目，发 TvChannelUpdateEvent 让频道页播放它。
 */
public class TvMeunDialogActivity extends AppCompatActivity implements TvcastProgrammeView {

    private int columnId;
    private String date;
    /**
     * Kept index-aligned with titles: the adapter shows titles, and a tap on row n reads the
     * programme at index n here.
     */
    private final ArrayList<TvcastProgrammeBean.SvaListBean> programmes = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TvcastProgrammePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        columnId = getIntent().getIntExtra("columnID", 0);
        date = getIntent().getStringExtra("currentPlayingDate");
        // When the intent has no date and the autoCheckToCurrentTimeMenu flag is set, today's date
        // is used. Otherwise a null date reaches the presenter, which sends an empty date
        // parameter and falls back to the first day in the reply.
        if (TextUtils.isEmpty(date) && getIntent().getBooleanExtra("autoCheckToCurrentTimeMenu", false)) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()); // 未选过节目时打开今天的节目单
        }
        int height = getIntent().getIntExtra("dialogHeight", 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A missing, zero or negative dialogHeight makes the window wrap its content.
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TvcastProgrammeBean.SvaListBean programme = programmes.get(position);
            // The fourth argument is always 0 here, and the live flag is true only when the
            // programme's status is 1.
            EventBus.getDefault().post(new EventMessages.TvChannelUpdateEvent(columnId, programme.id, date, 0, programme.status == 1,
                    programme, programmes));
            finish();
        });
        setContentView(listView);
        presenter = new TvcastProgrammePresenter(this, this, columnId, ReaderApplication.getInstace());
        presenter.getProgrammeList(0, columnId, date);
    }

    @Override
    public void initTvcastProData(ArrayList<TvcastProgrammeBean> proList) {
    }

    @Override
    public void initTvcastListData(List<TvcastProgrammeBean.SvaListBean> svaList, int position) {
        programmes.clear();
        programmes.addAll(svaList);
        titles.clear();
        for (TvcastProgrammeBean.SvaListBean programme : svaList) {
            titles.add(programme.startTime + "  " + programme.title);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void emptyData() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    protected void onDestroy() {
        // After detaching, a late reply from the presenter does nothing, because the presenter
        // checks for a null view before calling back into this activity.
        presenter.detachView();
        super.onDestroy();
    }
}
