/*
 * Feeds an AdapterView a list of the user's submitted tips and their replies. Each row shows a
 * status label, a time, the submitted text, an official reply or waiting notice, and at most one
 * kind of attachment. getView reuses or inflates a row and takes the ViewHolder kept in its tag.
 * It then picks texts and colours from the reply's replyStatus and the app's ThemeData. A video
 * attachment shows a preview that opens the first video, while pictures fill an inner grid whose
 * own adapter opens an image viewer at the tapped index.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.baoliao.bean.MySourceReplyListResponse;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussImageShowActivity;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CustomGridView;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.common.util.ViewGrayUtils;

import java.util.ArrayList;

public class MySourceReplyListAdatper extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. addReplies appends into this same list, and getReplies hands
     * out the live list.
     */
    private ArrayList<MySourceReplyListResponse> replies;

    /**
     * The activity argument is not stored; rows are inflated and activities started through
     * context. themeTextColor is computed once here and never recomputed.
     */
    public MySourceReplyListAdatper(Activity activity, Context context, ArrayList<MySourceReplyListResponse> replies) {
        CacheManager.get(ReaderApplication.applicationContext);

        themeData = (ThemeData) ReaderApplication.applicationContext;
        this.context = context;
        this.replies = replies;

        // Grey mode wins: themeGray 1 gives one_key_grey. themeGray 0 with a non-empty themeColor
        // parses that hex string, and Color.parseColor throws on a malformed value. Any other
        // case, e.g. themeGray 0 with an empty colour or themeGray 2, falls back to theme_color.
        if (themeData.themeGray == 1) {
            themeTextColor = context.getResources().getColor(R.color.one_key_grey);
        } else {
            if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
                themeTextColor = Color.parseColor(themeData.themeColor);
            } else {
                themeTextColor = context.getResources().getColor(R.color.theme_color);
            }
        }
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ReplyClickListener implements View.OnClickListener {

        public ReplyClickListener(MySourceReplyListResponse reply) {
        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MySourceReplyListResponse reply = replies.get(position);
        getItemViewType(position);
        ViewHolder viewHolder;
        // A recycled row is used only if it carries a ViewHolder tag. Otherwise a fresh row is
        // inflated with attachToRoot false, because the list attaches rows itself, and its holder
        // is stored in the tag for the next reuse.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_tipoffs_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // replyStatus 0 means not yet answered and shows the submission time and a fixed waiting
        // notice. Any other value counts as answered and shows the reply time and the reply text.
        // Both branches set the same texts and colours, so values left on a recycled row are
        // overwritten.
        if (reply.getReplyStatus() == 0) {//未回复
            viewHolder.my_tipoffs_plan_tv.setText("新发布");
            viewHolder.my_tipoffs_time.setText("提交时间：" + DateUtils.formatTime(reply.getCreateTime(), "yyyy-MM-dd HH:mm"));
            viewHolder.my_tipoffs_official_content.setText("我们已收到您的报料，请耐心等待回复！");
            viewHolder.my_tipoffs_plan_tv.setTextColor(Color.parseColor("#FF8700"));
            viewHolder.my_tipoffs_official_content.setTextColor(Color.parseColor("#FF8700"));
        } else {
            viewHolder.my_tipoffs_plan_tv.setText("已回复");
            viewHolder.my_tipoffs_time.setText("回复时间：" + DateUtils.formatTime(reply.getReplyTime(), "yyyy-MM-dd HH:mm"));
            viewHolder.my_tipoffs_plan_tv.setTextColor(Color.parseColor("#0098E8"));
            viewHolder.my_tipoffs_official_content.setText("官方回复：" + reply.getReplyContent());
            viewHolder.my_tipoffs_official_content.setTextColor(Color.parseColor("#0098E8"));
        }

        // In grey mode the status colours just set are replaced by themeTextColor, which the
        // constructor made one_key_grey. In other modes the fixed status colours stay.
        if (themeData.themeGray == 1) {
            viewHolder.my_tipoffs_plan_tv.setTextColor(themeTextColor);
            viewHolder.my_tipoffs_official_content.setTextColor(themeTextColor);
        }

        viewHolder.my_tipoffs_content.setText(reply.getContent());

        // Video takes priority: a reply with both videos and pictures shows only the video block.
        // When both lists are empty, neither container is shown.
        if (reply.getAttachments() != null) {
            viewHolder.my_tipoffs_video_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (reply.getAttachments().getVideos() != null
                    && reply.getAttachments().getVideos().size() > 0) {
                viewHolder.video_layout.setVisibility(View.VISIBLE);
                viewHolder.imgs_layout.setVisibility(View.GONE);

                // Loads the first video preview picture if getVideoPics has any, else the
                // holder_big_169 drawable itself. RESOURCE caching stores the decoded, transformed
                // image on disk.
                Glide.with(context)
                        .load(reply.getAttachments().getVideoPics().size() > 0 ? reply.getAttachments().getVideoPics().get(0) : context.getResources().getDrawable(R.drawable.holder_big_169))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .placeholder(context.getResources().getDrawable(R.drawable.holder_big_169))
                        .into(viewHolder.my_tipoffs_video_img);

                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(viewHolder.my_tipoffs_video_img);
                }

                // A new listener replaces the previous reply's listener on this recycled row. It
                // reads the video list again at click time, and ClickGuard.isFastClick()
                // suppresses repeated taps.
                viewHolder.video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickGuard.isFastClick()) {
                            if (reply.getAttachments().getVideos() != null
                                    && reply.getAttachments().getVideos().size() > 0) {
                                Intent intent = new Intent();
                                intent.setClass(context, VideoBraviZoViewActivity.class);
                                intent.putExtra("url", reply.getAttachments().getVideos().get(0));
                                context.startActivity(intent);
                            }
                        }
                    }
                });


            } else if (reply.getAttachments().getPics() != null
                    && reply.getAttachments().getPics().size() > 0) {
                // A new PicGridAdapter is set on every bind, so the grid never shows the previous
                // reply's pictures.
                bindPicGrid(viewHolder.my_tipoffs_imgs_gridview, reply.getAttachments().getPics());
                viewHolder.video_layout.setVisibility(View.GONE);
                viewHolder.imgs_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.video_layout.setVisibility(View.GONE);
                viewHolder.imgs_layout.setVisibility(View.GONE);
            }
        }

        convertView.setOnClickListener(new ReplyClickListener(reply));

        return convertView;
    }

    private ThemeData themeData;


    private int themeTextColor;

    /**
     * Swaps in the caller's list without copying; later appends go into that list.
     */
    public void setReplies(ArrayList<MySourceReplyListResponse> replies) {
        this.replies = replies;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list, which is also the caller's list. A null argument
     * throws from addAll.
     */
    public void addReplies(ArrayList<MySourceReplyListResponse> replies) {
        this.replies.addAll(replies);
        notifyDataSetChanged();
    }

    public ArrayList<MySourceReplyListResponse> getReplies() {
        return replies;
    }

    static class ViewHolder {
        @BindView(R.id.my_tipoffs_plan_tv)
        TypefaceTextView my_tipoffs_plan_tv;

        @BindView(R.id.my_tipoffs_time)
        TypefaceTextView my_tipoffs_time;

        @BindView(R.id.my_tipoffs_content)
        TypefaceTextView my_tipoffs_content;

        @BindView(R.id.my_tipoffs_official_content)
        TypefaceTextView my_tipoffs_official_content;

        @BindView(R.id.video_layout)
        RelativeLayout video_layout;

        @BindView(R.id.my_tipoffs_video_img)
        ImageView my_tipoffs_video_img;

        @BindView(R.id.imgs_layout)
        RelativeLayout imgs_layout;

        @BindView(R.id.my_tipoffs_imgs_gridview)
        CustomGridView my_tipoffs_imgs_gridview;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    private void bindPicGrid(CustomGridView gridView, ArrayList<String> pics) {
        gridView.setAdapter(new PicGridAdapter(pics));
    }

    /**
     * Adapter for one reply's picture grid. It hands the same URL list to the viewer, so the
     * tapped index matches the list the viewer receives.
     */
    private class PicGridAdapter extends BaseAdapter {

        public ArrayList<String> pics;

        public PicGridAdapter(ArrayList<String> pics) {
            this.pics = pics;
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            PicViewHolder viewHolder;

            // Any non-null convertView is assumed to carry a PicViewHolder tag, which relies on
            // every cell this adapter inflates getting one.
            if (convertView == null) {
                viewHolder = new PicViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_tipoffs_pic_item, parent, false);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.my_tipoffs_pic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PicViewHolder) convertView.getTag();
            }

            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Glide.with(context).load(pics.get(position)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.holder_big_169)).into(viewHolder.image);

            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(viewHolder.image);
            }

            // position is final, so each listener keeps its own cell's index. The URL list and
            // that index go into the bundle under the key strings written here.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("topic_discuss_images_list", pics);
                    bundle.putInt("current_image_positon", position);

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        public class PicViewHolder {
            ImageView image;
        }

    }

    /**
     * Every row inflates the same my_tipoffs_list_item layout.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
