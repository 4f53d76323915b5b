package com.galvovex.pgcm.politicaldetail.view;

import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;

/** Told the counts of an article (reads, likes, comments, shares) once they are loaded. */
public interface ArticleStatListener {
    void getArticleStatCount(ArticalStatCountBean statCount);
}
