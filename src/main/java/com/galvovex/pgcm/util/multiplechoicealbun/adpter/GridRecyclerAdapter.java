/*
 * Builds every grid cell in code as a FrameLayout that stacks an image, a "+" tile, a delete mark
 * and a play mark, and each bind only switches which of them is visible for that cell's path.
 * Paths that count as placeholders show the "+" tile. Other paths are loaded through Glide, and a
 * video prefers the thumbnail at its video ordinal in videoThumbs. Taps on the cell and on its
 * delete mark report the holder's position at tap time to the optional listener. The constructor
 * keeps references to the lists it is given without copying them.
 */
package com.galvovex.pgcm.util.multiplechoicealbun.adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The grid of pictures / videos picked for a post. paths holds the picked files in order, and the
 * placeholders "camera_default" (add pictures) and "video_default" (add a video), shown as "+"
 * cells. A video cell shows its thumbnail from videoThumbs (the n-th video gets the n-th thumbnail,
 * else its own first frame). Each picked cell has a delete mark. The lists are the caller's: change
 * them and call notifyDataSetChanged().
 */
public class GridRecyclerAdapter extends RecyclerView.Adapter<GridRecyclerAdapter.Holder> {

    /**
     * Placeholders are matched as substrings, so any path that contains one of these texts is
     * treated as a placeholder.
     */
    public static final String CAMERA_PLACEHOLDER = "camera_default";
    public static final String VIDEO_PLACEHOLDER = "video_default";

    /** Taps on the grid. */
    public interface OnItemActionListener {
        /** A cell was tapped (a placeholder: add; a file: preview). */
        default void onItemClick(int position) {
        }

        /** The delete mark of a cell was tapped. */
        default void onDelete(int position) {
        }
    }

    private final Context context;
    /**
     * Gives one cell per entry, in list order, and placeholder entries take a cell too.
     */
    private final ArrayList<String> paths;
    /**
     * Indexed by video ordinal, not by grid position; it may hold fewer entries than there are
     * videos, and entries may be null.
     */
    private final ArrayList<String> videoThumbs;
    private OnItemActionListener listener;

    public GridRecyclerAdapter(Context context, ArrayList<String> paths, ArrayList<String> videoThumbs) {
        this.context = context;
        // A null list is replaced by a private empty list, and the caller then holds no reference
        // through which to fill it.
        this.paths = paths == null ? new ArrayList<String>() : paths;
        this.videoThumbs = videoThumbs == null ? new ArrayList<String>() : videoThumbs;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * A substring test: "/x/camera_default.png" counts as a placeholder, and null never does.
     */
    public static boolean isPlaceholder(String path) {
        return path != null && (path.contains(CAMERA_PLACEHOLDER) || path.contains(VIDEO_PLACEHOLDER));
    }

    /**
     * Decides by file extension alone, ignoring case: "A.MP4" is a video, while any extension not
     * listed here is not.
     */
    public static boolean isVideo(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase();
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov") || p.endsWith(".avi") || p.endsWith(".mkv")
                || p.endsWith(".flv") || p.endsWith(".m4v");
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell is 64dp tall with 4dp margins on every side, and its width fills the span the
        // layout manager gives. All four children are created once here; binding only changes
        // their visibility and content.
        int margin = dp(4);
        FrameLayout cell = new FrameLayout(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(64));
        lp.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(lp);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Children are added in z-order, so the image is at the bottom and each later view draws
        // over it.
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView add = new TextView(context);
        add.setText("+");
        add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        add.setTextColor(Color.parseColor("#999999"));
        add.setGravity(Gravity.CENTER);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.parseColor("#F2F2F2"));
        box.setCornerRadius(dp(4));
        add.setBackground(box);
        cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#99000000"));
        delete.setBackground(dot);
        // The delete mark is an 18dp circle pinned to the cell's top-end corner.
        FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(dp(18), dp(18), Gravity.TOP | Gravity.END);
        cell.addView(delete, dlp);
        TextView play = new TextView(context);
        play.setText("▶");
        play.setTextColor(Color.WHITE);
        play.setGravity(Gravity.CENTER);
        // Added last, so the play mark draws over the image; it gets no click listener here.
        cell.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(cell, image, add, delete, play);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        String path = paths.get(position);
        boolean placeholder = isPlaceholder(path);
        // Every child's visibility is set on every bind, because a recycled holder still carries
        // the state of the path it showed before.
        holder.add.setVisibility(placeholder ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        holder.image.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        // A placeholder is never treated as a video, whatever its name ends with.
        boolean video = !placeholder && isVideo(path);
        holder.play.setVisibility(video ? View.VISIBLE : View.GONE);
        if (!placeholder) {
            String shown = path;
            if (video) {
                // Example: with paths [a.jpg, v1.mp4, b.jpg, v2.mov], position 3 gives n = 1, so
                // v2.mov shows videoThumbs[1] when that entry exists and is non-null; otherwise
                // Glide loads v2.mov itself.
                int n = videoIndex(position);
                if (n < videoThumbs.size() && videoThumbs.get(n) != null) {
                    shown = videoThumbs.get(n);
                }
            }
            // If the load throws, the image is cleared so that a recycled cell does not keep an
            // older picture.
            try {
                Glide.with(context).load(shown).into(holder.image);
            } catch (Exception e) {
                holder.image.setImageDrawable(null);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the cell was bound, so a
                // cell shifted by later inserts or removals reports its current index; NO_POSITION
                // during a pending layout is ignored.
                int p = holder.getAdapterPosition();
                if (listener != null && p != RecyclerView.NO_POSITION) {
                    listener.onItemClick(p);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (listener != null && p != RecyclerView.NO_POSITION) {
                    listener.onDelete(p);
                }
            }
        });
    }

    /** How many videos come before position. */
    private int videoIndex(int position) {
        // Counts videos strictly before position and stops at the end of the list, which costs
        // O(position) on each bind.
        int n = 0;
        for (int i = 0; i < position && i < paths.size(); i++) {
            if (isVideo(paths.get(i))) {
                n++;
            }
        }
        return n;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    private int dp(int v) {
        // Converts dp to pixels with the display density and rounds; for example, 4dp at density
        // 2.75 gives 11px.
        return Math.round(v * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Keeps direct references to the four children, so binding never searches the view tree.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final TextView delete;
        final TextView play;

        Holder(View itemView, ImageView image, TextView add, TextView delete, TextView play) {
            super(itemView);
            this.image = image;
            this.add = add;
            this.delete = delete;
            this.play = play;
        }
    }
}
