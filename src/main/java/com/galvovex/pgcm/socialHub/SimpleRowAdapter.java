/*
 * Shows a list of any row type on the common_list_item layout. For each row it asks a Binder for
 * the title, second line, side note and picture URL, and it passes row taps back to the same
 * binder. The adapter reads the caller's list directly, so the caller changes that list and then
 * notifies the adapter. Null texts from the binder become empty, an empty second line is hidden,
 * and a null picture hides the image view.
 */
package com.galvovex.pgcm.socialHub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;

import java.util.List;

/**
 * Rows of the social circle's simple lists (notices, fans, circles) on the layout common_list_item: a title, a line
 * under it, a note at the side and a picture, filled by a {@link Binder}; a tap goes to the binder.
 */
public class SimpleRowAdapter<T> extends RecyclerView.Adapter<SimpleRowAdapter.Holder> {

    /** Fills one row and handles its tap. */
    public interface Binder<T> {
        String title(T item);

        String desc(T item);

        String note(T item);

        /** The picture's URL, or null for none. */
        String image(T item);

        void onClick(T item, int position);
    }

    /**
     * The caller's own list, read directly by getItemCount and onBindViewHolder, so rows the owner
     * adds appear after a notify call.
     */
    private final List<T> items;
    private final Binder<T> binder;

    public SimpleRowAdapter(List<T> items, Binder<T> binder) {
        this.items = items;
        this.binder = binder;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final T item = items.get(position);
        // The position as bound is kept for the tap, so a tap reports the index the row had when
        // it was last bound.
        final int index = position;
        holder.title.setText(text(binder.title(item)));
        holder.desc.setText(text(binder.desc(item)));
        // Reads back the text just set, so a null desc and an empty desc both hide the line and
        // take no space under the title.
        holder.desc.setVisibility(holder.desc.getText().length() > 0 ? View.VISIBLE : View.GONE);
        holder.note.setText(text(binder.note(item)));
        String image = binder.image(item);
        // Visibility is set in both branches because holders are recycled: a holder last used for
        // a row without a picture must be shown again for one with a picture.
        if (image == null) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // Glide shows the placeholder drawable until the URL has loaded.
            Glide.with(holder.image).load(image).placeholder(R.drawable.sub_normal_icon11).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binder.onClick(item, index);
            }
        });
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;
        final TextView note;
        final ImageView image;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            desc = view.findViewById(R.id.item_desc);
            // The note goes into the view with id item_time, which RecSocialListAdapter fills with
            // a count instead.
            note = view.findViewById(R.id.item_time);
            image = view.findViewById(R.id.item_image);
        }
    }
}
