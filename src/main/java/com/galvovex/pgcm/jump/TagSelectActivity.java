/*
 * Builds its layout in code: a multiple-choice list over all tags of the requested type, with a
 * done button below it. initData asks ColumnJumpHelper for the tags, and show fills the list and
 * ticks each row whose id matches a followed tag. On done, the ticked rows are turned back into
 * tag beans and saved. Success and failure both end in close, which posts the refresh event with
 * the column id, opens the home when asked, and finishes. Row positions line up with indexes in
 * tags, and both the ticks and getCheckedTags rely on this.
 */
package com.galvovex.pgcm.jump;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.classTag.bean.ClassTagBean;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.welcome.ui.SplashActivity;
import com.galvovex.pgcmCommon.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The user picks the tags to follow (ColumnJumpHelper): all tags with the followed ones ticked;
 * "完成" saves them, tells the lists (RefreshClassTagEvent "refresh_0") and, when opened from the
 * splash screen (EXTRA_OPEN_HOME), opens the home.
 */
public class TagSelectActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "tagType";
    public static final String EXTRA_COLUMN_ID = "columnId";
    public static final String EXTRA_OPEN_HOME = "openHome";

    private int type;
    /**
     * Passed as text; it stays empty unless the page was opened to edit a column, and it is sent
     * unchanged in the refresh event.
     */
    private String columnId = "";
    private boolean openHome;
    private ListView listView;
    /**
     * Row i of the list is tags.get(i); show always rebuilds both together so they stay aligned.
     */
    private final ArrayList<ClassTagBean> tags = new ArrayList<>();

    @Override
    protected void readArguments(Bundle bundle) {
        // Missing extras default to type 0, no column and no home, which is how
        // ColumnJumpHelper.openColumnEdit opens it apart from the column id.
        type = bundle.getInt(EXTRA_TYPE, 0);
        columnId = bundle.getString(EXTRA_COLUMN_ID, "");
        openHome = bundle.getBoolean(EXTRA_OPEN_HOME, false);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A height of 0 with weight 1 lets the list take all the space left above the button.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void initData() {
        ColumnJumpHelper.getInstance().loadClassTags(type, new ResultCallback<ArrayList<ClassTagBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<ClassTagBean> result) {
                show(result);
            }

            @Override
            public void onFail(ArrayList<ClassTagBean> result) {
                // An empty list is still shown, so done stays usable; pressing it then saves an
                // empty set of followed tags.
                ToastUtils.show(TagSelectActivity.this, "标签加载失败");
                show(new ArrayList<ClassTagBean>());
            }
        }, false);
    }

    void show(ArrayList<ClassTagBean> all) {
        tags.clear();
        if (all != null) {
            tags.addAll(all);
        }
        ArrayList<String> names = new ArrayList<>();
        for (ClassTagBean t : tags) {
            names.add(t.tagName);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Ticks match by id only. For example, with followed ids {3, 7} and loaded ids [1, 3, 5],
        // only row 1 is ticked. Saving then gives [3], because tag 7 has no row.
        HashSet<Integer> followed = new HashSet<>();
        for (NewColumn.myTagsBean t : ColumnJumpHelper.getInstance().getFollowTags()) {
            followed.add(t.id);
        }
        for (int i = 0; i < tags.size(); i++) {
            listView.setItemChecked(i, followed.contains(tags.get(i).id));
        }
    }

    /** The ticked tags. */
    public ArrayList<NewColumn.myTagsBean> getCheckedTags() {
        ArrayList<NewColumn.myTagsBean> checked = new ArrayList<>();
        SparseBooleanArray states = listView.getCheckedItemPositions();
        for (int i = 0; i < tags.size(); i++) {
            // Rows never touched read as false, so only rows ticked now are collected.
            if (states != null && states.get(i)) {
                checked.add(ColumnJumpHelper.toTagBean(tags.get(i)));
            }
        }
        return checked;
    }

    void save() {
        // saveFollowTags stores the selection locally before any network call, so the local copy
        // is updated whichever callback runs.
        ColumnJumpHelper.getInstance().saveFollowTags(getCheckedTags(), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean ok) {
                close();
            }

            @Override
            public void onFail(Boolean ok) {
                // The local copy is already written at this point; only the server update failed,
                // so the page still closes.
                ToastUtils.show(TagSelectActivity.this, "保存失败，已保存在本机");
                close();
            }
        });
    }

    private void close() {
        // Posted for both outcomes, before the home is opened or the page finishes.
        EventBus.getDefault().post(new EventMessages.RefreshClassTagEvent("refresh_0", columnId));
        if (openHome) {
            Intent intent = new Intent(this, HomeActivityNew.class);
            Bundle extras = SplashActivity.getPrivateBundle();
            // Extras prepared by the splash screen are forwarded to the home only when present.
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
            SplashActivity.finishSplashActivity();
        }
        // Runs in every case, whether or not the home was opened.
        finish();
    }
}
