/*
 * Fills a list of live-feed posts. Each row shows the poster's label and name, the time, the text,
 * an avatar, an optional video cover, and either no picture, one picture, two pictures or a grid
 * of pictures. getItemViewType sorts each post into one of four layouts by picture count. getView
 * then inflates or reuses the matching layout through its ButterKnife holder, binds the fields,
 * starts Glide loads and sets click handlers that open the image gallery or the video player.
 * Theme values read from the application object decide the name color, gray rendering, the
 * placeholder drawables and whether images load when WiFi is off. The inner grid adapter, used for
 * posts with three or more pictures, shares the theme, loadImages and placeholderSquare fields
 * with the outer adapter.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.newsdetail.ImageGalleryActivity;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.multiplechoicealbun.ui.NoScrollGridView;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.galvovex.pgcm.widget.autoLinkTextView.AutoLinkTextView;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcmCommon.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Backs a ListView of living posts. The list is held by reference, is set in the constructor and
 * is replaced later only through updateEntities.
 */
public class DetailLivingPicListAdapter extends BaseAdapter {
	/**
	 * Holds the last result of getItemViewType. getView uses the returned value, so this field
	 * carries only the most recent computation.
	 */
	private int viewType;
	private Context context;
	private ArrayList<LivingResponse.MainEntity> entities;
    /**
     * Rebuilt on every getView call from a themed file on disk or a packaged drawable. They are
     * shown while images load or when loading is turned off.
     */
    private Drawable placeholder169,placeholder43;
    private Drawable placeholderSquare;
    /**
     * Recomputed at the start of each row and each grid cell. When false, placeholders are shown
     * and no network load is started.
     */
    private boolean loadImages;
	/**
	 * The application object itself, cast in the constructor and read for gray mode, name color,
	 * the WiFi-only flag and the placeholder setting.
	 */
	private ThemeData themeData;

	/**
	 * The application context must be a ThemeData instance, or the cast throws ClassCastException.
	 * The list is stored as given, and a null list makes the adapter report zero rows.
	 */
	public DetailLivingPicListAdapter(Context con,
			ArrayList<LivingResponse.MainEntity> list) {
		CacheManager.get(ReaderApplication.applicationContext);
        loadImages=true;
		themeData = ((ThemeData)ReaderApplication.applicationContext);
		this.context = con;
		this.entities = list;

	}

	/**
	 * A null list counts as empty, so the ListView shows nothing instead of failing.
	 */
	public int getCount() {
		return entities == null? 0 : entities.size();
	}

	/**
	 * Returns the entity itself, or null with a null list. A position outside the list throws from
	 * ArrayList.get.
	 */
	public Object getItem(int paramInt) {
		return entities == null? null : entities.get(paramInt);
	}

	/**
	 * Must cover the four values getItemViewType returns, 0 to 3. ListView keeps one recycle pool
	 * per type and hands getView only views built for the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Picks the layout by picture count. Null attachments, null pics or an empty list give 0,
		// one picture gives 1, two give 2, and three or more give 3. For example, a post with five
		// pictures maps to 3 and uses the grid layout.
		LivingResponse.MainEntity.AttachmentsEntity aea = entities.get(position).getAttachments();
		if (aea != null&& aea.getPics() != null) {
			int size = aea.getPics().size();
			if (size == 1) {
				viewType = 1;
			} else if (size == 2) {
				viewType = 2;
			} else if (size > 2) {
				viewType = 3;
			}else {
				viewType = 0;
			}
		}else {
			viewType = 0;
		}
		return viewType;
	}

	/**
	 * Builds or reuses a row, then rebinds every field, because a recycled view still holds the
	 * previous post's text, images and listeners.
	 */
	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		final int itemViewType = getItemViewType(position);
		ViewNoPicHolder holderNopic = null;
		ViewOnePicHolder holderPic1 = null;
		ViewTwoPicsHolder holderPics = null;
		ViewGridHolder holderPicGrid = null;
		// A view without a tag is treated as new and re-inflated. Otherwise the tag is cast to the
		// holder for this type, which depends on the per-type recycling set up by
		// getViewTypeCount.
		if (contentView == null || contentView.getTag() == null) {
			switch (itemViewType) {
			case 0:
				contentView = View.inflate(context, 
						R.layout.living_list_item_no_picpic, null);
				holderNopic = new ViewNoPicHolder(contentView);
				contentView.setTag(holderNopic);
				break;
			case 1:
				contentView = View.inflate(context,
						R.layout.living_list_item_pic1pic, null);
				holderPic1 = 
				new ViewOnePicHolder(contentView);
				contentView.setTag(holderPic1);
				break;
			case 2:
				contentView = View.inflate(context,
						R.layout.living_list_item_pic2pics, null);
				holderPics = 
				new ViewTwoPicsHolder(contentView);
				contentView.setTag(holderPics);
				break;
			case 3:
				contentView = View.inflate(context,
						R.layout.living_list_item_picgrid, null);
				holderPicGrid = new ViewGridHolder(
						contentView);
				contentView.setTag(holderPicGrid);
				break;
			}
		} else {
			switch (itemViewType) {
			case 0:
				holderNopic = (ViewNoPicHolder) contentView.getTag();
				break;
			case 1:
				holderPic1 = (ViewOnePicHolder) contentView.getTag();
				break;
			case 2:
				holderPics = (ViewTwoPicsHolder) contentView.getTag();
				break;
			case 3:
				holderPicGrid = (ViewGridHolder) contentView.getTag();
				break;
			}
		}
		final LivingResponse.MainEntity entity = entities
				.get(position);
        // Declared final so the click listeners below capture this post's list; each tap passes
        // the whole list along with the tapped index.
        final ArrayList<String> picUrls = getPicUrls(position);
        LivingResponse.MainEntity.AttachmentsEntity aea = entity.getAttachments();
//        -----属性赋值----------------------------------------------

        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath + "/bitmap_md169.png").exists())
        {
            placeholder169 = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md169.png"));
        } else
        {
            placeholder169 = context.getResources().getDrawable(R.drawable.holder_big_169);

        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath + "/bitmap_md43.png").exists())
        {
            placeholder43 = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md43.png"));
        } else
        {
            placeholder43 = context.getResources().getDrawable(R.drawable.new_list_nomal_item_image);
        }
        // With the theme's WiFi-only flag on, images load only while WiFi is connected. When the
        // flag is off, or themeData is null, images always load.
        if(themeData!=null&&themeData.isWiFi) {
            loadImages = NetworkUtils.isWifiConnected(context);
        }else{
            loadImages=true;
        }
		switch (itemViewType) {
		case 0:
            // A themeGray of 1 paints the name grey and grays each image after its load is
            // started. Otherwise themeColor must be a string Color.parseColor accepts, such as
            // "#RRGGBB", or it throws IllegalArgumentException.
            if (themeData.themeGray == 1){
                holderNopic.livingListItemName.setTextColor(context.getResources().getColor(R.color.one_key_grey));
            } else {
                holderNopic.livingListItemName.setTextColor(Color.parseColor(themeData.themeColor));
            }
            // Joins the label from getUserTypeName with the user name. For example, userType 2
            // gives the web-user label directly followed by the name.
            holderNopic.livingListItemName.setText(getUserTypeName(entity.getUserType())+ entity.getUserName());
            holderNopic.livingListItemTime.setText(DateUtils.formatTime(entity.getPublishTime()));
            holderNopic.livingListItemContent.setText(entity.getContent());
            // The avatar comes from faceUrl through Glide, with the default head as placeholder.
            // An empty faceUrl sets the default head directly, so a reused row does not keep the
            // previous poster's face.
            if (!StringUtils.isEmpty(entity.faceUrl)) {
                Glide.with(context).load(entity.faceUrl).dontAnimate().placeholder(R.drawable.live_default_user_head).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderNopic.livingListItemHead);
                if (themeData.themeGray == 1){
                    ViewGrayUtils.setGray(holderNopic.livingListItemHead);
                }
            } else {
                holderNopic.livingListItemHead.setImageResource(R.drawable.live_default_user_head);
            }
            // The video frame is shown only when the post has at least one video and at least one
            // cover; otherwise it is hidden. The cover is the first videoPics entry, requested
            // through the appended query as a 480 by 270 fill resize in webp. An empty first entry
            // shows the wide placeholder.
            if (aea!=null&&aea.getVideos()!=null&&aea.getVideos().size() > 0&&aea.getVideoPics() != null && aea.getVideoPics().size() > 0){
                holderNopic.flLivingListItemVideo.setVisibility(View.VISIBLE);
                LogUtils.debug("videopic","videopic:"+aea.getVideoPics());
                if (!StringUtils.isEmpty(aea.getVideoPics().get(0))){
                    if (!loadImages) {
                        holderNopic.livingListItemVideo.setImageDrawable(placeholder169);
                    } else {
                        Glide.with(context).load(aea.getVideoPics().get(0).toString()+ "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,0/format,webp").dontAnimate().placeholder(placeholder169).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderNopic.livingListItemVideo);
                        if (themeData.themeGray == 1){
                            ViewGrayUtils.setGray(holderNopic.livingListItemVideo);
                        }
                    }
                }else {
                    holderNopic.livingListItemVideo.setImageDrawable(placeholder169);
                }
            }else {
                holderNopic.flLivingListItemVideo.setVisibility(View.GONE);
            }

            // Set even when the frame is hidden. A tap plays the first video by passing its URL as
            // the "url" extra.
            holderNopic.livingListItemVideo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    String videoUrl = entity.getAttachments().getVideos().get(0).toString();
                    Intent intent = new Intent();
                    intent.setClass(context, VideoBraviZoViewActivity.class);
                    intent.putExtra("url", videoUrl);
                    context.startActivity(intent);
                }
            });
			break;
		case 1:
            // Name, time, text, avatar and gray handling repeat the no-picture row, bound to this
            // holder's views.
            if (themeData.themeGray == 1){
                holderPic1.livingListItemName.setTextColor(context.getResources().getColor(R.color.one_key_grey));
            } else {
                holderPic1.livingListItemName.setTextColor(Color.parseColor(themeData.themeColor));
            }
            holderPic1.livingListItemName.setText(getUserTypeName(entity.getUserType())+ entity.getUserName());
            holderPic1.livingListItemTime.setText(DateUtils.formatTime(entity.getPublishTime()));
            holderPic1.livingListItemContent.setText(entity.getContent());
            if(!StringUtils.isEmpty(entity.faceUrl)){
                Glide.with(context).load(entity.faceUrl).dontAnimate().placeholder(R.drawable.live_default_user_head).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderPic1.livingListItemHead);
                if (themeData.themeGray == 1){
                    ViewGrayUtils.setGray(holderPic1.livingListItemHead);
                }
            }else{
                holderPic1.livingListItemHead.setImageResource(R.drawable.live_default_user_head);
            }
            // Type 1 means pics has exactly one entry, so index 0 exists, and attachments are
            // non-null by the same check.
            final String pic = aea.getPics().get(0);
            if (!StringUtils.isEmpty(pic)){
                if (!loadImages) {
                    holderPic1.livingListItemPic1.setImageDrawable(placeholder169);
                } else {
                    Glide.with(context).load(pic + "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,0/format,webp").dontAnimate().placeholder(placeholder169).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderPic1.livingListItemPic1);
                    if (themeData.themeGray == 1){
                        ViewGrayUtils.setGray(holderPic1.livingListItemPic1);
                    }
                }
            }else {
                // An empty URL falls back to placeholder43, while a picture skipped because
                // loading is off shows placeholder169.
                holderPic1.livingListItemPic1.setImageDrawable(placeholder43);
            }
            // Opens the gallery at index 0 with all picture URLs. Nothing happens when the list is
            // empty.
            holderPic1.livingListItemPic1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (picUrls != null && picUrls.size() > 0) {
                        Intent intent = new Intent(context, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls", picUrls);
                        LogUtils.info("log",picUrls.size() + "");
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                }
            });
            // Same video rule as the no-picture row: the frame shows only with both a video and a
            // cover.
            if (aea!=null&&aea.getVideos()!=null&&aea.getVideos().size() > 0&&aea.getVideoPics() != null && aea.getVideoPics().size() > 0){
                holderPic1.flLivingListItemVideo.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(aea.getVideoPics().get(0))){
                    if (!loadImages) {
                        holderPic1.livingListItemVideo.setImageDrawable(placeholder169);
                    } else {
                        Glide.with(context).load(aea.getVideoPics().get(0).toString()+ "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,0/format,webp").dontAnimate().placeholder(placeholder169).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderPic1.livingListItemVideo);
                        if (themeData.themeGray == 1){
                            ViewGrayUtils.setGray(holderPic1.livingListItemVideo);
                        }
                    }
                }else {
                    holderPic1.livingListItemVideo.setImageDrawable(placeholder169);
                }
            }else {
                holderPic1.flLivingListItemVideo.setVisibility(View.GONE);
            }

            holderPic1.livingListItemVideo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    String videoUrl = entity.getAttachments().getVideos().get(0).toString();
                    Intent intent = new Intent();
                    intent.setClass(context, VideoBraviZoViewActivity.class);
                    intent.putExtra("url", videoUrl);
                    context.startActivity(intent);
                }
            });
			break;
		case 2:
            // Header fields are bound exactly as in the other layouts.
            if (themeData.themeGray == 1){
                holderPics.livingListItemName.setTextColor(context.getResources().getColor(R.color.one_key_grey));
            } else {
                holderPics.livingListItemName.setTextColor(Color.parseColor(themeData.themeColor));
            }
            holderPics.livingListItemName.setText(getUserTypeName(entity.getUserType())+ entity.getUserName());
            holderPics.livingListItemTime.setText(DateUtils.formatTime(entity.getPublishTime()));
            holderPics.livingListItemContent.setText(entity.getContent());
            if(!StringUtils.isEmpty(entity.faceUrl)){
                Glide.with(context).load(entity.faceUrl).dontAnimate().placeholder(R.drawable.live_default_user_head).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderPics.livingListItemHead);
                if (themeData.themeGray == 1){
                    ViewGrayUtils.setGray(holderPics.livingListItemHead);
                }
            }else{
                holderPics.livingListItemHead.setImageResource(R.drawable.live_default_user_head);
            }
            // Type 2 guarantees pics has exactly two entries, so indexes 0 and 1 both exist.
            final String pic1 = aea.getPics().get(0);
            if (!StringUtils.isEmpty(pic1)){
                if (!loadImages) {
                    holderPics.livingListItemPic1.setImageDrawable(placeholder169);
                } else {
                    // URLs ending in .gif or .GIF get only the 240 by 180 fill resize, which keeps
                    // them in GIF format; any other URL also asks for webp. For example, "a.png"
                    // gets the query ending "/format,webp", while "b.GIF" gets the one without it.
                    Glide.with(context).load(pic1+(pic1 !=null?(pic1.endsWith(".gif")||pic1.endsWith(".GIF")?"?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0":"?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp"):"?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp")).dontAnimate().placeholder(placeholder43).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderPics.livingListItemPic1);
                    if (themeData.themeGray == 1){
                        ViewGrayUtils.setGray(holderPics.livingListItemPic1);
                    }
                }
            }else {
                // An empty URL shows the content_view_bg_h resource rather than a placeholder
                // drawable.
                holderPics.livingListItemPic1.setImageResource(R.drawable.content_view_bg_h);
            }
            // The second picture uses the same GIF rule as the first, but shows placeholder43 when
            // loading is off.
            final String pic2 = aea.getPics().get(1);
            if (!StringUtils.isEmpty(pic2)){
                if (!loadImages) {
                    holderPics.livingListItemPic2.setImageDrawable(placeholder43);
                } else {
                    Glide.with(context).load(pic2+(pic2 !=null?(pic2.endsWith(".gif")||pic2.endsWith(".GIF")?"?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0":"?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp"):"?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,0/format,webp")).dontAnimate().placeholder(placeholder43).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderPics.livingListItemPic2);
                    if (themeData.themeGray == 1){
                        ViewGrayUtils.setGray(holderPics.livingListItemPic2);
                    }
                }
            }else {
                holderPics.livingListItemPic2.setImageResource(R.drawable.content_view_bg_h);
            }
            // Each picture opens the gallery at its own index, 0 or 1, with the same full URL
            // list.
            holderPics.livingListItemPic1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (picUrls != null && picUrls.size() > 0) {
                        Intent intent = new Intent(context, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls", picUrls);
                        LogUtils.info("log",picUrls.size() + "");
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                }
            });
            holderPics.livingListItemPic2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (picUrls != null && picUrls.size() > 0) {
                        Intent intent = new Intent(context, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls", picUrls);
                        LogUtils.info("log",picUrls.size() + "");
                        intent.putExtra("position", 1);
                        context.startActivity(intent);
                    }
                }
            });
            // Same video rule as the other layouts, except that a cover skipped because loading is
            // off shows placeholder43 here.
            if (aea!=null&&aea.getVideos()!=null&&aea.getVideos().size() > 0&&aea.getVideoPics() != null && aea.getVideoPics().size() > 0){
                holderPics.flLivingListItemVideo.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(aea.getVideoPics().get(0))){
                    if (!loadImages) {
                        holderPics.livingListItemVideo.setImageDrawable(placeholder43);
                    } else {
                        Glide.with(context).load(aea.getVideoPics().get(0).toString()+ "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,0/format,webp").dontAnimate().placeholder(placeholder169).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderPics.livingListItemVideo);
                        if (themeData.themeGray == 1){
                            ViewGrayUtils.setGray(holderPics.livingListItemVideo);
                        }
                    }
                }else {
                    holderPics.livingListItemVideo.setImageDrawable(placeholder169);
                }
            }else {
                holderPics.flLivingListItemVideo.setVisibility(View.GONE);
            }

            holderPics.livingListItemVideo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    String videoUrl = entity.getAttachments().getVideos().get(0).toString();
                    Intent intent = new Intent();
                    intent.setClass(context, VideoBraviZoViewActivity.class);
                    intent.putExtra("url", videoUrl);
                    context.startActivity(intent);
                }
            });
			break;
		case 3:
            // Header fields are bound as in the other layouts before the grid is filled.
            if (themeData.themeGray == 1){
                holderPicGrid.livingListItemName.setTextColor(context.getResources().getColor(R.color.one_key_grey));
            } else {
                holderPicGrid.livingListItemName.setTextColor(Color.parseColor(themeData.themeColor));
            }
            holderPicGrid.livingListItemName.setText(getUserTypeName(entity.getUserType())+ entity.getUserName());
            holderPicGrid.livingListItemTime.setText(DateUtils.formatTime(entity.getPublishTime()));
            holderPicGrid.livingListItemContent.setText(entity.getContent());
            if(!StringUtils.isEmpty(entity.faceUrl)){
                Glide.with(context).load(entity.faceUrl).dontAnimate().placeholder(R.drawable.live_default_user_head).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderPicGrid.livingListItemHead);
                if (themeData.themeGray == 1){
                    ViewGrayUtils.setGray(holderPicGrid.livingListItemHead);
                }
            }else{
                holderPicGrid.livingListItemHead.setImageResource(R.drawable.live_default_user_head);
            }
            // A new grid adapter holding a fresh URL list is set on every bind, so a recycled grid
            // never shows the previous post's pictures.
            holderPicGrid.livingListItemCommentGridview.setAdapter(new LivingGridImageAdapter(
                    context, getPicUrls(position)));
            holderPicGrid.livingListItemCommentGridview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        // The tapped cell's position becomes the gallery start index. Cells follow
                        // the pics order, so position 2 opens the third picture.
                        public void onItemClick(AdapterView<?> paramAnonymousAdapterView,
                                                View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                            if (picUrls != null && picUrls.size() > 0) {
                                Intent intent = new Intent(context, ImageGalleryActivity.class);
                                intent.putStringArrayListExtra("urls", picUrls);
                                LogUtils.info("log",picUrls.size() + "");
                                intent.putExtra("position", paramAnonymousInt);
                                context.startActivity(intent);
                            }
                        }
                    });
            // Same video rule as the other layouts, applied to the grid row's frame.
            if (aea!=null&&aea.getVideos()!=null&&aea.getVideos().size() > 0&&aea.getVideoPics() != null && aea.getVideoPics().size() > 0){
                holderPicGrid.flLivingListItemVideo.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(aea.getVideoPics().get(0))){
                    if (!loadImages) {
                        holderPicGrid.livingListItemVideo.setImageDrawable(placeholder169);
                    } else {
                        Glide.with(context).load(aea.getVideoPics().get(0).toString()+ "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,0/format,webp").dontAnimate().placeholder(placeholder169).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holderPicGrid.livingListItemVideo);
                        if (themeData.themeGray == 1){
                            ViewGrayUtils.setGray(holderPicGrid.livingListItemVideo);
                        }
                    }
                }else {
                    holderPicGrid.livingListItemVideo.setImageDrawable(placeholder169);
                }
            }else {
                holderPicGrid.flLivingListItemVideo.setVisibility(View.GONE);
            }
            holderPicGrid.livingListItemVideo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    String videoUrl = entity.getAttachments().getVideos().get(0).toString();
                    Intent intent = new Intent();
                    intent.setClass(context, VideoBraviZoViewActivity.class);
                    intent.putExtra("url", videoUrl);
                    context.startActivity(intent);
                }
            });
			break;
		}
		return contentView;
	}
	/**
	 * The position doubles as the id, so ids follow list order and change when updateEntities
	 * swaps the list.
	 */
	public long getItemId(int paramInt) {
		return paramInt;
	}

    /**
     * Swaps the backing list and asks the list view to redraw. Later getView calls read the new
     * list.
     */
    public void updateEntities(ArrayList<LivingResponse.MainEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }
    /**
     * Copies the post's picture URLs, in order, into a new list the caller can hand to an Intent.
     * Null attachments or null pics give an empty list, and null or empty entries are copied as
     * they are. Because i always equals the current size, add(i, url) appends.
     */
    public ArrayList<String> getPicUrls(int position) {
		LivingResponse.MainEntity.AttachmentsEntity aea = entities.get(position).getAttachments();
        ArrayList<String> tempAttachments = new ArrayList<String>();
		String url;
		if(aea!=null&&aea.getPics()!=null) {
			for (int i = 0; i < aea.getPics().size(); i++) {
				url = aea.getPics().get(i);
				LogUtils.debug("getAttachmentsUrl","-getAttachmentsUrl-url-"+url);
				tempAttachments.add(i, url);
			}
		}
		return tempAttachments;
	}

    /**
     * Maps 0, 1 and 2 to fixed labels ending in a colon (guest, host, web user). Any other value
     * returns null.
     */
    private String getUserTypeName(int userType) {
        String name = "";
        switch (userType) {
            case 0:
                name = "嘉宾:";
                break;
            case 1:
                name = "主持人:";
                break;
            case 2:
                name = "网友:";
                break;
            default:
                name = null;
                break;

        }
        return name;
    }

	/**
	 * Holder for type 0 rows. ButterKnife binds each annotated field to the view with that id in
	 * living_list_item_no_picpic, so that layout must hold all six ids.
	 */
	static class ViewNoPicHolder {
		@BindView(R.id.living_list_item_name)
        TypefaceTextViewInCircle livingListItemName;
		@BindView(R.id.living_list_item_content)
        AutoLinkTextView livingListItemContent;
		@BindView(R.id.living_list_item_head)
        CircleImageView livingListItemHead;
		@BindView(R.id.living_list_item_time)
        TypefaceTextViewInCircle livingListItemTime;
		@BindView(R.id.fl_living_list_item_video)
		FrameLayout flLivingListItemVideo;
		@BindView(R.id.living_list_item_video)
        ImageView livingListItemVideo;

		ViewNoPicHolder(View arg2) {
			ButterKnife.bind(this, arg2);
		}
	}

    /**
     * Holder for type 1 rows: the type 0 fields plus the single picture view, bound from
     * living_list_item_pic1pic.
     */
    static class ViewOnePicHolder {
        @BindView(R.id.living_list_item_name)
        TypefaceTextViewInCircle livingListItemName;
        @BindView(R.id.living_list_item_content)
        AutoLinkTextView livingListItemContent;
        @BindView(R.id.living_list_item_head)
        CircleImageView livingListItemHead;
        @BindView(R.id.living_list_item_time)
        TypefaceTextViewInCircle livingListItemTime;
        @BindView(R.id.living_list_item_pic1)
        ImageView livingListItemPic1;
        @BindView(R.id.fl_living_list_item_video)
        FrameLayout flLivingListItemVideo;
        @BindView(R.id.living_list_item_video)
        ImageView livingListItemVideo;

        ViewOnePicHolder(View arg2) {
            ButterKnife.bind(this, arg2);
        }
    }
    /**
     * Holder for type 2 rows with two picture views, bound from living_list_item_pic2pics.
     */
    static class ViewTwoPicsHolder {
        @BindView(R.id.living_list_item_name)
        TypefaceTextViewInCircle livingListItemName;
        @BindView(R.id.living_list_item_content)
        AutoLinkTextView livingListItemContent;
        @BindView(R.id.living_list_item_head)
        CircleImageView livingListItemHead;
        @BindView(R.id.living_list_item_time)
        TypefaceTextViewInCircle livingListItemTime;
        @BindView(R.id.living_list_item_pic1)
        ImageView livingListItemPic1;
        @BindView(R.id.living_list_item_pic2)
        ImageView livingListItemPic2;
        @BindView(R.id.fl_living_list_item_video)
        FrameLayout flLivingListItemVideo;
        @BindView(R.id.living_list_item_video)
        ImageView livingListItemVideo;
        ViewTwoPicsHolder(View arg2) {
            ButterKnife.bind(this, arg2);
        }
    }
    /**
     * Holder for type 3 rows. Its NoScrollGridView is filled by LivingGridImageAdapter.
     */
    static class ViewGridHolder {
        @BindView(R.id.living_list_item_name)
        TypefaceTextViewInCircle livingListItemName;
        @BindView(R.id.living_list_item_content)
        AutoLinkTextView livingListItemContent;
        @BindView(R.id.living_list_item_head)
        CircleImageView livingListItemHead;
        @BindView(R.id.living_list_item_time)
        TypefaceTextViewInCircle livingListItemTime;
        @BindView(R.id.living_list_item_comment_gridview)
        NoScrollGridView livingListItemCommentGridview;
        @BindView(R.id.fl_living_list_item_video)
        FrameLayout flLivingListItemVideo;
        @BindView(R.id.living_list_item_video)
        ImageView livingListItemVideo;
        ViewGridHolder(View arg2) {
            ButterKnife.bind(this, arg2);
        }
    }
	/**
	 * An inner, non-static class, so it reads and writes the outer adapter's themeData, loadImages
	 * and placeholderSquare fields.
	 */
	public class LivingGridImageAdapter extends BaseAdapter {
		private Context context;
        public ArrayList<String> picUrls;
		public LivingGridImageAdapter(Context context,
                                      ArrayList<String> picUrls) {
			this.context = context;
			this.picUrls = picUrls;
		}

		/**
		 * picUrls must be non-null. The outer adapter always passes a list from getPicUrls, which
		 * returns an empty list rather than null.
		 */
		public int getCount() {
			return picUrls.size();
		}

        public Object getItem(int position) {
            return picUrls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

		/**
		 * Decides loading and the placeholder for each cell, using the same WiFi rule and
		 * themed-file rule as the outer rows, here with the square file bitmap_md11.png.
		 */
		public View getView(final int position, View contentView,
				ViewGroup arg2) {
			ViewHolder holder;
			if (contentView == null) {
				// Inflates against the parent without attaching, so the grid's layout params apply
				// to the cell.
				contentView = LayoutInflater.from(context).inflate(
						R.layout.item_grid_img, arg2,false);
				holder = new ViewHolder(contentView);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
            if(themeData!=null&&themeData.isWiFi) {
                loadImages = NetworkUtils.isWifiConnected(context);
            }else{
                loadImages=true;
            }
            String pic=picUrls.get(position);
            if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath + "/bitmap_md11.png").exists())
            {
                placeholderSquare = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md11.png"));
            } else
            {
                placeholderSquare = context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_square);
            }

            if (!StringUtils.isEmpty(pic)){
                if (!loadImages) {
                    holder.rowGridviewImageview.setImageDrawable(placeholderSquare);
                } else {
                    // Cells request a 480 by 480 fill. GIF URLs skip the webp conversion, as in
                    // the two-picture rows.
                    Glide.with(context).load(pic+(pic !=null?(pic.endsWith(".gif")||pic.endsWith(".GIF")?"?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,0":"?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,0/format,webp"):"?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,0/format,webp")).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderSquare).into(holder.rowGridviewImageview);
                    if (themeData.themeGray == 1){
                        ViewGrayUtils.setGray(holder.rowGridviewImageview);
                    }
                }
            }else {
                // An empty URL shows the square placeholder, so a reused cell does not keep an old
                // image.
                holder.rowGridviewImageview.setImageDrawable(placeholderSquare);
            }
			return contentView;

		}

		/**
		 * Binds the cell views by id, so item_grid_img must contain both row_gridview_imageview
		 * and row_video.
		 */
		class ViewHolder {
			@BindView(R.id.row_gridview_imageview)
            ImageView rowGridviewImageview;
			@BindView(R.id.row_video)
            ImageView rowVideo;

			ViewHolder(View arg2) {
				ButterKnife.bind(this, arg2);
			}
		}
	}

}
