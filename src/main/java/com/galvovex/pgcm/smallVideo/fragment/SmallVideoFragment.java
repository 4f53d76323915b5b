package com.galvovex.pgcm.smallVideo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.smallVideo.view.AliyunListPlayerView;

/**
 * The page of a short-video column ("小视频"): the column's videos one per screen in the swiping
 * player (AliyunListPlayerView), which plays the one in view and loads the next pages itself.
 */
public class SmallVideoFragment extends BaseFragment2 {

    private AliyunListPlayerView playerView;
    private Column column;
    private NewsListPresenter firstPage;

    public SmallVideoFragment() {
    }

    /** On the home's first column the page sits under the home's scrolling header (the views are not moved here). */
    public SmallVideoFragment(Toolbar toolbar, LinearLayout contentLayout, View appBarView, LinearLayout tabLayout, View bottomBar,
                              int dataOffset, View moreView) {
    }

    @Override
    protected void readArguments(Bundle bundle) {
        column = (Column) bundle.getSerializable("column");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        playerView = new AliyunListPlayerView(inflater.getContext(), null);
        return playerView;
    }

    @Override
    protected void initData() {
        playerView.setColumn(column);
        playerView.setCurrentColumn(column);
        if (column != null) {
            firstPage = new NewsListPresenter(context, playerView, column, 0);
            firstPage.start();
        }
    }

    @Override
    protected void onUserVisible() {
        playerView.resumePlayback();
    }

    @Override
    protected void onUserInvisible() {
        playerView.pausePlayback();
    }

    @Override
    public void onDestroyView() {
        if (firstPage != null) {
            firstPage.release();
        }
        playerView.releasePlayer();
        super.onDestroyView();
    }
}
