/*
 * Shows the issue dates of one paper in a three-column grid and reports the tapped date to the
 * host activity. The paper id comes from the PER_EPAPER_ID argument. The dates come from a GET
 * request, and its JSON dates array refills the same list the ArrayAdapter was built on. The
 * selection is sent as "paperId:date", the form EpaperPageFragment2 parses from layoutIdAndDate.
 */
package com.galvovex.pgcm.digital.epaperhistory.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 往期报纸里一份报纸的各期日期（getPaperDatesDy），点一期把“报纸id:日期”交给宿主页面。
 */
public class EPaperPageFragment extends Fragment {

    public interface EPaperEventListener {
        void onSelectDateListener(String date);
    }

    private final ArrayList<String> dates = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private long paperId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments, paperId stays 0.
            paperId = getArguments().getLong("PER_EPAPER_ID");
        }
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(3);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, dates);
        gridView.setAdapter(adapter);
        // Only an activity that implements EPaperEventListener hears of the tap; otherwise nothing
        // happens.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof EPaperEventListener) {
                ((EPaperEventListener) getActivity()).onSelectDateListener(paperId + ":" + dates.get(position));
            }
        });
        loadDates();
        return gridView;
    }

    private void loadDates() {
        String url = "https://h5.newsapp.example/api/getPaperDatesDy?sid=" + ApiUrls.getCommonParams().get("sid") + "&id=" + paperId;
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // A parse error skips clear and keeps the old dates, while a reply without a
                    // dates array clears the grid.
                    JSONArray array = new JSONObject(result).optJSONArray("dates");
                    dates.clear();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        dates.add(array.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter wraps dates directly, so notifying is all it needs to show the
                // change.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }
}
