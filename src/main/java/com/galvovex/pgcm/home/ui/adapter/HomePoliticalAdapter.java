/*
 * Backs a ListView with two kinds of row: a rolling header banner built from the header entries,
 * and column rows whose data arrives as JSON strings under each item's "column" and optional
 * "list" keys. The constructors and refreshData store the row and header lists as given and read
 * the hideReadCount flag from a JSON config; the constructors also pick placeholder images from
 * theme files under AppPaths.rootPath or from bundled drawables. getView reuses rows by a type tag
 * and parses the column JSON into a string map to choose which images and labels show. It also
 * inlines linked article titles that open detail screens by article type. A row tap turns the same
 * JSON into a NewColumn through parseColumn and starts a detail or list activity.
 * startHeaderScroll and stopHeaderScroll only act after getView has built a header row.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.political.HomePoliticalDetailActivity;
import com.galvovex.pgcm.home.ui.political.HomePoliticalListActivity;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.HeaderItemListener;
import com.galvovex.pgcm.widget.NewHeaderView;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.common.util.ViewGrayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePoliticalAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows shown by the list, one string map each; a map whose "type" entry is "title" renders as
     * the header banner, any other map as a column row. The reference passed in is kept, not
     * copied, and refreshData swaps it for a new one.
     */
    ArrayList<HashMap<String,String>> items = new ArrayList<>();
    /**
     * Entries for the header banner, handed to NewHeaderView; the header row is only filled when
     * this list is non-null and non-empty.
     */
    ArrayList<HashMap<String, String>> headerItems = new ArrayList<>();
    /**
     * Holder of the header row most recently built or reused by getView; the scroll start and stop
     * methods reach the banner through it.
     */
    private HeaderHolder headerHolder;
    /**
     * View type codes returned by getItemViewType and stored on each row under R.id.WHAT_TYPE_TAG;
     * they must stay in the range 0 to getViewTypeCount() - 1.
     */
    private static final int WHAT_HEADER = 0;
    private static final int WHAT_TYPE_ITEM = 1;
    /**
     * Style code passed straight to the NewHeaderView constructor.
     */
    private int headerStyle = 0;

    /**
     * Set to true when the JSON config holds hideReadCount equal to 1, then passed to
     * NewHeaderView when a header row is built.
     */
    private boolean hideReadCount = false;

    /**
     * Recomputed at the start of each getView: when the theme's isWiFi flag is on, it is true only
     * while WiFi is connected, otherwise it is always true. When false, rows load bundled
     * drawables in place of remote image URLs.
     */
    private boolean allowImageLoad = true;

    /**
     * Placeholder for the wide image shown in multi-policy rows.
     */
    private Drawable placeholderDrawable;
    /**
     * Placeholder for the round head image shown in single-policy rows.
     */
    private Drawable headDrawable;
    /**
     * The application context cast to ThemeData; read for the read-count, placeholder image,
     * WiFi-only and gray-theme flags.
     */
    private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;

    /**
     * Raw JSON config; the only key this class reads from it is hideReadCount.
     */
    private String jsonConfig;

    /**
     * Column passed to NewHeaderView; the second constructor and refreshData also read its
     * showColRead field.
     */
    private Column column;

    /**
     * Leaves the column field null, so header rows built later receive a null column. Otherwise it
     * does the same setup as the other constructor: keep the lists, read the config flag, choose
     * the placeholder drawables.
     */
    public HomePoliticalAdapter(Context context, ArrayList<HashMap<String, String>> items, ArrayList<HashMap<String, String>> headerItems, String newJsonConfig, int newHeaderStyle) {
        this.context = context;
        this.items = items;
        this.headerItems = headerItems;
        jsonConfig = newJsonConfig;
        headerStyle = newHeaderStyle;
        // getInt throws JSONException when the key is missing or not a number, and the catch
        // leaves hideReadCount false; for example {} gives false and {"hideReadCount":1} gives
        // true.
        if(!StringUtils.isEmpty(jsonConfig)){
            try {
                JSONObject jo = new JSONObject(jsonConfig);
                if(1==jo.getInt("hideReadCount")){
                    hideReadCount=true;
                }
            } catch (Exception e) {
            }
        }
        int isLivingShowVideo = 0;
        try {
            isLivingShowVideo = Integer.parseInt(ReaderApplication.getInstace()
                    .getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {
        }
        String isShowArticleDefaultImage = context.getResources().getString(
                R.string.isShowArticleDefaultImage);// 是否开启栏目圆列表预览图

        String isShowReadCount = context.getString(R.string.isShowReadCount);// 判断是否显示阅读数量
        if (theme != null && theme.isHideAllReadCount) {// ------说明：
            // 某些主题是隐藏所有
            // 阅读量(不显示头部、也不显示列表阅读量)
        } else {
            if (theme != null && !theme.isHideAllReadCount) {
                if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) { // ------设置为
                    // 0不显示
                } else {

                }
            } else {
                if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) { // ------设置为
                    // 0不显示
                }
            }
        }

        // The theme placeholder is used only when the theme names a placeholder image and
        // bitmap_md31.png exists under the root path; if either check fails, the bundled holder_31
        // drawable is used.
        if (theme != null && !StringUtils.isEmpty(theme.placeholderImg)
                && new File(AppPaths.rootPath + "/bitmap_md31.png").exists()) {
            placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md31.png"));
        } else {
            placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_31);
        }
        // Same rule for the head placeholder, with bitmap_md34.png and the bundled
        // new_home_political_head drawable.
        if (theme != null && !StringUtils.isEmpty(theme.placeholderImg)
                && new File(AppPaths.rootPath + "/bitmap_md34.png").exists()) {
            headDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md34.png"));
        } else {
            headDrawable = context.getResources().getDrawable(R.drawable.new_home_political_head);
        }
    }
    /**
     * Same setup as the first constructor, but it also keeps the column. When a theme exists and
     * does not hide all read counts, the column's showColRead is read here, so the column must not
     * be null in that case.
     */
    public HomePoliticalAdapter(Context context, ArrayList<HashMap<String, String>> items, ArrayList<HashMap<String, String>> headerItems, String newJsonConfig, int newHeaderStyle, Column column) {
        this.context = context;
        this.items = items;
        this.headerItems = headerItems;
        jsonConfig = newJsonConfig;
        headerStyle = newHeaderStyle;
        this.column = column;
        if(!StringUtils.isEmpty(jsonConfig)){
            try {
                JSONObject jo = new JSONObject(jsonConfig);
                if(1==jo.getInt("hideReadCount")){
                    hideReadCount=true;
                }
            } catch (Exception e) {
            }
        }
        int isLivingShowVideo = 0;
        try {
            isLivingShowVideo = Integer.parseInt(ReaderApplication.getInstace()
                    .getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {
        }
        String isShowArticleDefaultImage = context.getResources().getString(
                R.string.isShowArticleDefaultImage);// 是否开启栏目圆列表预览图

        String isShowReadCount = context.getString(R.string.isShowReadCount);// 判断是否显示阅读数量
        if (theme != null && theme.isHideAllReadCount) {// ------说明：
            // 某些主题是隐藏所有
            // 阅读量(不显示头部、也不显示列表阅读量)
        } else {
            if (theme != null && !theme.isHideAllReadCount) {
                if (!StringUtils.isEmpty(column.showColRead) && column.showColRead.equals("1")){
                }else if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) { // ------设置为
                    // 0不显示
                } else {

                }
            } else {
                if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) { // ------设置为
                    // 0不显示
                }
            }
        }

        if (theme != null && !StringUtils.isEmpty(theme.placeholderImg)
                && new File(AppPaths.rootPath + "/bitmap_md31.png").exists()) {
            placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md31.png"));
        } else {
            placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_31);
        }
        if (theme != null && !StringUtils.isEmpty(theme.placeholderImg)
                && new File(AppPaths.rootPath + "/bitmap_md34.png").exists()) {
            headDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md34.png"));
        } else {
            headDrawable = context.getResources().getDrawable(R.drawable.new_home_political_head);
        }
    }

    /**
     * Does nothing until getView has built a header row. The delay comes from the
     * headrViewIsAutoScrollTime string resource, and Integer.parseInt throws NumberFormatException
     * if that string is not an integer.
     */
    public void startHeaderScroll() {
        if (headerHolder != null && headerHolder.headerView != null) {
            int delayTime = Integer.parseInt(context.getResources().getString(R.string.headrViewIsAutoScrollTime));
            headerHolder.headerView.rollPagerView.setPlayDelay(delayTime);
        }
    }

    /**
     * Pauses the header's roll pager; like the start method, it is skipped while no header row
     * exists.
     */
    public void stopHeaderScroll() {
        if (headerHolder != null && headerHolder.headerView != null) {
            headerHolder.headerView.rollPagerView.pause();// 停止循环滚动头部
        }
    }


    /**
     * The header entry is one of the items, so it is counted here, not added on top.
     */
    @Override
    public int getCount() {
        return items.size() ;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order and change when refreshData
        // replaces the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type for the header banner and one for column rows, matching WHAT_HEADER and
        // WHAT_TYPE_ITEM.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: {"type":"title"} gives WHAT_HEADER, while {"type":"news"} or a map without
        // "type" gives WHAT_TYPE_ITEM.
        if(items.get(position).containsKey("type") &&items.get(position).get("type").equals("title")){
            return WHAT_HEADER;
        }else{
            return WHAT_TYPE_ITEM;
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Checked on every call so that a change in connection applies to rows bound after it.
        if (theme != null && theme.isWiFi)
            allowImageLoad = NetworkUtils.isWifiConnected(context);
        else
            allowImageLoad = true;
        View rowView = convertView;
        ViewHolderItem item = null;
        int type = WHAT_TYPE_ITEM;
        // On reuse, the type comes from the view's own tag, not from the position. This relies on
        // ListView passing back a recycled view of the same view type, which getViewTypeCount and
        // getItemViewType make possible.
        if (convertView != null && convertView.getTag() != null) {
            type = (Integer)convertView.getTag(R.id.WHAT_TYPE_TAG);
            switch (type) {
                case WHAT_HEADER:
                    // Reusing a header row also repoints the shared headerHolder, so the scroll
                    // methods act on the header currently on screen.
                    headerHolder = (HeaderHolder) convertView.getTag();
                    break;
                case WHAT_TYPE_ITEM:
                    item = (ViewHolderItem) rowView.getTag();
                    break;
                default:
            }
        } else {
            // create a new row view for the item type
            type = getItemViewType(position);
            // 0 and 1 here are the values of WHAT_HEADER and WHAT_TYPE_ITEM.
            if ( type == 0 ) {
                // The banner's ratio is parsed from the headrViewRatio string resource as a
                // double; the header count, style, hideReadCount and column are the values current
                // at build time.
                NewHeaderView headerView = new NewHeaderView(context, headerItems.size(), headerStyle, Double.valueOf(Double.parseDouble(context.getResources().getString(R.string.headrViewRatio))), hideReadCount, column, new HeaderItemListener() {
                    @Override
                    public void onItemClick(HashMap<String, String> item) {

                    }
                });
                rowView = headerView;
                headerHolder = new HeaderHolder();
                headerHolder.headerView = headerView;
                // Both tags are needed: the default tag holds the holder and the keyed tag holds
                // the type, and the reuse branch above reads both.
                rowView.setTag(headerHolder);
                rowView.setTag(R.id.WHAT_TYPE_TAG,type);
            } else if ( type == 1 ) {
                rowView = LayoutInflater.from(context).inflate(R.layout.home_political_list_item, parent, false);

                item = new ViewHolderItem(rowView);

                rowView.setTag(item);
                rowView.setTag(R.id.WHAT_TYPE_TAG,type);
            }
        }
        switch (type) { // Set the display style of the view according to the
            // type
            case WHAT_HEADER:
                // The header data is pushed on every bind, not only at build time, so a refresh
                // with new header entries reaches a reused banner.
                if (headerItems != null && headerItems.size() > 0) {
                    headerHolder.headerView.setHeaderData(headerItems);
                    headerHolder.headerView.setHeaderCount(headerItems.size());
                }
                break;
            case WHAT_TYPE_ITEM:
                // Column rows: "column" is a JSON object string, and every key in it is copied
                // into columnMap with its value turned into a string, e.g.
                // {"columnName":"A","columnID":12} becomes {"columnName":"A","columnID":"12"}.
                HashMap<String, String> map = items.get(position);
                HashMap<String, String> columnMap = new HashMap<>();
                if ( map != null && map.containsKey("column") ) {
                    String columnString = map.get("column");
                    if ( !StringUtils.isEmpty(columnString) ) {
                        try {
                            JSONObject object = new JSONObject(columnString);
                            Iterator iterator = object.keys();
                            String key;
                            while (iterator.hasNext()) {
                                key = String.valueOf(iterator.next());
                                columnMap.put(key, object.get(key).toString());
                            }
                            // The columnName, description, keyword and imgUrl values are read with
                            // toString() on the map value, so the column JSON must carry each of
                            // these keys.
                            if ( !StringUtils.isEmpty(columnMap.get("columnName").toString()) ) {
                                item.tvHomePoliName.setText(columnMap.get("columnName").toString());
                            }else {
                                item.tvHomePoliName.setText("");
                            }
                            if ( !StringUtils.isEmpty(columnMap.get("description").toString()) ) {
                                item.tvHomePoliJob.setText(columnMap.get("description").toString());
                            }else{
                                item.tvHomePoliJob.setText("");
                            }
                            // The keyword picks the layout: empty gives the head image only.
                            // Otherwise the keyword must be a JSON object; showSubPolicy 1 gives
                            // the wide image with the more tag hidden, any other value gives the
                            // head image plus the more tag, and a keyword that does not parse
                            // falls to the catch below.
                            String keyword = columnMap.get("keyword").toString();
                            if ( StringUtils.isEmpty(keyword) ) {
                                item.imgPoliticalImage.setVisibility(View.GONE);
                                if ( !StringUtils.isEmpty(columnMap.get("imgUrl").toString()) ) {
                                    item.imgHomePoliticalItemHead.setVisibility(View.VISIBLE);
                                    // Without image loading, the bundled head drawable is loaded
                                    // in place of the URL, so the row still shows a head image.
                                    if (!allowImageLoad) {
                                        Glide.with(context).load(R.drawable.new_home_political_head).placeholder(headDrawable).dontAnimate().into(item.imgHomePoliticalItemHead);
                                    } else {
                                        Glide.with(context).load(columnMap.get("imgUrl").toString()).placeholder(headDrawable).dontAnimate().into(item.imgHomePoliticalItemHead);
                                        // A themeGray value of 1 applies the gray filter to the
                                        // image view right after the load is requested.
                                        if(1==theme.themeGray){
                                            ViewGrayUtils.setGray(item.imgHomePoliticalItemHead);
                                        }
                                    }
                                }else{
                                    item.imgHomePoliticalItemHead.setVisibility(View.GONE);
                                }
                            } else {
                                try {
                                    JSONObject jo = new JSONObject(keyword);
                                    // getInt throws when showSubPolicy is missing, which ends in
                                    // the catch below and renders the row like a single policy.
                                    if(1==jo.getInt("showSubPolicy")){// 1表示继续显示多个政务list;0:表示只显示单个政务详情
                                        //显示多个政务
                                        item.imgHomePoliticalItemHead.setVisibility(View.GONE);
                                        item.tvPoliticalShowMoreTag.setVisibility(View.GONE);
                                        item.imgPoliticalImage.setVisibility(View.VISIBLE);

                                        if ( !StringUtils.isEmpty(columnMap.get("imgUrl").toString()) ) {
                                            if (!allowImageLoad) {
                                                Glide.with(context).load(R.drawable.holder_31).placeholder(placeholderDrawable).dontAnimate().into(item.imgPoliticalImage);
                                            } else {
                                                // RESOURCE tells Glide to keep only the decoded
                                                // resource in its disk cache for this wide image.
                                                Glide.with(context).load(columnMap.get("imgUrl").toString()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).dontAnimate().into(item.imgPoliticalImage);
                                                if(1==theme.themeGray){
                                                    ViewGrayUtils.setGray(item.imgPoliticalImage);
                                                }
                                            }
                                        }else{
                                            // A multi-policy row without an image URL hides both
                                            // image views and the more tag, leaving only the
                                            // texts.
                                            item.imgHomePoliticalItemHead.setVisibility(View.GONE);
                                            item.tvPoliticalShowMoreTag.setVisibility(View.GONE);
                                            item.imgPoliticalImage.setVisibility(View.GONE);
                                        }
                                    }else{
                                        //显示单个政务
                                        item.imgPoliticalImage.setVisibility(View.GONE);
                                        // Same head-image handling as the empty-keyword branch,
                                        // then the more tag is shown.
                                        if ( !StringUtils.isEmpty(columnMap.get("imgUrl").toString()) ) {
                                            item.imgHomePoliticalItemHead.setVisibility(View.VISIBLE);
                                            if (!allowImageLoad) {
                                                Glide.with(context).load(R.drawable.new_home_political_head).placeholder(headDrawable).dontAnimate().into(item.imgHomePoliticalItemHead);
                                            } else {
                                                Glide.with(context).load(columnMap.get("imgUrl").toString()).placeholder(headDrawable).dontAnimate().into(item.imgHomePoliticalItemHead);
                                                if(1==theme.themeGray){
                                                    ViewGrayUtils.setGray(item.imgHomePoliticalItemHead);
                                                }
                                            }
                                        }else{
                                            item.imgHomePoliticalItemHead.setVisibility(View.GONE);
                                        }
                                        item.tvPoliticalShowMoreTag.setVisibility(View.VISIBLE);
                                        item.imgPoliticalImage.setVisibility(View.GONE);
                                    }
                                }catch (Exception e){
                                    // A keyword that is not valid JSON, or that lacks
                                    // showSubPolicy, gets the same layout as the single-policy
                                    // branch.
                                    item.imgPoliticalImage.setVisibility(View.GONE);
                                    if ( !StringUtils.isEmpty(columnMap.get("imgUrl").toString()) ) {
                                        item.imgHomePoliticalItemHead.setVisibility(View.VISIBLE);
                                        if (!allowImageLoad) {
                                            Glide.with(context).load(R.drawable.new_home_political_head).placeholder(headDrawable).dontAnimate().into(item.imgHomePoliticalItemHead);
                                        } else {
                                            Glide.with(context).load(columnMap.get("imgUrl").toString()).placeholder(headDrawable).dontAnimate().into(item.imgHomePoliticalItemHead);
                                            if(1==theme.themeGray){
                                                ViewGrayUtils.setGray(item.imgHomePoliticalItemHead);
                                            }
                                        }
                                    }else{
                                        item.imgHomePoliticalItemHead.setVisibility(View.GONE);
                                    }
                                    item.tvPoliticalShowMoreTag.setVisibility(View.VISIBLE);
                                    item.imgPoliticalImage.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // A column string that is not valid JSON is logged, and the text and
                            // image steps are skipped for this row.
                            e.printStackTrace();
                        }
                    }
                }
                // Inline article titles appear only when the isShowPoliticalListArticle bool
                // resource is true and the item has a "list" entry.
                if ( context.getResources().getBoolean(R.bool.isShowPoliticalListArticle) && map != null && map.containsKey("list") ) {
                    String listString = map.get("list");

                    if ( !StringUtils.isEmpty(listString) ) {
                        try {
                            // Wraps the list string in the map shape that
                            // ArticleListParser.parseArticles reads: version "0", hasMore true and
                            // the raw string under "articles".
                            HashMap<String, Object> map1 = new HashMap<>();
                            if ( !StringUtils.isEmpty(listString)) {
                                map1.put("version", "0");
                                map1.put("hasMore", true);
                                map1.put("articles", listString);
                            }
                            ArrayList<HashMap<String, String>> list = ArticleListParser.parseArticles(map1, 0);

                            // Cleared first because a recycled row would otherwise keep the
                            // previous row's titles and add the new ones after them.
                            item.listPoliticalArticlesContainer.removeAllViews();
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. params1 is for the
                            // titles; params3 is a full-width divider 1dp high with 8dp side
                            // margins. Each object is shared by all children of its kind.
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -2);
                            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1,
                                    DensityUtils.dip2px(context, 1));
                            params3.rightMargin = DensityUtils.dip2px(context, 8);
                            params3.leftMargin = DensityUtils.dip2px(context, 8);
                            // Each article adds a divider and then its title, so a divider sits
                            // above every title, the first one included.
                            for ( int i = 0; i < list.size(); i++ ) {
                                final HashMap<String,String> article = list.get(i);

                                View v = new View(context);
                                v.setBackgroundColor(context
                                        .getResources().getColor(R.color.drawer_bg));
                                v.setLayoutParams(params3);
                                item.listPoliticalArticlesContainer.addView(v);

                                TextView tv = new TextView(context);
                                tv.setPadding(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 8),
                                        DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 8));
                                // setTextSize with a plain float is in sp, so titles are 16sp,
                                // capped at two lines.
                                tv.setTextSize(16);
                                tv.setLayoutParams(params1);
                                tv.setTextColor(Color.parseColor("#333333"));
                                tv.setText(article.get("title"));
                                tv.setMaxLines(2);

                                // Read from the column JSON of this row; it must hold a number
                                // when the article type is 0, 1 or 7, because it is passed through
                                // Integer.parseInt on click.
                                final String columnId = columnMap.get("columnID");

                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens a detail screen by article type: 0, 1 and 7 open
                                        // news detail with the column id; 2 opens image detail; 3
                                        // video; 4 link, also passing the type string; 6 special;
                                        // 8 live. Any other type does nothing.
                                        String articleType = ItemValues.getString(
                                                article, "articleType");
                                        if (articleType
                                                .equalsIgnoreCase("0")) {//普通文章
                                            ColumnNavigator.openNewsDetail(
                                                    context, article, Integer.parseInt(columnId));
                                        } else if (articleType
                                                .equalsIgnoreCase("2")) {// 图集文章
                                            ColumnNavigator.openImageDetail(
                                                    context, article, 0);
                                        } else if (articleType
                                                .equalsIgnoreCase("1")) {
                                            ColumnNavigator.openNewsDetail(
                                                    context, article, Integer.parseInt(columnId));
                                        } else if (articleType
                                                .equalsIgnoreCase("3")) {//视频文章
                                            ColumnNavigator.openVideoDetail(
                                                    context, article, null);
                                        } else if (articleType
                                                .equalsIgnoreCase("4")) {//网页文章
                                            ColumnNavigator.openLinkDetail(
                                                    context, article, articleType, null);
                                        } else if (articleType
                                                .equalsIgnoreCase("6")) {//专题
                                            ColumnNavigator.openSpecialDetail(context, article);
                                        } else if (articleType.equals("7")) {
                                            ColumnNavigator.openNewsDetail(
                                                    context, article, Integer.parseInt(columnId));
                                        } else if (articleType.equals("8")) {
                                            // 直播文章
                                            ColumnNavigator.openLiveDetail(context, article, null);
                                        }
                                    }
                                });

                                item.listPoliticalArticlesContainer.addView(tv);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every bound row gets a click handler, the header included. It reads items again at tap
        // time by the captured position, so it uses whatever list the adapter holds then.
        if(rowView != null && items.size() > position){
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that ClickGuard.isFastClick reports are ignored.
                    if (!ClickGuard.isFastClick()) {
                        HashMap<String,String> map = items.get(position);
                        if ( map != null && map.containsKey("column") ) {
                            String columnString = map.get("column");
                            if ( !StringUtils.isEmpty(columnString) ) {
                                try {
                                    HashMap<String, String> columnMap = new HashMap<>();
                                    JSONObject object = new JSONObject(columnString);
                                    Iterator iterator = object.keys();
                                    String key;
                                    while (iterator.hasNext()) {
                                        key = String.valueOf(iterator.next());
                                        columnMap.put(key, object.get(key).toString());
                                    }
                                    // NewColumn goes into the bundle with putSerializable, so it
                                    // must stay Serializable.
                                    NewColumn column = parseColumn(columnMap);

                                    String keyword = column.keyword;
                                    // Same routing rules as the layout. An empty keyword opens the
                                    // detail activity with "political_column". showSubPolicy 1
                                    // opens the list activity with "thisAttID" set to the column
                                    // id and the column under "political_column_list". Any other
                                    // value, or a keyword that does not parse, opens the detail
                                    // activity.
                                    if ( StringUtils.isEmpty(keyword) ) {
                                        Intent intent = new Intent(context, HomePoliticalDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("political_column", column);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    }else{
                                        try {
                                            JSONObject jo = new JSONObject(keyword);
                                            if(1==jo.getInt("showSubPolicy")){//1表示继续显示多个政务list;0:表示只显示单个政务详情
                                                //显示多个政务
                                                Intent intent = new Intent(context, HomePoliticalListActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("thisAttID", column.columnID);
                                                bundle.putSerializable("political_column_list", column);
                                                intent.putExtras(bundle);
                                                context.startActivity(intent);
                                            }else{
                                                //显示单个政务
                                                Intent intent = new Intent(context, HomePoliticalDetailActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("political_column", column);
                                                intent.putExtras(bundle);
                                                context.startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            Intent intent = new Intent(context, HomePoliticalDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("political_column", column);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }

                                } catch (Exception e) {
                                    // Any failure while building the column, such as bad JSON, a
                                    // missing key or a non-numeric id, is logged and no screen
                                    // opens.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
        return rowView;
    }

    /**
     * Replaces the lists, config, header style and column, reads hideReadCount again, then
     * notifies the list to rebind. The placeholder drawables chosen by the constructors are kept.
     * column1 must not be null when a theme exists and does not hide all read counts, since its
     * showColRead is read.
     */
    public void refreshData(ArrayList<HashMap<String, String>> currentCollection, ArrayList<HashMap<String, String>> headArray, String newJsonConfig, int newheaderStyle, Column column1) {
         this.items = currentCollection;
         headerItems = headArray;
         jsonConfig = newJsonConfig;
         headerStyle = newheaderStyle;

         column = column1;
        if(!StringUtils.isEmpty(jsonConfig)){
            try {
                JSONObject jo = new JSONObject(jsonConfig);
                if(1==jo.getInt("hideReadCount")){
                   hideReadCount=true;
                }
            } catch (Exception e) {
            }
        }
        int isLivingShowVideo = 0;
        try {
            isLivingShowVideo = Integer.parseInt(ReaderApplication.getInstace()
                    .getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {
        }
        String isShowArticleDefaultImage = context.getResources().getString(
                R.string.isShowArticleDefaultImage);// 是否开启栏目圆列表预览图

        String isShowReadCount = context.getString(R.string.isShowReadCount);// 判断是否显示阅读数量
        if (theme != null && theme.isHideAllReadCount) {// ------说明：
            // 某些主题是隐藏所有
            // 阅读量(不显示头部、也不显示列表阅读量)
        } else {
            if (theme != null && !theme.isHideAllReadCount) {
                if (!StringUtils.isEmpty(column.showColRead) && column.showColRead.equals("1")){
                }else if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) { // ------设置为
                    // 0不显示
                } else {

                }
            } else {
                if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) { // ------设置为
                    // 0不显示
                }
            }
        }

        // Makes the ListView call getView again, so visible rows pick up the new lists and the
        // header gets the new entries.
        notifyDataSetChanged();
    }

    /**
     * Holds the banner so a reused header row and the scroll methods can reach it.
     */
    class HeaderHolder {
        NewHeaderView headerView;
    }

    /**
     * Views of the home_political_list_item layout, bound by ButterKnife when the holder is
     * created; one holder is created per inflated row and then kept in the row's tag.
     */
    class ViewHolderItem {
        @BindView(R.id.img_home_political_item_head)
        ImageView imgHomePoliticalItemHead;
        @BindView(R.id.tv_home_poli_name)
        TypefaceTextView tvHomePoliName;
        @BindView(R.id.tv_home_poli_job)
        TypefaceTextView tvHomePoliJob;
        @BindView(R.id.tv_political_show_more_tag)
        TypefaceTextView tvPoliticalShowMoreTag;
        @BindView(R.id.img_political_image)
        ImageView imgPoliticalImage;
        @BindView(R.id.list_political_articles_container)
        LinearLayout listPoliticalArticlesContainer;

        ViewHolderItem(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * 将column的map转成Column对象
     */
    public NewColumn parseColumn(HashMap<String, String> map) {

        // Each key listed below is read with toString(), so the map must contain all of them.
        // Empty values fall back to "" for text fields, 0 for numbers and "0" for the two show
        // flags.
        NewColumn column = new NewColumn();
        if ( !StringUtils.isEmpty(map.get("columnName").toString()) )
            column.columnName = map.get("columnName").toString();
        else
            column.columnName = "";

        if ( !StringUtils.isEmpty(map.get("description").toString()) )
            column.description = map.get("description").toString();
        else
            column.description = "";

        if ( !StringUtils.isEmpty(map.get("columnStyle").toString()) )
            column.columnStyle = map.get("columnStyle").toString();
        else
            column.columnStyle = "";

        if ( !StringUtils.isEmpty(map.get("linkUrl").toString()) )
            column.linkUrl = map.get("linkUrl").toString();
        else
            column.linkUrl = "";

        if ( !StringUtils.isEmpty(map.get("channelType").toString()) )
            column.channelType = map.get("channelType").toString();
        else
            column.channelType = "";

        if ( !StringUtils.isEmpty(map.get("imgUrl").toString()) )
            column.imgUrl = map.get("imgUrl").toString();
        else
            column.imgUrl = "";

        if ( !StringUtils.isEmpty(map.get("keyword").toString()) )
            column.keyword = map.get("keyword").toString();
        else
            column.keyword = "";

        if ( !StringUtils.isEmpty(map.get("fullColumn").toString()) )
            column.fullColumn = map.get("fullColumn").toString();
        else
            column.fullColumn = "";

        if ( !StringUtils.isEmpty(map.get("version").toString()) )
            column.version = map.get("version").toString();
        else
            column.version = "";

        // The numeric fields go through Integer.parseInt, so a value such as "12" gives 12, ""
        // gives 0, and a non-numeric value throws NumberFormatException to the caller.
        if ( !StringUtils.isEmpty(map.get("columnID").toString()) )
            column.columnID = Integer.parseInt(map.get("columnID"));
        else
            column.columnID = 0;

        if ( !StringUtils.isEmpty(map.get("topCount").toString()) )
            column.topCount = Integer.parseInt(map.get("topCount"));
        else
            column.topCount = 0;

        if ( !StringUtils.isEmpty(map.get("isHide").toString()) )
            column.isHide = Integer.parseInt(map.get("isHide"));
        else
            column.isHide = 0;

        if ( !StringUtils.isEmpty(map.get("hasSubColumn").toString()) )
            column.hasSubColumn = Integer.parseInt(map.get("hasSubColumn"));
        else
            column.hasSubColumn = 0;

        // Example: showColRead "1" is kept as "1", while "" becomes "0"; showColPubTime follows
        // the same rule.
        if ( !StringUtils.isEmpty(map.get("showColRead").toString()) )
            column.showColRead = map.get("showColRead");
        else
            column.showColRead = "0";

        if ( !StringUtils.isEmpty(map.get("showColPubTime").toString()) )
            column.showColPubTime = map.get("showColPubTime");
        else
            column.showColPubTime = "0";

        return column;
    }
}
