/*
 * Maps a list of article maps with string keys such as articleType, pic1 to pic3 and countClick
 * onto ListView rows of nine view types, with an optional strip of sub-columns as a header row at
 * position 0 that shifts every article index by one. getItemViewType picks a row's type from the
 * map's keys; getView inflates or recycles the matching holder and binds it, and row taps go
 * through openArticle to ColumnNavigator. The whole list shares a single in-row video player:
 * playVideo creates it in one big row, playingPosition records which row owns it, and bindBig and
 * onDataBound release it once that row is recycled or gone.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravizo.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.pgcm.subscribe.ui.NewSubDetailActivityK;
import com.galvovex.pgcm.subscribe.ui.SubDetailActivityK;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.widget.SingleSpecialHorizotalList;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The article list of a column or of the subscriptions (ListView): normal rows (one picture, or
 * three), big-picture and video rows (the video plays in the row), picture articles, the
 * recommended subscriptions, recommendation strips, adverts, the special's header and the strip of
 * sub-columns. A tap opens the article's detail screen by its type.
 */
public class SubAdapter extends BaseAdapter {

    /**
     * The type ids also serve as indices for ListView recycling, so they must stay distinct and
     * below the 9 returned by getViewTypeCount.
     */
    private static final int TYPE_NOMAL = 0;
    private static final int TYPE_BIG = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_ONE_SUB_REC = 3;
    private static final int TYPE_REC = 4;
    private static final int TYPE_SINGLE_SPECIAL = 5;
    private static final int TYPE_AD = 6;
    private static final int TYPE_SPECIAL = 7;
    private static final int TYPE_SUB_COLUMN = 8;

    /**
     * context and mContext are set to the same Context; the adapter's own code reads context.
     */
    public Context context;
    public Context mContext;
    public int themeColor;
    public int columnId;
    public boolean hasTopBanner;
    /**
     * When set, refreshColumns replaces subColumns with a copy of it.
     */
    public ArrayList<NewColumn> topChanged;

    private Fragment fragment;
    /**
     * Never null: the field starts as an empty list, and the constructor and setData keep an empty
     * list when given null.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> recColList;
    /**
     * The first topCount article rows, counted after the header, are labelled as top.
     */
    private int topCount;
    private Column column;
    private int topStyle;
    private int listStyle;
    private boolean isSub;
    private String columnName;
    private int subStyle;
    private String subShowStyle;
    private boolean hideReadCount;
    private boolean fromSpecial;
    /**
     * Shown beside each special section title when it is above 0.
     */
    private int specialCount;
    protected boolean isAudioList;
    public ArrayList<NewColumn> subColumns;
    private NewColumn subColumn;

    /**
     * Player state: playerView sits in playerContainer inside the row at playingPosition, whose
     * picture frame is playingRow; releaseVideo clears all four together, and playingPosition -1
     * means no video.
     */
    private AliyunVodPlayerView playerView;
    private ViewGroup playerContainer;
    private View playingRow;
    private int playingPosition = -1;

    public SubAdapter() {
    }

    public SubAdapter(boolean isSub, Context context, Fragment fragment, ArrayList<HashMap<String, String>> dataList, int topCount,
                      String columnName, ArrayList<HashMap<String, String>> recColList, int subStyle, Column column) {
        // The subscription screen reuses the main constructor with topStyle 0, listStyle 1 and
        // fromSpecial false, then sets its own fields.
        this(context, fragment, dataList, topCount, column, 0, 1, false);
        this.isSub = isSub;
        this.columnName = columnName;
        this.recColList = recColList;
        this.subStyle = subStyle;
    }

    public SubAdapter(Context context, Fragment fragment, ArrayList<HashMap<String, String>> dataList, int topCount, Column column,
                      int topStyle, int listStyle, boolean fromSpecial) {
        this.context = context;
        this.mContext = context;
        this.fragment = fragment;
        if (dataList != null) {
            this.dataList = dataList;
        }
        this.topCount = topCount;
        this.column = column;
        this.topStyle = topStyle;
        this.listStyle = listStyle;
        this.fromSpecial = fromSpecial;
        // A null column gives columnId 0, which openArticle treats as no column to add.
        this.columnId = column == null ? 0 : column.columnId;
        this.themeColor = ReaderApplication.getInstace().dialogColor;
    }

    public void setData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList == null ? new ArrayList<HashMap<String, String>>() : dataList;
        notifyDataSetChanged();
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public void setHideReadCount(boolean hideReadCount) {
        this.hideReadCount = hideReadCount;
    }

    public void setFromSpecial(boolean fromSpecial) {
        this.fromSpecial = fromSpecial;
    }

    /** The articles of a special, section after section: the rows are the articles, as the page counts its tabs' places. */
    public void setSpecialData(ArrayList<HashMap<String, String>> dataList, int count) {
        // The count is stored before setData, whose notifyDataSetChanged then redraws the section
        // titles with it.
        this.specialCount = count;
        setData(dataList);
    }

    public void setSpecialColumn(HashMap<String, String> specialColumn) {
        notifyDataSetChanged();
    }

    public void setSubShowStyle(String subShowStyle) {
        this.subShowStyle = subShowStyle;
    }

    /** Loaded after a page; only the sub-columns change what the list shows (a strip above the articles). */
    public void setLoadState(boolean isAudioList, boolean isRefresh, boolean hasNext, boolean hasPrevious,
                             ArrayList<NewColumn> subColumns, NewColumn subColumn) {
        this.isAudioList = isAudioList;
        this.subColumns = subColumns;
        this.subColumn = subColumn;
    }

    public void refreshColumns(boolean notify) {
        if (topChanged != null) {
            // A copy, so later changes to topChanged do not alter the strip until the next
            // refresh.
            subColumns = new ArrayList<>(topChanged);
        }
        notifyDataSetChanged();
    }

    /** After a page is bound: a video that no longer has its row stops. */
    public void onDataBound() {
        // When a page shrinks, e.g. from 30 rows to 20 with the video at position 25, the player
        // has no row left and is torn down; releaseVideo notifies on its own, and the list is
        // redrawn once more below.
        if (playingPosition >= getCount()) {
            releaseVideo();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 or 1: the sub-column strip is the only header, and getCount, getItem and the
     * top-row check all account for it.
     */
    private int headerCount() {
        int n = 0;
        if (subColumns != null && subColumns.size() > 0) n++;
        return n;
    }

    @Override
    public int getCount() {
        return dataList.size() + headerCount();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        int index = position - headerCount();
        // Positions outside the articles give null: the header row, the row before the first
        // article and the row after the last one, which getView and bindSubTitle look at as
        // neighbours.
        return index >= 0 && index < dataList.size() ? dataList.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs before getItem, since the header row has no map.
        if (subColumns != null && subColumns.size() > 0 && position == 0) {
            return TYPE_SUB_COLUMN;
        }
        HashMap<String, String> map = getItem(position);
        // A null entry in dataList, or any position without a map, is drawn as a special's section
        // title that takes its name from the next row's "special" value.
        if (map == null) {
            return TYPE_SPECIAL;
        }
        String articleType = ItemValues.getString(map, "articleType");
        // articleType 109 is tested first, so such a map shows the recommended-column strip even
        // if it also has recID or advert keys.
        if ("109".equals(articleType)) {
            return TYPE_REC;
        }
        // A recommendation with exactly one subscription gets the single-subscription card; none,
        // several or a null list goes to the gallery row.
        if (map.containsKey("recID")) {
            List<RecSubColumn.RecSubsBean> subs = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(ItemValues.getString(map, "recSubs"));
            return subs != null && subs.size() == 1 ? TYPE_ONE_SUB_REC : TYPE_SINGLE_SPECIAL;
        }
        if (map.containsKey("adArticleType") || map.containsKey("adLinkType")) {
            return TYPE_AD;
        }
        if ("1".equals(articleType)) {
            return TYPE_IMAGE;
        }
        // A video article without a videoUrl is drawn as a normal row, which shows the play icon
        // but opens the article when tapped instead of playing.
        if ("2".equals(articleType) && !StringUtils.isEmpty(ItemValues.getString(map, "videoUrl"))) {
            return TYPE_BIG;
        }
        return TYPE_NOMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case reuses convertView only through its own holder tag, which relies on ListView
        // passing back a view of the type that getItemViewType returned for that position.
        int type = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        HashMap<String, String> map = getItem(position);
        switch (type) {
            case TYPE_SUB_COLUMN: {
                ViewHolderSubColumn holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.news_list_item_sub_column, parent, false);
                    holder = new ViewHolderSubColumn(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderSubColumn) convertView.getTag();
                }
                bindSubColumns(holder);
                break;
            }
            case TYPE_SPECIAL: {
                ViewHolderSpecial holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.news_list_item_special, parent, false);
                    holder = new ViewHolderSpecial(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderSpecial) convertView.getTag();
                }
                // the name of the section whose rows follow
                NewsSpecialDataResponse.ColumnEntity section =
                        NewsSpecialDataResponse.ColumnEntity.objectFromData(ItemValues.getString(getItem(position + 1), "special"));
                holder.tvSpecialTitle.setText(section == null ? "" : section.getColumnName());
                // With no count set the number view stays in place but shows blank text.
                holder.tvSpecialNum.setText(specialCount > 0 ? String.valueOf(specialCount) : "");
                holder.tvSpecialMore.setVisibility(View.GONE);
                break;
            }
            case TYPE_REC: {
                ViewHolderRec holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_sub_home_rec, parent, false);
                    holder = new ViewHolderRec(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderRec) convertView.getTag();
                }
                bindRec(holder, map);
                break;
            }
            case TYPE_ONE_SUB_REC: {
                ViewHolderOneSubRec holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.news_list_item_one_subscribe_recommend, parent, false);
                    holder = new ViewHolderOneSubRec(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderOneSubRec) convertView.getTag();
                }
                bindOneSubRec(holder, map);
                break;
            }
            case TYPE_SINGLE_SPECIAL: {
                ViewHolderSingleSpecial holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.news_list_item_gallery, parent, false);
                    holder = new ViewHolderSingleSpecial(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderSingleSpecial) convertView.getTag();
                }
                bindRecList(holder, map);
                break;
            }
            case TYPE_AD: {
                ViewHolderAd holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.news_list_item_ad, parent, false);
                    holder = new ViewHolderAd(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderAd) convertView.getTag();
                }
                holder.tvNewsItemTitle.setText(ItemValues.getString(map, "title"));
                holder.tvSubHomeAd.setText(R.string.sub_home_ad);
                loadImage(ItemValues.getString(map, "pic1"), holder.imgNewsItemImage);
                setArticleClick(convertView, map);
                break;
            }
            case TYPE_IMAGE: {
                ViewHolderImageNomal holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.news_list_item_image_nomal, parent, false);
                    holder = new ViewHolderImageNomal(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderImageNomal) convertView.getTag();
                }
                bindSubTitle(position, map, holder.layNewsNomalTitle, holder.ivTitleImageNomal, holder.tvTitleImageNomal);
                holder.tvNewsItemTitle.setText(ItemValues.getString(map, "title"));
                String count = ItemValues.getString(map, "picCount");
                // e.g. picCount 5 shows "5图"; no count leaves the label empty.
                holder.imagelistCount.setText(StringUtils.isEmpty(count) ? "" : count + "图");
                loadImage(ItemValues.getString(map, "pic1"), holder.saImgNewsImageRou1);
                loadImage(ItemValues.getString(map, "pic2"), holder.saImgNewsImageRou2);
                loadImage(ItemValues.getString(map, "pic3"), holder.saImgNewsImageRou3);
                bindCounts(map, holder.tvCommentCount, holder.tvReadCount, holder.tvNewsItemPublishTime);
                setArticleClick(convertView, map);
                break;
            }
            case TYPE_BIG: {
                ViewHolderBig holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.news_list_item_big, parent, false);
                    holder = new ViewHolderBig(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderBig) convertView.getTag();
                }
                // No whole-row click here: in a big row the title opens the article while the
                // picture and the play icon start the video.
                bindBig(position, convertView, holder, map);
                break;
            }
            default: {
                ViewHolderNomal holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.news_list_item_nomal, parent, false);
                    holder = new ViewHolderNomal(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderNomal) convertView.getTag();
                }
                bindNomal(position, holder, map);
                setArticleClick(convertView, map);
                break;
            }
        }
        return convertView;
    }

    private void bindNomal(int position, ViewHolderNomal holder, HashMap<String, String> map) {
        // The section title is bound first, since it depends on the previous row and not only on
        // this map.
        bindSubTitle(position, map, holder.layNewsNomalTitle, holder.ivTitleNomal, holder.tvTitleNomal);
        holder.tvNewsItemTitle.setText(ItemValues.getString(map, "title"));
        String abs = StringUtils.formatText(ItemValues.getString(map, "abstract"), context);
        holder.tvNewsItemAbstract.setText(abs);
        holder.tvNewsItemAbstract.setVisibility(StringUtils.isEmpty(abs) ? View.GONE : View.VISIBLE);
        // Counted after the header: with the strip present and topCount 2, positions 1 and 2 are
        // top; isTop "1" marks any other row as top too.
        boolean isTop = position - headerCount() < topCount || "1".equals(ItemValues.getString(map, "isTop"));
        holder.tvNewsItemTag.setText(isTop ? context.getString(R.string.news_top) : ItemValues.getString(map, "tag"));
        // Top rows show the top label instead of the map's tag, and an empty result hides the tag
        // view.
        holder.tvNewsItemTag.setVisibility(StringUtils.isEmpty(holder.tvNewsItemTag.getText().toString()) ? View.GONE : View.VISIBLE);
        String pic1 = ItemValues.getString(map, "pic1");
        String pic2 = ItemValues.getString(map, "pic2");
        String pic3 = ItemValues.getString(map, "pic3");
        // Three pictures need both pic2 and pic3; pic1 alone, or pic1 with only pic2, shows a
        // single picture at the side.
        boolean three = !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3);
        holder.includeNewsListItemIncludeNomalThreeImages.setVisibility(three ? View.VISIBLE : View.GONE);
        // listStyle 2 puts the picture on the left, the others on the right
        boolean left = listStyle == 2;
        holder.flNewsListNomalLeftImage.setVisibility(!three && left && !StringUtils.isEmpty(pic1) ? View.VISIBLE : View.GONE);
        holder.flNewsListNomalRightImage.setVisibility(!three && !left && !StringUtils.isEmpty(pic1) ? View.VISIBLE : View.GONE);
        if (three) {
            loadImage(pic1, holder.saImgNewsImageRou1);
            loadImage(pic2, holder.saImgNewsImageRou2);
            loadImage(pic3, holder.saImgNewsImageRou3);
        } else if (!StringUtils.isEmpty(pic1)) {
            // The single picture goes into whichever side frame was made visible above, so the
            // choice of frame and view must follow the same left flag.
            loadImage(pic1, left ? holder.saImgNewsImageRou : holder.saImgNewsImageRightRou);
        }
        // The icon only marks a video article; tapping this row still opens the article.
        holder.center_play_icon.setVisibility("2".equals(ItemValues.getString(map, "articleType")) ? View.VISIBLE : View.GONE);
        bindCounts(map, holder.tvCommentCount, holder.tvReadCount, holder.tvNewsItemPublishTime);
    }

    /**
     * Binds the shared parts first, then settles whether this recycled row should still hold the
     * player before wiring the clicks.
     */
    private void bindBig(final int position, View row, final ViewHolderBig holder, final HashMap<String, String> map) {
        bindSubTitle(position, map, holder.layNewsBigTitle, holder.ivTitleBig, holder.tvTitleBig);
        holder.tvNewsItemTitle.setText(ItemValues.getString(map, "title"));
        loadImage(ItemValues.getString(map, "pic1"), holder.imgNewsItemBigImageRou);
        bindCounts(map, holder.tvCommentCount, holder.tvReadCount, holder.tvNewsItemPublishTime);
        // a recycled row that held the player of another article lets it go
        if (position != playingPosition && playerView != null && playerView.getParent() == holder.player_layout) {
            releaseVideo();
        }
        // Rebinding the row that owns the player keeps it visible and the play icon hidden.
        boolean playing = position == playingPosition && playerView != null;
        holder.player_layout.setVisibility(playing ? View.VISIBLE : View.GONE);
        holder.center_play_icon.setVisibility(playing ? View.GONE : View.VISIBLE);
        holder.center_play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(position, holder, map);
            }
        });
        holder.tvNewsItemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(v, map);
            }
        });
        holder.imgNewsItemBigImageRou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(position, holder, map);
            }
        });
    }

    private void playVideo(int position, ViewHolderBig holder, HashMap<String, String> map) {
        // The player is built with an Activity, so without one the tap opens the article instead.
        if (!(context instanceof Activity)) {
            openArticle(null, map);
            return;
        }
        // One video at a time: any earlier player is destroyed and its row redrawn before the new
        // one is made.
        releaseVideo();
        ThemeData themeData = (ThemeData) ReaderApplication.getInstace();
        playerView = new AliyunVodPlayerView(context, (Activity) context, themeColor, themeData.themeGray == 1,
                ItemValues.getString(map, "countClick"));
        playerContainer = holder.player_layout;
        playingRow = holder.rflNewsItemBigImage;
        // playingPosition is set before the view is added, so a rebind of this row keeps the
        // player while other rows release it.
        playingPosition = position;
        holder.player_layout.removeAllViews();
        holder.player_layout.addView(playerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        holder.player_layout.setVisibility(View.VISIBLE);
        holder.center_play_icon.setVisibility(View.GONE);
        playerView.setOpenGesture(false);
        playerView.startPlay(ItemValues.getString(map, "videoUrl"), ItemValues.getString(map, "title"));
    }

    /**
     * Shared by the normal, picture and big rows so they hide counts by the same rules.
     */
    private void bindCounts(HashMap<String, String> map, TextView comment, TextView read, TextView time) {
        String countDiscuss = ItemValues.getString(map, "countDiscuss");
        comment.setText(countDiscuss);
        // The comment count is hidden when empty or "0".
        comment.setVisibility(StringUtils.isEmpty(countDiscuss) || "0".equals(countDiscuss) ? View.GONE : View.VISIBLE);
        // The read count shows unless setHideReadCount hid it or the column's showColRead is "0";
        // a null column shows it.
        boolean showRead = !hideReadCount && (column == null || !"0".equals(column.showColRead));
        read.setText(StringUtils.formatCount(ItemValues.getInt(map, "countClick")));
        read.setVisibility(showRead ? View.VISIBLE : View.GONE);
        // The publish time hides only when the column's showColPubTime is "0"; a null column shows
        // it.
        boolean showTime = column == null || !"0".equals(column.showColPubTime);
        time.setText(ItemValues.getString(map, "publishTime"));
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    /**
     * In the subscriptions, the first article of each subscribed column is headed by the column's name and logo; in a
     * special, the first article of each section by the section's name.
     */
    private void bindSubTitle(int position, final HashMap<String, String> map, View titleLayout, ImageView icon, TextView name) {
        // Rows are grouped by cid in the subscriptions and by the special key otherwise; the title
        // shows only on the first row of each run, compared with the previous row, which is null
        // for the first article.
        String key = isSub ? "cid" : "special";
        String cid = ItemValues.getString(map, key);
        HashMap<String, String> previous = getItem(position - 1);
        // e.g. cids A, A, B show titles on the first and third rows; an empty key never shows one.
        boolean show = !StringUtils.isEmpty(cid) && (previous == null || !cid.equals(ItemValues.getString(previous, key)));
        titleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && !isSub) {
            name.setText(NewsSpecialDataResponse.ColumnEntity.objectFromData(cid).getColumnName());
            icon.setVisibility(View.GONE);
        } else if (show) {
            name.setText(ItemValues.getString(map, "subname"));
            loadImage(ItemValues.getString(map, "suburl"), icon);
            // Only subscription titles are made clickable, opening the subscribed column named in
            // this row's map.
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSubColumn(ItemValues.getString(map, "cid"), ItemValues.getString(map, "subname"), ItemValues.getString(map, "suburl"));
                }
            });
        }
    }

    private void bindRec(ViewHolderRec holder, HashMap<String, String> map) {
        holder.tvRecTitle.setText(ItemValues.getString(map, "recName"));
        LinearLayout[] lays = {holder.layRecItem1, holder.layRecItem2, holder.layRecItem3, holder.layRecItem4};
        ImageView[] ivs = {holder.ivRecItem1, holder.ivRecItem2, holder.ivRecItem3, holder.ivRecItem4};
        TextView[] tvs = {holder.tvRecItem1, holder.tvRecItem2, holder.tvRecItem3, holder.tvRecItem4};
        for (int i = 0; i < lays.length; i++) {
            // Fills up to four slots from recColList; unused slots turn INVISIBLE, so they keep
            // their space and the filled slots stay in place.
            if (recColList != null && i < recColList.size()) {
                final HashMap<String, String> col = recColList.get(i);
                lays[i].setVisibility(View.VISIBLE);
                tvs[i].setText(ItemValues.getString(col, "columnName"));
                loadImage(ItemValues.getString(col, "imgUrl"), ivs[i]);
                lays[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSubColumn(ItemValues.getString(col, "columnID"), ItemValues.getString(col, "columnName"), ItemValues.getString(col, "imgUrl"));
                    }
                });
            } else {
                lays[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindOneSubRec(ViewHolderOneSubRec holder, HashMap<String, String> map) {
        List<RecSubColumn.RecSubsBean> subs = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(ItemValues.getString(map, "recSubs"));
        // getItemViewType sends a map here only when recSubs parses to exactly one entry, so index
        // 0 exists.
        final RecSubColumn.RecSubsBean bean = subs.get(0);
        holder.subColItemNameIv.setText(bean.columnName);
        holder.subColItemDesIv.setText(bean.description);
        loadImage(bean.imgUrl, holder.subColItemIv);
        holder.subColItemDyIv.setText(context.getString(bean.isSubscribed ? R.string.sub_ydy : R.string.sub_jdy));
        // Subscribed: grey text and grey outline; not subscribed: the theme color for both, drawn
        // as a 12dp rounded, 1dp outline.
        int stroke = bean.isSubscribed ? context.getResources().getColor(R.color.text_color_aaa) : themeColor;
        holder.subColItemDyIv.setTextColor(bean.isSubscribed ? context.getResources().getColor(R.color.text_color_999) : themeColor);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dip2px(context, 12f));
        background.setStroke(DensityUtils.dip2px(context, 1f), stroke);
        holder.subColItemDyIv.setBackgroundDrawable(background);
        holder.subColItemDyIv.setOnClickListener(new SubscribeClickListener(this, bean, holder, subs));
        holder.subColItemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubColumn(bean.columnID + "", bean.columnName, bean.imgUrl);
            }
        });
        boolean hasArticle = bean.articles != null && bean.articles.size() > 0;
        holder.newsListItemOneSubscribeRecommendArticle.setVisibility(hasArticle ? View.VISIBLE : View.GONE);
        if (hasArticle) {
            final RecSubColumn.RecSubsArticlesBean article = bean.articles.get(0);
            holder.tvNewsItemTitle.setText(article.title);
            holder.tvNewsItemPublishTime.setText(article.publishTime);
            holder.newsListItemOneSubscribeRecommendArticle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap builds a small article map from the first article so openArticle can
                    // route it like a list row; openArticle keeps this columnID since it only
                    // fills a missing one.
                    HashMap<String, String> item = new HashMap<>();
                    item.put("fileID", article.fileID + "");
                    item.put("title", article.title);
                    item.put("articleType", article.articleType + "");
                    item.put("columnID", bean.columnID + "");
                    openArticle(v, item);
                }
            });
        }
    }

    private void bindRecList(ViewHolderSingleSpecial holder, HashMap<String, String> map) {
        // An empty recArticles is replaced by "[]" so Gson gives an empty list instead of null.
        List<RecSubColumn.RecArticlesBean> articles = new Gson().fromJson(
                StringUtils.isEmpty(ItemValues.getString(map, "recArticles")) ? "[]" : ItemValues.getString(map, "recArticles"),
                new TypeToken<List<RecSubColumn.RecArticlesBean>>() {
                }.getType());
        List<RecSubColumn.RecSubsBean> subs = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(ItemValues.getString(map, "recSubs"));
        // The adapter's subShowStyle is written into the row's map without overwriting a value
        // already there, so the gallery can read it from the map.
        if (subShowStyle != null && !map.containsKey("subShowStyle")) {
            map.put("subShowStyle", subShowStyle);
        }
        boolean showRead = !hideReadCount && (column == null || !"0".equals(column.showColRead));
        boolean showTime = column == null || !"0".equals(column.showColPubTime);
        // The gallery is rebuilt on every bind, since a recycled row may still hold another
        // recommendation's view.
        holder.layoutGallery.removeAllViews();
        holder.layoutGallery.addView(new SingleSpecialHorizotalList(context, ItemValues.getString(map, "recName"),
                ItemValues.getString(map, "viewStyle"), columnId + "", articles, ItemValues.getInt(map, "recID"), subs,
                true, ItemValues.getString(map, "recTag"), ItemValues.getString(map, "直播开始时间"),
                ItemValues.getString(map, "直播结束时间"), map, "xcIncentiveID", showRead, showTime, ItemValues.getInt(map, "recType"), column));
    }

    private void bindSubColumns(ViewHolderSubColumn holder) {
        holder.layoutGallery.removeAllViews();
        // One text tab per sub-column, the one matching subColumn's columnID in the theme color;
        // this is reached only when subColumns is non-empty, as only then is there a header row.
        for (final NewColumn sub : subColumns) {
            TextView tv = new TextView(context);
            int padding = DensityUtils.dip2px(context, 10f);
            tv.setPadding(padding, padding, padding, padding);
            tv.setText(sub.columnName);
            tv.setTextColor(subColumn != null && subColumn.columnID == sub.columnID ? themeColor
                    : context.getResources().getColor(R.color.text_color_666));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        // Opening a column needs an Activity; with any other Context the tap does
                        // nothing.
                        ColumnNavigator.openColumn((Activity) context, context, sub);
                    }
                }
            });
            holder.layoutGallery.addView(tv);
        }
    }

    /** A subscribed column's page: the older or the newer style, as the config says. */
    private void openSubColumn(String cid, String name, String logoUrl) {
        // Subscribe_style 0 opens SubDetailActivityK and any other value NewSubDetailActivityK;
        // both get the same extras, with the name sent twice.
        Intent intent = new Intent(context, ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style == 0
                ? SubDetailActivityK.class : NewSubDetailActivityK.class);
        intent.putExtra("cid", cid);
        intent.putExtra("news_title", name);
        intent.putExtra("columnFullName", name);
        intent.putExtra("logourl", logoUrl);
        context.startActivity(intent);
    }

    private void setArticleClick(View row, final HashMap<String, String> map) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(v, map);
            }
        });
    }

    /** Opens the detail screen of an article row by its type. */
    public void openArticle(View view, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        // Rows without their own columnID get this adapter's column; the map itself is changed, so
        // later taps and readers of the map see it too.
        if (!map.containsKey("columnID") && columnId != 0) {
            map.put("columnID", columnId + "");
        }
        ColumnNavigator.openArticle(context, map, column);
    }

    private void loadImage(String url, ImageView imageView) {
        if (StringUtils.isEmpty(url)) {
            // An empty URL sets the placeholder directly, which also clears a picture left in a
            // recycled row.
            imageView.setImageResource(R.drawable.holder_big_169);
            return;
        }
        Glide.with(context).load(url).placeholder(R.drawable.holder_big_169).into(imageView);
    }

    // ---- the video that plays in a row ----

    public AliyunVodPlayerView getPlayerView() {
        return playerView;
    }

    /** True while a video is in a row (playing or paused). */
    public boolean hasVideo() {
        return playerView != null;
    }

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    /** The top of the row that plays: when it leaves the screen the video stops. */
    public View getFirstVideoView() {
        // The row is returned only while a player exists, so after releaseVideo the caller gets
        // null.
        return playerView == null ? null : playingRow;
    }

    /** The bottom of the row that plays. */
    public View getLastVideoView() {
        return playerView == null ? null : playerContainer;
    }

    /** Puts the player back into its row (after the full screen). */
    public void restorePlayerView(AliyunVodPlayerView view) {
        // Nothing happens once releaseVideo has cleared the container.
        if (view == null || playerContainer == null) {
            return;
        }
        // The view is detached from its full-screen parent first, since an Android view can have
        // only one parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        playerView = view;
        playerContainer.removeAllViews();
        playerContainer.addView(view);
        playerContainer.setVisibility(View.VISIBLE);
    }

    public void pauseVideo() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    public void resumeVideo() {
        if (playerView != null) {
            playerView.start();
        }
    }

    /**
     * Destroys the player, detaches it, hides its container and clears all four player fields.
     */
    public void releaseVideo() {
        if (playerView != null) {
            playerView.onDestroy();
            if (playerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
        }
        if (playerContainer != null) {
            playerContainer.setVisibility(View.GONE);
        }
        playerView = null;
        playerContainer = null;
        playingRow = null;
        // Notifies only when a row owned the player, so calling this with no video does not redraw
        // the list.
        if (playingPosition >= 0) {
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Views found once by ButterKnife when the row is inflated; getView keeps each holder in its
     * row's tag and reuses it on recycling.
     */
    static class ViewHolderNomal {
        @BindView(R.id.item_sub_home_nomal_title_lay)
        LinearLayout layNewsNomalTitle;
        @BindView(R.id.item_sub_title_riv)
        ImageView ivTitleNomal;
        @BindView(R.id.item_sub_title_tv)
        TextView tvTitleNomal;
        @BindView(R.id.fl_news_list_nomal_left_image)
        FrameLayout flNewsListNomalLeftImage;
        @BindView(R.id.fl_news_list_nomal_right_image)
        FrameLayout flNewsListNomalRightImage;
        @BindView(R.id.sa_img_news_image_rou)
        ImageView saImgNewsImageRou;
        @BindView(R.id.sa_img_news_image_right_rou)
        ImageView saImgNewsImageRightRou;
        @BindView(R.id.include_news_list_item_include_nomal_three_images)
        LinearLayout includeNewsListItemIncludeNomalThreeImages;
        @BindView(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @BindView(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @BindView(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.tv_news_item_abstract)
        TextView tvNewsItemAbstract;
        @BindView(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.center_play_icon)
        ImageView center_play_icon;

        ViewHolderNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Like the normal holder, plus player_layout, the container that playVideo and
     * restorePlayerView put the player into.
     */
    static class ViewHolderBig {
        @BindView(R.id.item_sub_home_big_title_lay)
        LinearLayout layNewsBigTitle;
        @BindView(R.id.item_sub_title_riv)
        ImageView ivTitleBig;
        @BindView(R.id.item_sub_title_tv)
        TextView tvTitleBig;
        @BindView(R.id.rfl_news_item_big_image)
        FrameLayout rflNewsItemBigImage;
        @BindView(R.id.img_news_item_big_riv_image)
        ImageView imgNewsItemBigImageRou;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.center_play_icon)
        ImageView center_play_icon;
        @BindView(R.id.player_layout)
        RelativeLayout player_layout;

        ViewHolderBig(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderImageNomal {
        @BindView(R.id.item_sub_home_nomal_title_lay)
        LinearLayout layNewsNomalTitle;
        @BindView(R.id.item_sub_title_riv)
        ImageView ivTitleImageNomal;
        @BindView(R.id.item_sub_title_tv)
        TextView tvTitleImageNomal;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.imagelist_count)
        TextView imagelistCount;
        @BindView(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @BindView(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @BindView(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;

        ViewHolderImageNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderOneSubRec {
        @BindView(R.id.sub_col_item_iv)
        CircleImageView subColItemIv;
        @BindView(R.id.sub_col_item_name_iv)
        TypefaceTextView subColItemNameIv;
        @BindView(R.id.sub_col_item_des_iv)
        TypefaceTextView subColItemDesIv;
        @BindView(R.id.sub_col_item_click)
        LinearLayout subColItemClick;
        @BindView(R.id.sub_col_item_dy_iv)
        TypefaceTextView subColItemDyIv;
        @BindView(R.id.news_list_item_one_subscribe_recommend_article)
        LinearLayout newsListItemOneSubscribeRecommendArticle;
        @BindView(R.id.tv_news_item_title)
        TypefaceTextView tvNewsItemTitle;
        @BindView(R.id.tv_news_item_publish_time)
        TypefaceTextView tvNewsItemPublishTime;

        ViewHolderOneSubRec(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderRec {
        @BindView(R.id.item_sub_home_rec_tv)
        TextView tvRecTitle;
        @BindView(R.id.item_sub_home_rec_lay1)
        LinearLayout layRecItem1;
        @BindView(R.id.item_sub_home_rec_lay2)
        LinearLayout layRecItem2;
        @BindView(R.id.item_sub_home_rec_lay3)
        LinearLayout layRecItem3;
        @BindView(R.id.item_sub_home_rec_lay4)
        LinearLayout layRecItem4;
        @BindView(R.id.item_sub_home_rec_iv1)
        ImageView ivRecItem1;
        @BindView(R.id.item_sub_home_rec_iv2)
        ImageView ivRecItem2;
        @BindView(R.id.item_sub_home_rec_iv3)
        ImageView ivRecItem3;
        @BindView(R.id.item_sub_home_rec_iv4)
        ImageView ivRecItem4;
        @BindView(R.id.item_sub_home_rec_tv1)
        TextView tvRecItem1;
        @BindView(R.id.item_sub_home_rec_tv2)
        TextView tvRecItem2;
        @BindView(R.id.item_sub_home_rec_tv3)
        TextView tvRecItem3;
        @BindView(R.id.item_sub_home_rec_tv4)
        TextView tvRecItem4;

        ViewHolderRec(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderAd {
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.tv_sub_home_ad)
        TextView tvSubHomeAd;
        @BindView(R.id.img_news_item_round_image)
        ImageView imgNewsItemImage;

        ViewHolderAd(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderSpecial {
        @BindView(R.id.news_special_item_num_tv)
        TextView tvSpecialNum;
        @BindView(R.id.news_special_item_title_tv)
        TextView tvSpecialTitle;
        @BindView(R.id.news_special_item_more_tv)
        TextView tvSpecialMore;

        ViewHolderSpecial(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderSingleSpecial {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSingleSpecial(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderSubColumn {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSubColumn(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
