/*
 * Receives the tag list and stores it on the fragment, then fills the flex-wrapped filter row. On
 * the first success it creates the layout manager, the adapter and the tap listener; later
 * successes only replace the data. Unless a tag tap set skipNextLoad, it then posts
 * ExpandTagsRunnable to collapse the row. splitPinnedItems does that collapsing and is shared with
 * the toggle listener.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.view.View;

import com.galvovex.pgcm.baoliao.adapter.ClassFilterAdapter;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.model.TipOffClassBean;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

class TipOffListCallback implements ResultCallback<ArrayList<TipOffClassBean>> {
    final BaoliaoListFragment fragment;

    TipOffListCallback(BaoliaoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    /** The class list could not be loaded: the filter row stays as it is. */
    @Override
    public void onFail(ArrayList<TipOffClassBean> classes) {
    }

    /**
     * 最多显示2行
     */
    final void splitPinnedItems(List<FlexLine> flexLines, ArrayList<TipOffClassBean> classes) {
        fragment.selectedTipOffClasses.clear();
        // This is the index of the first item on the third line; with fewer than three lines it is
        // 0.
        int firstItemPosition = flexLines.size()>=3?flexLines.get(2).getFirstIndex():0;
        for (int i=0;i<classes.size();i++){
            if (i==firstItemPosition){
                fragment.selectedTipOffClasses.add(classes.get(i));
                classes.remove(i);
                // Stepping back after a removal makes every later index match too, so the whole
                // tail moves. Example: for a,b,c,d,e with the third line starting at index 3, d
                // and e move to selectedTipOffClasses and a,b,c stay.
                i--;
            }
        }
        fragment.classAdapter.replaceClasses(classes, false);
    }

    @Override
    public void onSuccess(final ArrayList<TipOffClassBean> classes) {
        fragment.tipOffClasses.clear();
        fragment.tipOffClasses.addAll(classes);
        if (classes==null||classes.size()<=0||fragment.classParentLayout==null){
            return;
        }
        fragment.classParentLayout.setVisibility(View.VISIBLE);
        if (fragment.classAdapter == null) {
            fragment.flexLayoutManager = new FlexboxLayoutManager(fragment.context);
            fragment.flexLayoutManager.setFlexDirection(0);
            fragment.flexLayoutManager.setJustifyContent(0);
            fragment.classRecycler.setLayoutManager(fragment.flexLayoutManager);
            fragment.classAdapter = new ClassFilterAdapter(true,4, classes,fragment.context);
            fragment.classRecycler.setAdapter(fragment.classAdapter);
            fragment.classAdapter.setOnItemClickListener(new TipOffItemClickListener(this));
        } else {
            fragment.classAdapter.replaceClasses(classes, true);
        }
        if (!fragment.skipNextLoad) {
            // The flex lines exist only after a layout pass, so the check is posted 200 ms later
            // on the decor view.
            fragment.activity.getWindow().peekDecorView().postDelayed(new ExpandTagsRunnable(this, classes), 200L);
        }
        // The flag is reset on every success, so one tap suppresses only one collapse.
        fragment.skipNextLoad = false;
    }

    public void onCache(ArrayList<TipOffClassBean> classes) {

    }

}
