/*
 * Looks up the three text views of a SearchNewsAdapter.ViewHolder by resource id in a source and
 * stores them in its fields. The unbind method sets each field back to null, so the holder no
 * longer refers to those views.
 */
package com.galvovex.pgcm.search;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SearchNewsAdapter$ViewHolder$$ViewBinder<T extends SearchNewsAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The found view must exist. The description string names the field in the error that is
        // raised when the id is absent.
        view = finder.findRequiredView(source, R.id.news_item_title, "field 'newsItemTitle'");
        target.newsItemTitle = finder.castView(view, R.id.news_item_title, "field 'newsItemTitle'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.tv_article_type, "field 'tvArticleType'");
        target.tvArticleType = finder.castView(view, R.id.tv_article_type, "field 'tvArticleType'");
    }


    public void unbind(T target) {
        target.newsItemTitle = null;
        target.time = null;
        target.tvArticleType = null;
    }
}
