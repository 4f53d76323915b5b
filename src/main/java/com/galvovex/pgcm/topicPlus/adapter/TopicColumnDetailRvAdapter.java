package com.galvovex.pgcm.topicPlus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.pgcm.common.AskBarDetailView;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailMainInfoResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussDetailActivity;

import java.util.ArrayList;

/**
 * The discussions of a topic page (话题详情, and a topic column's page): the rows of {@link DetailTopicRVListAdapter}
 * (author, text, pictures, praise) for the topic info; a row opens the discussion (TopicDiscussDetailActivity) unless
 * an item listener is set. The rows hold no player: {@link #getPlayerView()} is null and the video calls do nothing.
 * popupView / menuView are the row's pop-up menu when one is open (none in these rows).
 */
public class TopicColumnDetailRvAdapter extends DetailTopicRVListAdapter {
    public View popupView;
    public View menuView;
    private final Activity activity;
    private final int[] listLocation;
    private final String columnName;
    private final int detailType;
    private TopicDetailMainInfoResponse topicInfo;
    private TopicDiscussContentResponse.ConfigEntity config;

    /** The topic column's page: detailType 1 = with the collapsing header, 2 = compact. */
    public TopicColumnDetailRvAdapter(int[] listLocation, Activity activity, Context context, AskBarDetailView praiseCallback,
                                      TopicDetailMainInfoResponse topicInfo, ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList,
                                      String columnName, int detailType) {
        super(activity, context, praiseCallback, discussList);
        this.activity = activity;
        this.listLocation = listLocation;
        this.topicInfo = topicInfo;
        this.columnName = columnName;
        this.detailType = detailType;
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openDiscussion(position);
            }
        });
    }

    /** The topic screen (话题详情); isDetailPage is true there, topicTop its header kind. */
    public TopicColumnDetailRvAdapter(int[] listLocation, Activity activity, Context context, AskBarDetailView praiseCallback,
                                      TopicDetailMainInfoResponse topicInfo, ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList,
                                      String columnName, boolean isDetailPage, int topicTop) {
        this(listLocation, activity, context, praiseCallback, topicInfo, discussList, columnName, topicTop);
    }

    public void setTopicInfo(TopicDetailMainInfoResponse topicInfo) {
        this.topicInfo = topicInfo;
    }

    public void setMainInfo(TopicDetailMainInfoResponse mainInfo) {
        this.topicInfo = mainInfo;
    }

    public TopicDetailMainInfoResponse getTopicInfo() {
        return topicInfo;
    }

    /** The topic's wording (follow, hint ...) as the discussion list's reply gives it. */
    public void setConfig(TopicDiscussContentResponse.ConfigEntity config) {
        this.config = config;
    }

    public TopicDiscussContentResponse.ConfigEntity getConfig() {
        return config;
    }

    public int[] getListLocation() {
        return listLocation;
    }

    public int getDetailType() {
        return detailType;
    }

    /** The player of the row playing a video: none in these rows. */
    public AliyunVodPlayerView getPlayerView() {
        return null;
    }

    /** Puts the player back into its row after full screen: nothing to do, the rows hold no player. */
    public void restorePlayerView(AliyunVodPlayerView playerView) {
    }

    /** Stops a row's video: nothing to do, the rows hold no player. */
    public void resetVideo() {
    }

    private void openDiscussion(int position) {
        if (activity == null || discussList == null || position < 0 || position >= discussList.size()) {
            return;
        }
        TopicDetailDiscussListResponse.ListEntity discuss = discussList.get(position);
        Intent intent = new Intent(activity, TopicDiscussDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("discussID", discuss.getDiscussID());
        bundle.putString("topicID", "" + discuss.getTopicID());
        if (topicInfo != null) {
            bundle.putString("topicTitle", topicInfo.getTitle());
        }
        bundle.putString("columnFullName", columnName);
        bundle.putBoolean("isFromTopicDetail", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
