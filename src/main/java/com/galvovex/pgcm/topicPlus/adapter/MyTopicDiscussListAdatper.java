/*
 * ListView adapter for the discussions the user started, reusing the common list item. The
 * discussion text is the title. The description is the optional myTopic label followed by the
 * topic title. The time line adds the praise and comment counts. The first attached picture is
 * shown when there is one; otherwise the image view is hidden. Tapping a row opens
 * TopicDiscussDetailFragmentActivity for that discussion.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussDetailFragmentActivity;

import java.util.ArrayList;

/**
 * Rows of the discussions the user started: text, first picture, counters and time; a tap
 * opens the discussion.
 */
public class MyTopicDiscussListAdatper extends BaseAdapter {
    private final Context context;
    private final ArrayList<TopicDetailDiscussListResponse.ListEntity> list;
    /**
     * When config or its myTopic is null, only the title is shown; myTopic "A" with title "B"
     * shows "A B".
     */
    private TopicDiscussContentResponse.ConfigEntity config;

    public MyTopicDiscussListAdatper(Context context, ArrayList<TopicDetailDiscussListResponse.ListEntity> list, Account account, boolean hasTopicDetail) {
        this.context = context;
        this.list = list;
    }

    public void setConfig(TopicDiscussContentResponse.ConfigEntity config) {
        this.config = config;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; every field, the picture's visibility and the click
        // listener are all rewritten below, so nothing from an earlier row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false);
        }
        // final so the click handler captures this row's item; the time line then reads, for 3
        // praises and 5 comments, "<createTime>  赞 3  评论 5".
        final TopicDetailDiscussListResponse.ListEntity item = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_title)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.item_desc)).setText(
                (config != null && config.getMyTopic() != null ? config.getMyTopic() + " " : "") + item.getTitle());
        ((TextView) convertView.findViewById(R.id.item_time)).setText(item.getCreateTime() + "  赞 " + item.getPraiseCount() + "  评论 " + item.getCommentCount());
        ImageView image = convertView.findViewById(R.id.item_image);
        // A picture counts only when attUrls, its pics list and a first entry all exist; videos
        // are not considered here.
        boolean hasPic = item.getAttUrls() != null && item.getAttUrls().getPics() != null && !item.getAttUrls().getPics().isEmpty();
        // Visibility is set both ways because a recycled view may still carry the previous row's
        // state.
        image.setVisibility(hasPic ? View.VISIBLE : View.GONE);
        if (hasPic) {
            // Only the first picture is loaded.
            Glide.with(context).load(item.getAttUrls().getPics().get(0).getUrl()).into(image);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopicDiscussDetailFragmentActivity.class);
                // discussID is sent as an int, while topicID is turned into a String, so the
                // detail screen must read each with the matching type.
                intent.putExtra("discussID", item.getDiscussID());
                intent.putExtra("topicID", String.valueOf(item.getTopicID()));
                intent.putExtra("topicTitle", item.getTitle());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
