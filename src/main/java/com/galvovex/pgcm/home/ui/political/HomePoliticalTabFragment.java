/*
 * Lists the sub-columns of a political column. initData attaches an adapter over a shared list of
 * maps and asks the presenter for the sub-columns. getSunColumnsX later replaces that list's
 * contents and notifies the adapter. Each entry is a map holding one sub-column serialised to JSON
 * under "column". The presenter is detached when the view is destroyed.
 */
package com.galvovex.pgcm.home.ui.political;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.core.presenter.SubColumnsPresenter;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.home.ui.adapter.HomePoliticalAdapter;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The page of a political column ("政情"): the people of the column (its sub-columns, each with
 * photo, name and post) in a list; a tap opens the person's page or articles (HomePoliticalAdapter).
 * The column comes as the argument "column".
 */
public class HomePoliticalTabFragment extends BaseFragment2 implements HomeListener {

    private Column column;
    private ListView listView;
    private final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private HomePoliticalAdapter adapter;
    private SubColumnsPresenter presenter;

    @Override
    protected void readArguments(Bundle bundle) {
        // Accepts either a Column or a NewColumn, converting the latter; any other value leaves
        // column null.
        Object value = bundle.getSerializable("column");
        if (value instanceof Column) {
            column = (Column) value;
        } else if (value instanceof NewColumn) {
            column = Column.NewColumn2ColumnBean((NewColumn) value);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setDividerHeight(0);
        return listView;
    }

    @Override
    protected void initData() {
        // The adapter is created even without a column, using an empty keyword, so the list always
        // has an adapter. The same items list is filled in place later.
        adapter = new HomePoliticalAdapter(context, items, new ArrayList<HashMap<String, String>>(),
                column == null ? "" : column.keyword, 0, column);
        listView.setAdapter(adapter);
        // Without a column no request is made and the list stays empty.
        if (column != null) {
            presenter = new SubColumnsPresenter(this);
            presenter.getSubColumns(column.columnId + "");
        }
    }

    @Override
    public void getSunColumnsX(String result) {
        // Ignores a reply that is empty or that arrives before initData has created the adapter.
        if (StringUtils.isEmpty(result) || adapter == null) {
            return;
        }
        ColumnsResponse response = ColumnsResponse.objectFromData(result);
        if (response == null || response.columns == null) {
            return;
        }
        // The list is cleared before it is refilled, so a repeated reply replaces the entries
        // instead of appending to them.
        items.clear();
        Gson gson = new Gson();
        for (NewColumn person : response.columns) {
            HashMap<String, String> item = new HashMap<>();
            item.put("column", gson.toJson(person));
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void onDestroyView() {
        // Null when no column was given, because the presenter is then never created.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
