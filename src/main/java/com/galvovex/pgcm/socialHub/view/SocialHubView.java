package com.galvovex.pgcm.socialHub.view;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.MemberGroupBean;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.socialHub.bean.DynamicSocialListBean;
import com.galvovex.pgcm.socialHub.bean.RecSocialListBean;

import java.util.ArrayList;

/**
 * View of the social feeds: the recommended circles, the first page of posts (onDataLoaded) and
 * further pages (onMoreDataLoaded), each with hasMore, the total and the last post's id.
 */
public interface SocialHubView extends BaseView {
    void getRecSocialListData(ArrayList<RecSocialListBean> recSocialList);

    void getNewData(ArrayList<RecSocialListBean> recList, String recTitle, boolean needRefresh, int position, int count);

    void getNextData(ArrayList<RecSocialListBean> recList, String recTitle, boolean needRefresh, int position, int count);

    void onDataLoaded(boolean hasMore, int total, int lastId, ArrayList<DynamicSocialListBean> posts,
                      ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> groups);

    void onMoreDataLoaded(boolean hasMore, int total, int lastId, ArrayList<DynamicSocialListBean> posts,
                          ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> groups);
}
