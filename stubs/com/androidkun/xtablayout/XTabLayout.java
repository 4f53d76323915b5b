/*
 * Stand-in for XTabLayout (com.androidkun.xtablayout), which no registry serves. A small working tab bar:
 * a horizontally scrolling row of tabs (each shows its custom view, or its text in the tab text colours),
 * a line of the indicator colour and height under the selected tab, and optional dividers between tabs.
 * Selecting a tab marks its view selected (so state lists in custom views follow) and tells the listener;
 * setupWithViewPager keeps the tabs and a ViewPager in step.
 * The app calls several members under minified names; they are written here under the real names
 * (Tab = f, OnTabSelectedListener = d_2 with onTabSelected = a, onTabUnselected = b, onTabReselected = c;
 * newTab = S, addTab = E, removeAllTabs = U, getTabAt = R, setScrollPosition = a0, setTabTextColors = c0,
 * setDividerSize = Y; Tab.setCustomView = p, getCustomView = h, select = n, setText = s).
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    private static final int MODE_FIXED = 1;

    private final List<Tab> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private final GradientDrawable divider = new GradientDrawable();
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int mode = MODE_FIXED;
    private ColorStateList tabTextColors = ColorStateList.valueOf(Color.BLACK);
    private Tab selectedTab;
    private float indicatorPosition;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom layout attributes are not read here: the indicator, text colours and mode start at
     * the defaults set below and change only through the setters, whereas the library's XTabLayout
     * takes its styling from its layout attributes.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        divider.setColor(Color.TRANSPARENT);
        divider.setSize(0, 0);
        strip.setDividerDrawable(divider);
        strip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.BLACK);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabLayoutParams());
        tab.update();
        if (tabs.size() == 1) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selectedTab = null;
        indicatorPosition = 0;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        tabTextColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
        for (Tab tab : tabs) {
            tab.update();
        }
    }

    public void setDividerSize(int width, int height) {
        divider.setSize(width, height);
        strip.setDividerDrawable(null);
        strip.setDividerDrawable(divider);
    }

    public void setDividerColor(int color) {
        divider.setColor(color);
        strip.invalidate();
    }

    /** Moves the indicator (and the scroll) to position + offset; with updateSelectedText the tab views' selected state follows. */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        indicatorPosition = position + positionOffset;
        View tabView = tabs.get(position).view;
        int target = tabView.getLeft() + (int) (tabView.getWidth() * positionOffset) + tabView.getWidth() / 2 - getWidth() / 2;
        scrollTo(Math.max(0, target), 0);
        if (updateSelectedText) {
            int selected = Math.round(indicatorPosition);
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).view.setSelected(i == selected);
            }
        }
        invalidate();
    }

    public void setupWithViewPager(final ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
            Tab current = getTabAt(pager.getCurrentItem());
            if (current != null) {
                selectTab(current);
            }
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes false, so the tab views' selected state changes only in onPageSelected
                // and not while a page is dragged; the TabLayout page listener also updates it
                // during a drag.
                setScrollPosition(position, positionOffset, false);
            }

            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null) {
                    selectTab(tab);
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        setScrollPosition(tab.position, 0, false);
        if (previous != null && listener != null) {
            listener.onTabUnselected(previous);
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int index = (int) indicatorPosition;
        if (indicatorHeight <= 0 || index < 0 || index >= tabs.size()) {
            return;
        }
        View from = tabs.get(index).view;
        float offset = indicatorPosition - index;
        float left = from.getLeft();
        float right = from.getRight();
        if (offset > 0 && index + 1 < tabs.size()) {
            View to = tabs.get(index + 1).view;
            left += (to.getLeft() - left) * offset;
            right += (to.getRight() - right) * offset;
        }
        float bottom = strip.getBottom();
        canvas.drawRect(strip.getLeft() + left, bottom - indicatorHeight, strip.getLeft() + right, bottom, indicatorPaint);
    }

    /** One tab: its view shows the custom view if there is one, else the text. */
    public final class Tab {
        private final FrameLayout view;
        private final TextView textView;
        private View customView;
        private CharSequence text;
        private int position = -1;

        Tab() {
            view = new FrameLayout(getContext());
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setDuplicateParentStateEnabled(true);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setCustomView(View view) {
            customView = view;
            update();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            update();
            return this;
        }

        public void select() {
            selectTab(this);
        }

        void update() {
            view.removeAllViews();
            // With a custom view, the tab's text is shown nowhere; TabLayout instead puts the text
            // into a TextView with the id android.R.id.text1 inside the custom view, if the view
            // has one.
            if (customView != null) {
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                textView.setText(text);
                textView.setTextColor(tabTextColors);
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                textView.setPadding(padding, 0, padding, 0);
                view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
    }
}
