/*
 * Binds country rows to a RecyclerView, supplies a header id and a header view per row for the
 * sticky-header decoration, and maps a section letter to the first row under it for the side bar.
 * Header ids and sections both come from the first character of sortLetters, so that field must be
 * non-empty for every country.
 */
package com.galvovex.pgcm.memberCenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.memberCenter.beans.CountryCodeMobel;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.decoration.StickyHeaderDecoration;

import java.util.List;

/**
 * Rows of the country code list, grouped under their pinyin initial; the code in use is shown
 * selected. The side bar finds a group through getPositionForSection.
 */
public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>
        implements StickyHeaderDecoration.StickyHeaderAdapter, SectionIndexer {
    private Context context;
    private List<CountryCodeMobel> countryList;
    private String currentCode;
    private OnItemClickListener onItemClickListener;

    public CountryCodeAdapter(Context context, List<CountryCodeMobel> countryList, String currentCode) {
        this.context = context;
        this.countryList = countryList;
        this.currentCode = currentCode;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.country_code_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CountryCodeMobel country = countryList.get(position);
        holder.nameView.setText(country.getCountry());
        holder.codeView.setText(country.getCode());
        // A row is selected when the model flags it or when its code equals currentCode; for
        // example, currentCode "0086" selects the country whose code is "0086". getCode must not
        // return null here.
        holder.itemView.setSelected(country.isCurrentFlag() || country.getCode().equals(currentCode));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and that is the value the listener
                // receives.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryList == null ? 0 : countryList.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The char widens to its character code, which becomes the id; for example, sortLetters
        // "B" gives 66, so all countries under B share one header id.
        return countryList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public View getHeaderView(ViewGroup parent, int position) {
        // A new header TextView is built on each call, with 10dp padding left and right and half
        // that at top and bottom, on a light grey background, showing the row's sortLetters.
        TextView header = new TextView(context);
        int padding = DensityUtils.dip2px(context, 10);
        header.setPadding(padding, padding / 2, padding, padding / 2);
        header.setBackgroundColor(Color.parseColor("#F0F0F0"));
        header.setText(countryList.get(position).getSortLetters());
        return header;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans in order for the first row whose initial equals section; for example, section 66
        // finds the first country under "B". It returns -1 when no country has that initial.
        for (int i = 0; i < getItemCount(); i++) {
            if (countryList.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the same character code as getHeaderId, so sections and headers share one
        // numbering.
        return countryList.get(position).getSortLetters().charAt(0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView codeView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_country_name);
            codeView = itemView.findViewById(R.id.tv_country_code);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
