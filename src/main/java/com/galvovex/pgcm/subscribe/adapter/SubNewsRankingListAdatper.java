/*
 * Backs a list of ranking rows with a list of article beans. The constructor and setData both swap
 * a null list for an empty one, so getCount, getItem and getView never see null. getView reuses
 * the recycled row when one is given, fills in the place, title, time and picture, and sets a
 * fresh click listener on each call because the row may now show another article. On a tap,
 * ClickGuard is checked first; then the article, turned into a map, goes to ColumnNavigator with
 * the activity.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.util.DateUtils;

import java.util.ArrayList;

/**
 * The articles of one ranking phase, in ranking order: place, title, picture and publish time; a
 * tap opens the article by its type.
 */
public class SubNewsRankingListAdatper extends BaseAdapter {

    /**
     * activity is only used to open the article; context inflates rows and drives Glide.
     */
    private final Activity activity;
    private final Context context;
    private ArrayList<RecSubColumn.RecSubsArticlesBean> articles;

    public SubNewsRankingListAdatper(Activity activity, Context context, ArrayList<RecSubColumn.RecSubsArticlesBean> articles) {
        this.activity = activity;
        this.context = context;
        this.articles = articles == null ? new ArrayList<RecSubColumn.RecSubsArticlesBean>() : articles;
    }

    public void setData(ArrayList<RecSubColumn.RecSubsArticlesBean> articles) {
        this.articles = articles == null ? new ArrayList<RecSubColumn.RecSubsArticlesBean>() : articles;
        // notifyDataSetChanged makes the list call getCount and getView again; without it the rows
        // keep showing the old list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public RecSubColumn.RecSubsArticlesBean getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once setData swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached (false), since the ListView attaches
            // the rows it gets back itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_news_ranking, parent, false);
        }
        // The place shown is the position plus one (position 0 shows 1), so the list must already
        // be in ranking order.
        final RecSubColumn.RecSubsArticlesBean article = articles.get(position);
        ((TextView) convertView.findViewById(R.id.ranking_num_tv)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.ranking_title_tv)).setText(article.title);
        ((TextView) convertView.findViewById(R.id.ranking_time_tv)).setText(DateUtils.formatTime(article.publishTime));
        ImageView image = (ImageView) convertView.findViewById(R.id.ranking_iv);
        // A null or empty pic1 hides the image view instead of leaving an empty slot.
        image.setVisibility(article.pic1 == null || article.pic1.isEmpty() ? View.GONE : View.VISIBLE);
        Glide.with(context).load(article.pic1).into(image);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article opens only when ClickGuard.isFastClick returns false.
                if (!ClickGuard.isFastClick()) {
                    // The bean is handed over as a map built by MapUtils.objectToMap; the third
                    // argument is null.
                    ColumnNavigator.openArticle(activity, MapUtils.objectToMap(article), null);
                }
            }
        });
        return convertView;
    }
}
