package com.galvovex.pgcm.home.ui.trade;

import android.content.Context;

import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;

/**
 * The banner of a recommendation (at most five articles): ColumnAdapter's cards, each as wide as the screen.
 */
public class ColumnBannerAdapter extends ColumnAdapter {

    public ColumnBannerAdapter(Context context, String recName, Integer columnId, List<RecSubColumn.RecArticlesBean> articles, Column column) {
        super(3, recName, columnId, context, articles, column);
    }

    @Override
    protected int cardWidth() {
        return DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30f);
    }
}
