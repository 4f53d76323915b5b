/*
 * Shows topic discussion entries as rows in a RecyclerView, each with an avatar, a name, a time,
 * collapsible text, up to three picture thumbnails, and praise and comment counts. The constructor
 * works out the item width, four placeholder drawables and a theme colour once, and every bind
 * reuses them. onBindViewHolder chooses a picture layout from the picture count and sends picture
 * taps to openImageViewer, which starts the full-screen viewer. A praise tap updates the row,
 * records the new count in a local store, and posts a signed request built by getPraiseUrl and
 * buildSignedParams. A tap on a whole row reaches the optional ItemClickListener through
 * ViewHolder.onClick.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.AskBarDetailView;
import com.galvovex.pgcm.common.watchImages.PhotoView;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.provider.CommentPraiseDao;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussImageShowActivity;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.widget.MoreTextView;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcmCommon.util.LogUtils;
import com.galvovex.pgcmCommon.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 社区专题详情列表页adapter
 */
public class DetailTopicRVListAdapter extends RecyclerView.Adapter<DetailTopicRVListAdapter.ViewHolder> {

    /**
     * The list given to the constructor is kept as it is and read by position on every bind;
     * getItemCount treats a null list as empty.
     */
    public ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList;
    /**
     * Stays null until setItemClickListener is called; ViewHolder.onClick checks for null, so a
     * row tap does nothing without a listener.
     */
    public DetailTopicRVListAdapter.ItemClickListener itemClickListener = null;
    private Context context;
    /**
     * The application context cast to ThemeData; its placeholderImg, themeGray and themeColor
     * fields choose the placeholders and colours used below.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;//获取颜色等的值
    /**
     * Width in pixels for the three-picture grid: screen width minus 42dp of side margins. At
     * 1080px and density 3, 42dp is 126px, giving 954.
     */
    private int itemWidth;
    /**
     * Placeholders named by aspect ratio: 54 for the large grid picture, 21 for a single picture,
     * 11 for the two square pictures, 32 for the two small grid pictures.
     */
    private Drawable placeholder54;
    private Drawable placeholder21;
    private Drawable placeholder11;
    private Drawable placeholder32;
    /**
     * Local record of praise counts keyed by discuss id; a stored count above zero makes a row
     * show as already praised, and a praise tap writes the new count.
     */
    private CommentPraiseDao praiseStore;
    /**
     * Receives the raw server response after a praise post succeeds with a non-empty body.
     */
    private AskBarDetailView praiseCallback;
    /**
     * Colour for names, the more label and active counts, chosen once in the constructor from
     * themeGray.
     */
    private int themeColorValue;

    /**
     * The context must be an Activity, because it is cast to one to reach the window manager; any
     * other Context throws ClassCastException here.
     */
    public DetailTopicRVListAdapter(Activity activity, Context context, AskBarDetailView praiseCallback, ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList) {
        this.context = context;
        this.praiseCallback=praiseCallback;
        this.discussList = discussList;
        praiseStore = new CommentPraiseDao(context);


        int width = 0;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point pSize = new Point();
        // getSize fills the point with the display size in pixels; only the x value is used.
        display.getSize(pSize);
        width = pSize.x;
        // The 21+21 dip is converted to pixels before subtracting, so itemWidth is in pixels like
        // the display width.
        itemWidth = width - DensityUtils.dip2px(context,21+21);
        LogUtils.info("displayWithPx","displayWithPx:"+itemWidth);
        // Each placeholder uses a themed bitmap file under AppPaths.rootPath only when the theme
        // names a placeholder image and that file exists; otherwise it falls back to a bundled
        // drawable. The four checks are independent, so themed and bundled placeholders can be
        // mixed.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath+"/bitmap_md54.png").exists()) {
            placeholder54 = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath+"/bitmap_md54.png"));
        } else {
            placeholder54 = context.getResources().getDrawable(R.drawable.ic_topic_discuss_image54);//占位图加载
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath+"/bitmap_md21.png").exists()) {
            placeholder21 = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath+"/bitmap_md21.png"));
        } else {
            placeholder21 = context.getResources().getDrawable(R.drawable.ic_topic_discuss_image21);//占位图加载
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath+"/bitmap_md11.png").exists()) {
            placeholder11 = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath+"/bitmap_md11.png"));
        } else {
            placeholder11 = context.getResources().getDrawable(R.drawable.holder_big_11);//占位图加载
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath+"/bitmap_md32.png").exists()) {
            placeholder32 = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath+"/bitmap_md32.png"));
        } else {
            placeholder32 = context.getResources().getDrawable(R.drawable.ic_topic_discuss_image32);//占位图加载
        }

        // themeGray 1 selects the grey colour, 0 parses themeColor (Color.parseColor throws
        // IllegalArgumentException on a malformed string), and any other value uses the
        // theme_color resource.
        if (themeData.themeGray == 1) {//置灰模式
            themeColorValue = context.getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColorValue = Color.parseColor(themeData.themeColor);
        } else {
            themeColorValue = context.getResources().getColor(R.color.theme_color);
        }
    }

    /**
     * Removes the "api/" segment from the base address and appends the praise endpoint path;
     * replace drops every occurrence of "api/", not only the last one.
     */
    private String getPraiseUrl(){
        String url = "https://h5.newsapp.example/api/".replace("api/","");
        url += "topicApi/discussPraise";
        return url;
    }

    @Override
    public DetailTopicRVListAdapter.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // container still lets the layout params from the XML apply.
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_topic_detail_discuss_item, container, false);
        DetailTopicRVListAdapter.ViewHolder holder = new DetailTopicRVListAdapter.ViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DetailTopicRVListAdapter.ViewHolder holder, final int position) {
        // Set before any asynchronous work starts, so the single-picture load callback and
        // ViewHolder.onClick compare against or report the position of this bind.
        holder.boundPosition = position;
        final TopicDetailDiscussListResponse.ListEntity itemData = discussList.get(position);

        if (itemData != null) {
            // A new array on every bind, so no collapse state recorded in it carries over to the
            // next bind of this row.
            SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();//管理折叠的状态

            holder.tvTopicDiscussContent.setVisibility(View.VISIBLE);
            holder.tvTopicDicussName.setText(itemData.getNickName());
            holder.tvTopicDicussName.setTextColor(themeColorValue);
            holder.tvTopicContentMore.setTextColor(themeColorValue);
            // Stays 0 when the attachments, the picture list or both are null or empty.
            int picCount = 0;
            if(itemData.getAttUrls()!=null && itemData.getAttUrls().getPics()!=null && itemData.getAttUrls().getPics().size()>0){
                picCount = itemData.getAttUrls().getPics().size();
            }
            // With more than three pictures the third argument is 1 and the more label is shown.
            // For example, 4 pictures give 1, 2 collapsed lines and a visible label, while 3
            // pictures give 0, 4 lines and a hidden label.
            holder.tvTopicDiscussContent.setText(itemData.getContent(), mCollapsedStatus, position, picCount > 3 ? 1 : 0);
            holder.tvTopicDiscussContent.setMaxCollapsedLines(picCount > 3 ? 2 : 4);//大于3图收起展示2行,小于等于三张图收起展示4行
            LogUtils.info("DetailTopicRVListAdapter","DetailTopicRVListAdapter:picCount:"+picCount);
            holder.tvTopicContentMore.setVisibility(picCount>3 ? View.VISIBLE : View.GONE);
            // The avatar URL gets an image-processing query for a 160x160 fill resize. Names
            // ending in ".gif" or ".GIF" keep their format; other names also get a webp
            // conversion. The match is case-sensitive, so ".Gif" counts as a non-gif. The RESOURCE
            // strategy caches the transformed result on disk.
            if (!StringUtils.isEmpty(itemData.getFaceUrl())) {
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(itemData.getFaceUrl() + ((itemData.getFaceUrl() != null && (itemData.getFaceUrl().endsWith(".gif") || itemData.getFaceUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,0/format,webp")).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.me_icon_head);
                drawableRequestBuilder.into(holder.imgTopicDiscussFace);
                // In grey mode a grey filter is applied to the avatar view after the load request
                // is made.
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(holder.imgTopicDiscussFace);
                }
            } else {
                holder.imgTopicDiscussFace.setImageResource(R.drawable.me_icon_head);
            }
            // When createTime is empty, the date view's text is left untouched.
            if(!StringUtils.isEmpty(itemData.getCreateTime())){
                holder.tvTopicDiscussDate.setText(DateUtils.formatTime(itemData.getCreateTime()));
            }
            // The layout is chosen by picture count: one picture is shown 2:1, two are shown as
            // squares, and three or more use a grid of the first three. Later pictures are not
            // shown as thumbnails, but the viewer still receives all of them.
            if(itemData.getAttUrls()!=null && itemData.getAttUrls().getPics()!=null && itemData.getAttUrls().getPics().size()>0){
                int attCount = itemData.getAttUrls().getPics().size();
                if(attCount==1){
                    holder.llTopicDiscussImages.setVisibility(View.VISIBLE);
                    holder.imgTopicDiscussOnePic.setVisibility(View.VISIBLE);
                    holder.llTopicDiscussTwo.setVisibility(View.GONE);
                    holder.llTopicDiscussThree.setVisibility(View.GONE);
                    // The single picture is requested at 480x240 (2:1) with the matching
                    // placeholder21; dontAnimate turns off Glide's transition.
                    RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(itemData.getAttUrls().getPics().get(0).getUrl() + ((itemData.getAttUrls().getPics().get(0).getUrl() != null && (itemData.getAttUrls().getPics().get(0).getUrl().endsWith(".gif") || itemData.getAttUrls().getPics().get(0).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_240,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_480,h_240,limit_0/auto-orient,0/format,webp")).dontAnimate().placeholder(placeholder21).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    // The single picture is loaded through a custom target instead of directly
                    // into the view, so the drawable is set only when loading completes. A late
                    // result is dropped once the holder has been bound to another position.
                    drawableRequestBuilder.into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (holder.boundPosition != position) {
                                return;
                            }
                            holder.imgTopicDiscussOnePic.setImageDrawable(resource);
                            LogUtils.info("imgTopicDiscussOnePic","imgTopicDiscussOnePic-Heigh:");
                        }
                    });
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(holder.imgTopicDiscussOnePic);
                    }
                    // Every picture tap passes the whole attachment list, so the viewer can page
                    // through all pictures starting at the tapped index.
                    holder.imgTopicDiscussOnePic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//评论相关图片点击跳转到图片浏览界面
                            openImageViewer(itemData.getAttUrls(),0,holder.imgTopicDiscussOnePic);
                        }
                    });
                }else if(attCount==2){
                    holder.llTopicDiscussImages.setVisibility(View.VISIBLE);
                    holder.imgTopicDiscussOnePic.setVisibility(View.GONE);
                    holder.llTopicDiscussTwo.setVisibility(View.VISIBLE);
                    holder.llTopicDiscussThree.setVisibility(View.GONE);
                    // Both pictures in the two-picture row are requested as 480x480 squares with
                    // the square placeholder11.
                    RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(itemData.getAttUrls().getPics().get(0).getUrl() + ((itemData.getAttUrls().getPics().get(0).getUrl() != null && (itemData.getAttUrls().getPics().get(0).getUrl().endsWith(".gif") || itemData.getAttUrls().getPics().get(0).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,0/format,webp")).dontAnimate().placeholder(placeholder11).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    drawableRequestBuilder.into(holder.imgTopicDiscussTow1Pic);
                    RequestBuilder<Drawable> drawableRequestBuilder2 = Glide.with(context).load(itemData.getAttUrls().getPics().get(1).getUrl() + ((itemData.getAttUrls().getPics().get(1).getUrl() != null && (itemData.getAttUrls().getPics().get(1).getUrl().endsWith(".gif") || itemData.getAttUrls().getPics().get(1).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,0/format,webp")).dontAnimate().placeholder(placeholder11).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    drawableRequestBuilder2.into(holder.imgTopicDiscussTow2Pic);
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(holder.imgTopicDiscussTow1Pic);
                        ViewGrayUtils.setGray(holder.imgTopicDiscussTow2Pic);
                    }
                    holder.imgTopicDiscussTow1Pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//评论相关图片点击跳转到图片浏览界面
                            openImageViewer(itemData.getAttUrls(),0,holder.imgTopicDiscussTow1Pic);
                        }
                    });
                    holder.imgTopicDiscussTow2Pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//评论相关图片点击跳转到图片浏览界面
                            openImageViewer(itemData.getAttUrls(),1,holder.imgTopicDiscussTow2Pic);
                        }
                    });
                }else if(attCount>=3){
                    holder.llTopicDiscussImages.setVisibility(View.VISIBLE);
                    holder.imgTopicDiscussOnePic.setVisibility(View.GONE);
                    holder.llTopicDiscussTwo.setVisibility(View.GONE);
                    holder.llTopicDiscussThree.setVisibility(View.VISIBLE);
                    // The grid container is set to itemWidth wide and, through integer division,
                    // half of that tall.
                    LinearLayout.LayoutParams imgParenrParams = new LinearLayout.LayoutParams(itemWidth,itemWidth/2);//高度设置为宽度的一半
                    holder.llTopicDiscussThree.setLayoutParams(imgParenrParams);

                    // The width minus a 16px gap is split into eighths by integer division. The
                    // left picture is 5/8 wide and 4/8 plus 16 tall; each right picture is 3/8
                    // wide and 2/8 tall. For itemWidth 954: 938/8 = 117, so the left picture is
                    // 585x484 and each right picture is 351x234. The two stacked right pictures
                    // total 468, plus the 16 gap, which equals 484.
                    LinearLayout.LayoutParams img1Params = new LinearLayout.LayoutParams((itemWidth-16)/8*5,((itemWidth-16)/8*4)+16);
                    holder.imgTopicDiscussThree1Pic.setLayoutParams(img1Params);
                    //重新测量图片的宽度
                    LinearLayout.LayoutParams img2Params = new LinearLayout.LayoutParams(((itemWidth-16)/8*3),(itemWidth-16)/8*2);
                    holder.imgTopicDiscussThree2Pic.setLayoutParams(img2Params);
                    //重新测量图片的宽度
                    LinearLayout.LayoutParams img3Params = new LinearLayout.LayoutParams(((itemWidth-16)/8*3),(itemWidth-16)/8*2);
                    holder.imgTopicDiscussThree3Pic.setLayoutParams(img3Params);
                    // The large grid picture is requested at 400x320 (5:4) with quality 90 and
                    // placeholder54; the two smaller ones are requested at 480x320 (3:2) with
                    // placeholder32.
                    RequestBuilder<Drawable> drawableRequestBuilder1 = Glide.with(context).load(itemData.getAttUrls().getPics().get(0).getUrl() + ((itemData.getAttUrls().getPics().get(0).getUrl() != null && (itemData.getAttUrls().getPics().get(0).getUrl().endsWith(".gif") || itemData.getAttUrls().getPics().get(0).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_400,h_320,limit_0/auto-orient,0/quality,q_90" : "?x-oss-process=image/resize,m_fill,w_400,h_320,limit_0/auto-orient,0/quality,q_90/format,webp")).dontAnimate().placeholder(placeholder54).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    drawableRequestBuilder1.into(holder.imgTopicDiscussThree1Pic);
                    RequestBuilder<Drawable> drawableRequestBuilder3 = Glide.with(context).load(itemData.getAttUrls().getPics().get(1).getUrl() + ((itemData.getAttUrls().getPics().get(1).getUrl() != null && (itemData.getAttUrls().getPics().get(1).getUrl().endsWith(".gif") || itemData.getAttUrls().getPics().get(1).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_320,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_480,h_320,limit_0/auto-orient,0/format,webp")).dontAnimate().placeholder(placeholder32).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    drawableRequestBuilder3.into(holder.imgTopicDiscussThree2Pic);
                    RequestBuilder<Drawable> drawableRequestBuilder4 = Glide.with(context).load(itemData.getAttUrls().getPics().get(2).getUrl() + ((itemData.getAttUrls().getPics().get(2).getUrl() != null && (itemData.getAttUrls().getPics().get(2).getUrl().endsWith(".gif") || itemData.getAttUrls().getPics().get(2).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_320,limit_0/auto-orient,0" : "?x-oss-process=image/resize,m_fill,w_480,h_320,limit_0/auto-orient,0/format,webp")).dontAnimate().placeholder(placeholder32).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    drawableRequestBuilder4.into(holder.imgTopicDiscussThree3Pic);
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(holder.imgTopicDiscussThree3Pic);
                        ViewGrayUtils.setGray(holder.imgTopicDiscussThree2Pic);
                        ViewGrayUtils.setGray(holder.imgTopicDiscussThree1Pic);
                    }

                    // The three grid taps open the viewer at indexes 0, 1 and 2, matching the
                    // pictures loaded into each view.
                    holder.imgTopicDiscussThree1Pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//评论相关图片点击跳转到图片浏览界面
                            openImageViewer(itemData.getAttUrls(),0,holder.imgTopicDiscussThree1Pic);
                        }
                    });
                    holder.imgTopicDiscussThree2Pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//评论相关图片点击跳转到图片浏览界面
                            openImageViewer(itemData.getAttUrls(),1,holder.imgTopicDiscussThree2Pic);
                        }
                    });
                    holder.imgTopicDiscussThree3Pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//评论相关图片点击跳转到图片浏览界面
                            openImageViewer(itemData.getAttUrls(),2,holder.imgTopicDiscussThree3Pic);
                        }
                    });
                }else{
                    holder.llTopicDiscussImages.setVisibility(View.GONE);
                    holder.imgTopicDiscussOnePic.setVisibility(View.GONE);
                    holder.llTopicDiscussTwo.setVisibility(View.GONE);
                    holder.llTopicDiscussThree.setVisibility(View.GONE);
                }
            }else{
                holder.llTopicDiscussImages.setVisibility(View.GONE);
                holder.imgTopicDiscussOnePic.setVisibility(View.GONE);
                holder.llTopicDiscussTwo.setVisibility(View.GONE);
                holder.llTopicDiscussThree.setVisibility(View.GONE);
            }

            // Praised state comes from the local store, not from the server. When it is set, the
            // plain icon is hidden and the pressed icon, tinted with the theme colour as a new
            // bitmap on every bind, is shown in its place.
            if (praiseStore.getPraiseCount(itemData.getDiscussID()) > 0) {//已经点赞
                holder.imgTopicDiscussGreatImage.setVisibility(View.GONE);
                holder.tvTopicDiscussGreatCount.setTextColor(themeColorValue);
                Bitmap bitmapOne = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_topic_discuss_great_press));
                Bitmap bitmap = BitmapUtils.tintBitmap(bitmapOne,themeColorValue);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                holder.imgTopicDiscussCancelImage.setImageDrawable(bd);
                holder.imgTopicDiscussCancelImage.setVisibility(View.VISIBLE);
            } else {
                holder.imgTopicDiscussGreatImage.setVisibility(View.VISIBLE);
                holder.imgTopicDiscussCancelImage.setVisibility(View.GONE);
                holder.tvTopicDiscussGreatCount.setTextColor(context.getResources().getColor(R.color.text_color_999));
            }
            // The number shown comes from the item data, which a praise tap increments in place,
            // so a rebind keeps the new number.
            holder.tvTopicDiscussGreatCount.setText(String.valueOf(itemData.getPraiseCount()));

            // A comment count above zero tints both the count text and the comment icon with the
            // theme colour; zero uses the grey text colour and the untinted icon.
            if (itemData.getCommentCount() > 0) {//已经评论
                holder.tvTopicDiscussCommentCount.setTextColor(themeColorValue);
                Bitmap bitmapOne = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_topic_discuss_comment_nomal));
                Bitmap bitmap = BitmapUtils.tintBitmap(bitmapOne,themeColorValue);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                holder.imgTopicDiscussCommentImage.setImageDrawable(bd);
            } else {
                holder.tvTopicDiscussCommentCount.setTextColor(context.getResources().getColor(R.color.text_color_999));
                holder.imgTopicDiscussCommentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_topic_discuss_comment_nomal));
            }
            holder.tvTopicDiscussCommentCount.setText(String.valueOf(itemData.getCommentCount()));
            // Hidden on every bind; it is only made visible during the praise animation started
            // below.
            holder.tvTopicDiscussDianzan1.setVisibility(View.GONE);

            if (themeData.themeGray == 1) {
                holder.tvTopicDiscussDianzan1.setTextColor(context.getResources().getColor(R.color.one_key_grey));
            } else {
                holder.tvTopicDiscussDianzan1.setTextColor(themeColorValue);
            }

            // Acts only while the view reports itself pressed. The flow swaps the icons, plays the
            // animation, colours the count, increments the count locally, stores it, and posts the
            // praise to the server.
            holder.llTopicDiscussGreat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    if (v1.isPressed()) {
                        // The pressed icon's visibility marks the row as praised, whether it came
                        // from the store at bind time or from an earlier tap, so a second tap only
                        // shows a toast.
                        if (holder.imgTopicDiscussCancelImage.getVisibility() == View.VISIBLE) {//禁止重复点赞
                            ToastUtils.show(context, context.getString(R.string.comment_dianzan_des));
                            return;
                        }
                        if (null != holder.tvTopicDiscussGreatCount) {
                            holder.imgTopicDiscussGreatImage.setVisibility(View.GONE);

                            if (themeData.themeGray == 1) {
                                ViewGrayUtils.setGray(holder.imgTopicDiscussCancelImage);
                            }
                            holder.imgTopicDiscussCancelImage.setVisibility(View.VISIBLE);

                            Animation animClass = AnimationUtils.loadAnimation(context, R.anim.dianzan);
                            animClass.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // onAnimationStart runs on a later frame, after the click
                                    // handler has incremented the count below, so this shows the
                                    // new total.
                                    holder.tvTopicDiscussGreatCount.setText("" + itemData.getPraiseCount());
                                    holder.tvTopicDiscussDianzan1.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    holder.tvTopicDiscussDianzan1.setVisibility(View.GONE);
                                    holder.tvTopicDiscussDianzan1.clearAnimation();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            holder.tvTopicDiscussDianzan1.startAnimation(animClass);
                        }

                        // The count colour mirrors the constructor's choice, except that themeGray
                        // values other than 0 and 1 use jhd_theme_blue here instead of
                        // theme_color.
                        if (themeData.themeGray == 1) {
                            holder.tvTopicDiscussGreatCount.setTextColor(context.getResources().getColor(R.color.one_key_grey));
                        } else if (themeData.themeGray == 0) {
                            holder.tvTopicDiscussGreatCount.setTextColor(Color.parseColor(themeData.themeColor));
                        } else {
                            holder.tvTopicDiscussGreatCount.setTextColor(context.getResources().getColor(R.color.jhd_theme_blue));
                        }

                        //提交后台点赞，无论是否成功，都默认成功
                        itemData.setPraiseCount(itemData.getPraiseCount() + 1);
                        // The store is written before the request is sent, so the row stays
                        // praised on later binds even if the post fails; onFail only shows a toast
                        // and does not undo the count.
                        praiseStore.updatePraise(itemData.getDiscussID(), itemData.getPraiseCount());
                        // The discuss id is turned into a string with + "" before signing, and the
                        // callback methods report the outcome.
                        HttpClient.getInstance().post(getPraiseUrl(),buildSignedParams(itemData.getDiscussID()+""),new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.info("AAA","prise-onSuccess:"+result);
                                // The praise callback is called only for a non-empty response; an
                                // empty success body is logged and otherwise ignored.
                                if (!StringUtils.isEmpty(result)) {
                                    praiseCallback.priaseResult(result);
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                LogUtils.info("AAA","prise-onFail-0:"+error);
                                // A failure shows a generic operation-failed toast; the locally
                                // raised count and the stored praise stay as they are.
                                ToastUtils.show(context, context.getString(R.string.base_operator_fail));
                            }

                            @Override
                            public void onStart() {

                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * 打开相关图片的大图查看功能：
     * @param images    图片
     * @param currentPos    首先要展示的图片的位置
     * @param targets    点击的view
     */
    private void openImageViewer(TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity images, int currentPos, View... targets){
        // Collects each picture's raw URL, without the resize query used for the thumbnails, in
        // attachment order, so currentPos indexes the same order. Callers only reach this with a
        // non-empty picture list.
        ArrayList<String> imageList = new ArrayList<>();
        for (TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity.PicsEntity picsEntity:images.getPics()
                ) {
            imageList.add(picsEntity.getUrl());
        }

        // The viewer receives the URL list and the starting index in a Bundle under these two
        // keys.
        Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("topic_discuss_images_list", imageList);
        bundle.putInt("current_image_positon", currentPos);
        intent.putExtras(bundle);
        // Started from the adapter's context, which the constructor requires to be an Activity.
        context.startActivity(intent);
    }

    /**
     * Replaces any earlier listener; passing null turns off row-tap callbacks.
     */
    public void setItemClickListener(DetailTopicRVListAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView then shows no rows.
        return discussList != null ? discussList.size() : 0;
    }

    /**
     * Receives the holder's boundPosition, which is an index into discussList.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 生成点赞的网络请求参数
     *
     * @param discussId 评论的id
     * @return map 参数map
     */
    private HashMap buildSignedParams( String discussId) {
        // The signature covers the sid resource string with the id appended directly after it; for
        // example, sid "abc" and id "42" give "abc42". The map holds sid, discussID and sign. Any
        // exception during signing or resource lookup makes the method return null instead of a
        // map.
        String sign = null;
        try {
            HashMap map = new HashMap<>();
            sign = SignUtils.sign("SIGN_KEY_PLACEHOLDER", ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + discussId);
            map.put("sid", context.getResources().getString(R.string.post_sid));
            map.put("discussID", discussId);
            map.put("sign", sign);
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fields are filled by ButterKnife from the row layout when the holder is built; a tap on the
     * row itself is routed to onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_topic_discuss_face)
        CircleImageView imgTopicDiscussFace;
        @BindView(R.id.tv_topic_discuss_name)
        TextView tvTopicDicussName;
        @BindView(R.id.tv_topic_discuss_date)
        TextView tvTopicDiscussDate;
        @BindView(R.id.tv_topic_discuss_content)
        MoreTextView tvTopicDiscussContent;
        @BindView(R.id.img_topic_discuss_great_image)
        ImageView imgTopicDiscussGreatImage;
        @BindView(R.id.img_topic_discuss_cancel_image)
        ImageView imgTopicDiscussCancelImage;
        @BindView(R.id.ll_topic_discuss_great)
        LinearLayout llTopicDiscussGreat;
        @BindView(R.id.tv_topic_discuss_great_count)
        TextView tvTopicDiscussGreatCount;
        @BindView(R.id.img_topic_discuss_comment_image)
        ImageView imgTopicDiscussCommentImage;
        @BindView(R.id.tv_topic_discuss_comment_count)
        TextView tvTopicDiscussCommentCount;
        @BindView(R.id.tv_topic_discuss_dianzan_1)
        TextView tvTopicDiscussDianzan1;
        @BindView(R.id.tv_topic_content_more)
        TypefaceTextViewInCircle tvTopicContentMore;
        @BindView(R.id.ll_topic_discuss_images)
        LinearLayout llTopicDiscussImages;
        @BindView(R.id.img_topic_discuss_one_pic)
        ImageView imgTopicDiscussOnePic;
        @BindView(R.id.img_topic_discuss_tow_1_pic)
        ImageView imgTopicDiscussTow1Pic;
        @BindView(R.id.img_topic_discuss_tow_2_pic)
        ImageView imgTopicDiscussTow2Pic;
        @BindView(R.id.ll_topic_discuss_two)
        LinearLayout llTopicDiscussTwo;
        @BindView(R.id.img_topic_discuss_three_1_pic)
        PhotoView imgTopicDiscussThree1Pic;
        @BindView(R.id.img_topic_discuss_three_2_pic)
        PhotoView imgTopicDiscussThree2Pic;
        @BindView(R.id.img_topic_discuss_three_3_pic)
        PhotoView imgTopicDiscussThree3Pic;
        @BindView(R.id.ll_topic_discuss_three)
        LinearLayout llTopicDiscussThree;
        @BindView(R.id.view_topic_discuss_bottom_line)
        View viewAskbarPlusLine;
        /** The position of the discussion this row shows (in discussList; a wrapping list's headers not counted). */
        int boundPosition = RecyclerView.NO_POSITION;

        public ViewHolder(View view) {
            super(view);
            // Must run before onBindViewHolder touches any field, because every view reference
            // here is set only by this call.
            ButterKnife.bind(this, view);
            // Child views with their own listeners, such as the pictures and the praise area,
            // handle their own taps; taps elsewhere on the row reach onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the position stored at the last bind rather than asking the RecyclerView, so
            // the value is the discussList index that this row was last bound with.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(boundPosition);
            }
        }
    }
}
