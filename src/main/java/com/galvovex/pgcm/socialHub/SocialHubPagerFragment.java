package com.galvovex.pgcm.socialHub;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter;

import java.util.ArrayList;

import butterknife.BindView;

/**
 * The posts of a social circle (the "社圈" column, or a circle's detail page) as pages of
 * SocialWaterfallsListFragment: newest and hottest, or only newest when the circle's showType is
 * "1" or "2". The home's bars passed in are not moved by this page.
 */
public class SocialHubPagerFragment extends BaseFragment2 {
    /** listType of the pages: newest posts and hottest posts. */
    static final int LIST_NEW = 0;
    static final int LIST_HOT = 4;

    public ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    @BindView(R.id.social_hub_pager)
    ViewPager viewPager;
    private Bundle pageArguments;
    private String showType;

    public SocialHubPagerFragment() {
    }

    public SocialHubPagerFragment(Toolbar toolbar, LinearLayout topLayout, View headerView, LinearLayout bottomLayout, View statusView, int index, View bottomView) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_hub_pager;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        pageArguments = arguments;
        showType = arguments.getString("showType", "0");
    }

    @Override
    protected void initViews() {
        // The pages are made once: when the news pager brings this page back, its view is made again over the same pages.
        if (fragments.isEmpty()) {
            fragments.add(newPage(LIST_NEW));
            titles.add(getString(R.string.social_hub_new));
            if (!"1".equals(showType) && !"2".equals(showType)) {
                fragments.add(newPage(LIST_HOT));
                titles.add(getString(R.string.social_hub_hot));
            }
        }
        viewPager.setAdapter(new ColumnPagerAdapter(getChildFragmentManager(), fragments, titles));
    }

    private Fragment newPage(int listType) {
        Bundle bundle = pageArguments == null ? new Bundle() : new Bundle(pageArguments);
        bundle.putInt("listType", listType);
        SocialWaterfallsListFragment page = new SocialWaterfallsListFragment();
        page.setArguments(bundle);
        return page;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (viewPager != null && item < fragments.size()) {
            viewPager.setCurrentItem(item, smoothScroll);
        }
    }

    /** Shows the posts of one category on the current page. */
    public void loadCategory(int categoryId) {
        if (viewPager != null && viewPager.getCurrentItem() < fragments.size()) {
            ((SocialWaterfallsListFragment) fragments.get(viewPager.getCurrentItem())).setCategoryId(categoryId);
        }
    }
}
