/*
 * Thin subclass of TvcastProgrammePresenter that always passes ReaderApplication.getInstace() as
 * the application argument, so callers give only the context, view and column id. All fetching and
 * detaching is inherited.
 */
package com.galvovex.pgcm.tvcast.presenter;

import android.content.Context;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.tvcast.view.TvcastProgrammeView;
import com.galvovex.pgcm.tvplayer.presenter.TvcastProgrammePresenter;

/**
 * 电视频道详情的 presenter：频道的节目单（getProgrammeList，同频道横幅页）交给页面，页面关闭时断开视图。
 */
public class TvcastDetailPresenter extends TvcastProgrammePresenter {

    public TvcastDetailPresenter(Context context, TvcastProgrammeView view, int columnId) {
        super(context, view, columnId, ReaderApplication.getInstace());
    }
}
