/*
 * Supplies list rows for news search results, where each result is a map of string values. Each
 * row shows the title with the search keyword highlighted, a formatted publish time, and an
 * article-type label on a colored badge. updateData swaps in a new list and keyword and asks the
 * list to redraw. getView reuses rows through a ViewHolder kept in each view's tag, and
 * ButterKnife fills the holder's fields. Colors come from theme state shared through the
 * application object, and getView can write a default theme color back into that state.
 */
package com.galvovex.pgcm.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.util.ColorUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchNewsAdapter extends BaseAdapter {

    private Context context;
    /**
     * This list is held by reference and replaced whole by the constructor and updateData. Every
     * position indexes straight into it.
     */
    public ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();

    /**
     * The keyword starts as an empty string. Only a null keyword skips the highlighting step in
     * getView.
     */
    private String searchKeyword;

    /**
     * Theme state is shared across the app. getView reads the gray flag and the color, and may
     * fill in themeColor.
     */
    private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;

    public SearchNewsAdapter(Context context, ArrayList<HashMap<String, String>> newsList) {
        this.context = context;
        this.newsList = newsList;
        this.searchKeyword = "";
    }

    /**
     * notifyDataSetChanged makes the list query getCount and getView again against the new list.
     */
    public void updateData(ArrayList<HashMap<String, String>> newsList, String searchKeyword) {
        this.newsList = newsList;
        this.searchKeyword = searchKeyword;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever updateData reorders or replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderVH;
        // A recycled view without a tag is treated like no view, so a fresh row is inflated and
        // tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item, parent, false);
            holderVH = new ViewHolder(convertView);
            convertView.setTag(holderVH);
        } else {
            holderVH = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> news = newsList.get(position);
        String newsTitle = ItemValues.getString(news, "title");
        String publishTimeStr = DateUtils.formatTime(ItemValues.getString(news, "publishTime"));

        if (searchKeyword != null) {
            String color = "";

            // Highlight colors are chosen in priority order: gray mode first, then a custom theme
            // color, then the theme_color resource. For example, if themeGray is 1, grey is used
            // even when themeColor is set.
            if (theme.themeGray == 1) {
                color = ColorUtils.toHexColor(context.getResources().getColor(R.color.one_key_grey));
            } else if (theme.themeColor != null) {
                color = theme.themeColor;
            } else {
                color = ColorUtils.toHexColor(context.getResources().getColor(R.color.theme_color));
            }
            // highlight the keyword literally, without treating it as a regular expression
            newsTitle = newsTitle.replace(searchKeyword, "<font color='" + color + "'>" + searchKeyword + "</font>");
        }

        // Html.fromHtml turns the inserted font tags into colored spans, so the title text is
        // parsed as HTML markup.
        holderVH.newsItemTitle.setText(Html.fromHtml(newsTitle));

        holderVH.time.setText(publishTimeStr);

        // Only codes 0 to 4, 6 and 99 set a label; any other code leaves the text unchanged.
        int articleType = ItemValues.getInt(news, "articleType");

        if (articleType == 0) {
            holderVH.tvArticleType.setText("图文");
        } else if (articleType == 1) {
            holderVH.tvArticleType.setText("图集");
        } else if (articleType == 2) {
            holderVH.tvArticleType.setText("视频");
        } else if (articleType == 3) {
            holderVH.tvArticleType.setText("专题");
        } else if (articleType == 4) {
            holderVH.tvArticleType.setText("链接");
        } else if (articleType == 6) {
            holderVH.tvArticleType.setText("直播");
        } else if (articleType == 99) {
            holderVH.tvArticleType.setText("数字报");
        }

        if (theme.themeGray == 1) {
            // The stroke and the fill get the same color, so the badge draws as one solid block.
            GradientDrawable btnBg = ((GradientDrawable) holderVH.tvArticleType.getBackground());
            btnBg.setStroke(1, context.getResources().getColor(R.color.one_key_grey));
            btnBg.setColor(context.getResources().getColor(R.color.one_key_grey));
        } else {
            GradientDrawable btnBg = ((GradientDrawable) holderVH.tvArticleType.getBackground());

            // If no theme color is stored yet, the default resource color is saved into the shared
            // theme. This gives Color.parseColor a hex value here and for later rows.
            if (theme != null && StringUtils.isEmpty(theme.themeColor)) {
                theme.themeColor = ColorUtils.toHexColor(context.getResources().getColor(R.color.theme_color));
            }
            btnBg.setStroke(1, Color.parseColor(theme.themeColor));
            btnBg.setColor(Color.parseColor(theme.themeColor));
        }

        return convertView;
    }

    /**
     * The fields are package-private so that the binder can assign them and clear them again.
     */
    static class ViewHolder {
        @BindView(R.id.news_item_title)
        TextView newsItemTitle;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.tv_article_type)
        TextView tvArticleType;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);   // 初始化ButterKnife
        }
    }
}
