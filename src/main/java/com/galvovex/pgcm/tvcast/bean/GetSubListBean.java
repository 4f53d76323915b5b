/*
 * Serializable holder, filled by Gson, for one group of recommendations in a column: its type and
 * name, plus the recommended sub-columns and articles.
 */
package com.galvovex.pgcm.tvcast.bean;

import com.galvovex.pgcm.bean.RecSubColumn;

import java.io.Serializable;
import java.util.List;

/**
 * 电视/广播栏目下的一组推荐：类型、名称、推荐的栏目或稿件。
 */
public class GetSubListBean implements Serializable {

    public int recType;
    public String recName;
    public List<RecSubColumn.RecSubsBean> recSubs;
    public List<RecSubColumn.RecArticlesBean> recArticles;
}
