/*
 * Fills the cells of the two-column circle feed from one string map per post. A cell shows the
 * post's content as the title, the author's nickName (from the JSON text under "userInfo") in the
 * theme colour, its createTime, and a cover picture picked from the JSON text under
 * "attachements". Both JSON fields are parsed again on each bind, and text that fails to parse
 * gives an empty value instead of an error. Taps report the holder's current adapter position to
 * one listener.
 */
package com.galvovex.pgcm.socialHub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cells of the two-column (waterfall) social feed, one map per post (its attachements and
 * userInfo as JSON text): first picture or video cover, text and author.
 */
public class SocialWaterfallsListAdapter extends RecyclerView.Adapter<SocialWaterfallsListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * One map per post with every value as a string; "userInfo" and "attachements" hold JSON
     * object text.
     */
    private final ArrayList<HashMap<String, String>> list;
    private final int themeColor;
    private final Activity activity;
    private OnItemClickListener listener;

    public SocialWaterfallsListAdapter(String originUid, ArrayList<HashMap<String, String>> list, int themeColor, Activity activity) {
        this.list = list;
        this.themeColor = themeColor;
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.common_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        HashMap<String, String> item = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(item.get("content"));
        TextView author = holder.itemView.findViewById(R.id.item_desc);
        author.setText(jsonValue(item.get("userInfo"), "nickName"));
        author.setTextColor(themeColor);
        ((TextView) holder.itemView.findViewById(R.id.item_time)).setText(item.get("createTime"));
        // No placeholder is set here, and the cover URL is empty when a post has neither a picture
        // nor a video cover.
        Glide.with(activity).load(coverOf(item.get("attachements"))).into((ImageView) holder.itemView.findViewById(R.id.item_image));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it reflects any moves since the bind.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    private static String jsonValue(String json, String key) {
        try {
            // optString gives "" for a missing key, and any exception while parsing, such as for
            // malformed text, also becomes "".
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /** The first picture, else the video cover, of a post's attachements. */
    private static String coverOf(String json) {
        try {
            JSONObject attachements = new JSONObject(json);
            JSONArray images = attachements.optJSONArray("images");
            // Pictures win over video. A post with images and a videoInfo gets the first image's
            // "url"; with no images it gets the video's "cover"; with neither it gets "".
            if (images != null && images.length() > 0) {
                return images.getJSONObject(0).optString("url");
            }
            JSONObject video = attachements.optJSONObject("videoInfo");
            return video != null ? video.optString("cover") : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no cells.
        return list != null ? list.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
