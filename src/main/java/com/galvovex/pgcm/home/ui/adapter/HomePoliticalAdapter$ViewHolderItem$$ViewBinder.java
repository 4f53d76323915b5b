/*
 * Copies six views, found by id in an inflated political item row, into the matching fields of a
 * HomePoliticalAdapter.ViewHolderItem, and unbind clears those same fields again. Each assignment
 * first looks the view up in source through ButterKnife's Finder, then casts it to the field's
 * declared type.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;

public class HomePoliticalAdapter$ViewHolderItem$$ViewBinder<T extends HomePoliticalAdapter.ViewHolderItem>  implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup passes the field name as its description. The Finder puts that name in the
     * exception it throws when the id is missing from source or the view has another class, so a
     * layout lacking any of these ids fails here rather than later with a null field.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.listPoliticalArticlesContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.list_political_articles_container, "field 'listPoliticalArticlesContainer'"), R.id.list_political_articles_container, "field 'listPoliticalArticlesContainer'");

        target.imgHomePoliticalItemHead = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.img_home_political_item_head, "field 'imgHomePoliticalItemHead'"), R.id.img_home_political_item_head, "field 'imgHomePoliticalItemHead'");
        target.tvHomePoliName = (TypefaceTextView)finder.castView((View)finder.findRequiredView(source,R.id.tv_home_poli_name,"field 'tvHomePoliName'"),R.id.tv_home_poli_name,"field 'tvHomePoliName'");
        target.tvHomePoliJob = (TypefaceTextView)finder.castView((View)finder.findRequiredView(source,R.id.tv_home_poli_job,"field 'tvHomePoliJob'"),R.id.tv_home_poli_job,"field 'tvHomePoliJob'");
        target.imgPoliticalImage = (ImageView)finder.castView((View)finder.findRequiredView(source,R.id.img_political_image,"field 'imgPoliticalImage'"),R.id.img_political_image,"field 'imgPoliticalImage'");
        target.tvPoliticalShowMoreTag = (TypefaceTextView)finder.castView((View)finder.findRequiredView(source,R.id.tv_political_show_more_tag,"field 'tvPoliticalShowMoreTag'"),R.id.tv_political_show_more_tag,"field 'tvPoliticalShowMoreTag'");
    }


    public void unbind(T target) {
        target.listPoliticalArticlesContainer = null;
        target.imgHomePoliticalItemHead = null;
        target.tvHomePoliName = null;
        target.tvHomePoliJob = null;
        target.imgPoliticalImage = null;
        target.tvPoliticalShowMoreTag = null;
    }
}
