/*
 * bind builds one centred TextView per title inside a horizontal LinearLayout and registers the
 * bar as the pager's page-change listener. Both directions of selection meet in setSelectedIndex:
 * a tab click turns the pager, and the pager's onPageSelected stores currentTab and restyles the
 * tabs. updateTabSelection recolours and resizes every tab, scrolls the chosen one toward the
 * middle and asks for a redraw, and onDraw then paints the indicator for the tab at currentTab.
 * The colour, size and indicator setters may run before or after binding, but tab padding and the
 * news style are read only when bind builds the tabs.
 */
package com.galvovex.pgcm.widget.tabSlideLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvovex.pgcm.bean.NewColumn;

import java.util.ArrayList;

/**
 * A scrolling bar of column tabs bound to a ViewPager: the selected tab takes the select colour
 * and an indicator under it (style 0 a line, 1 a short bar, 2 a block behind the text), tapping a
 * tab turns the pager, and turning the pager moves the selection.
 */
public class TabSlideLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /** Ids of the columns of the tabs, and the column pinned at fixedIndex (set by the host). */
    public ArrayList<Integer> columnIds;
    public NewColumn fixedColumn;
    public int fixedIndex = -1;
    /** Index of the tab whose colours follow the banner of the first page. */
    public int customColorIndex = -1;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private TabSelectListener listener;
    private int currentTab;
    private int indicatorStyle;
    private int indicatorColor = Color.RED;
    /**
     * Field initialisers run after the HorizontalScrollView constructor, so getResources() inside
     * dp() already works here.
     */
    private float indicatorHeight = dp(2);
    /**
     * A value of -1 means no fixed width. Any positive value (pixels, converted by
     * setIndicatorWidth) centres a bar of that width under the tab for styles 0 and 1.
     */
    private float indicatorWidth = -1;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    /**
     * Sizes are in sp. The selected tab uses textSelectSize unless textSizeSame is set.
     */
    private float textSize = 15;
    private float textSelectSize = 17;
    private boolean textSizeSame;
    private boolean newsIconStyle;

    public TabSlideLayout(Context context) {
        this(context, null);
    }

    public TabSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // Without this flag a ViewGroup skips onDraw, and the indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // WRAP_CONTENT width lets the row grow wider than the bar, so it can scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 0 means unset. bind then uses 8 dp with the news style and 12 dp otherwise.
     */
    private float tabPaddingDp;

    public void setViewPager(ViewPager pager, int position, ArrayList<String> titles, String gray) {
        // The tabs come straight from titles, and position becomes the selected tab.
        bind(pager, position, titles);
    }

    /** Binds the bar to pager with one tab per page (the adapter's page titles); the icons of the tabs as given. */
    public void setViewPager(ViewPager pager, int position, ArrayList<String> unselectedIcons, ArrayList<String> selectedIcons, String gray) {
        ArrayList<String> titles = new ArrayList<>();
        // A pager without an adapter gives no tabs, and a null page title becomes an empty label.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            titles.add(title == null ? "" : title.toString());
        }
        bind(pager, position, titles);
    }

    /** The space left and right of each tab's text (dp). */
    public void setTabPadding(int paddingDp) {
        tabPaddingDp = paddingDp;
    }

    /** As setViewPager: one tab per page, named by the adapter's page titles; the icons of the tabs (unselected, selected) as given. */
    public void setup(ViewPager pager, int position, ArrayList<String> unselectedIcons, ArrayList<String> selectedIcons, String gray) {
        setViewPager(pager, position, unselectedIcons, selectedIcons, gray);
    }

    /** Binds the bar to pager with one tab per title. */
    private void bind(ViewPager pager, int position, ArrayList<String> titles) {
        viewPager = pager;
        // Removing first keeps a repeated bind from registering the listener twice, which would
        // run onPageSelected twice per change.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Example: after setTabPadding(10) each side gets 10 dp. With padding unset and the
            // news style on, each side gets 8 dp.
            int padding = (int) dp(tabPaddingDp > 0 ? tabPaddingDp : newsIconStyle ? 8 : 12);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the page already shown only reports a reselect. Otherwise the pager
                    // jumps without animation, and its page-change callback moves the highlight.
                    if (viewPager.getCurrentItem() == index) {
                        if (listener != null) listener.onTabReselect(index);
                    } else {
                        viewPager.setCurrentItem(index, false);
                        if (listener != null) listener.onTabSelect(index);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // position is not range-checked. An index outside the tabs leaves all of them unselected,
        // and onDraw then draws no indicator because getChildAt returns null.
        currentTab = position;
        updateTabSelection(position);
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int index) {
        setCurrentTab(index, false);
    }

    public void setCurrentTab(int index, boolean smoothScroll) {
        // The pager moves only for an index inside the tabs, but the index is stored either way.
        if (viewPager != null && index >= 0 && index < tabsContainer.getChildCount()) {
            viewPager.setCurrentItem(index, smoothScroll);
        }
        setSelectedIndex(index);
    }

    public void setInitialTab(int index) {
        setCurrentTab(index, false);
    }

    public void setSelectedIndex(int index) {
        currentTab = index;
        updateTabSelection(index);
    }

    public void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because bind adds only TextViews to the container.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected && !textSizeSame ? textSelectSize : textSize);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // This centres the tab. Example: tab left 400, tab width 100, bar width 300 gives 400
            // - (300 - 100) / 2 = 300. A tab near the start would give a negative value, which is
            // clamped to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    public void updateTextSize(int normalSize, int selectSize) {
        textSize = normalSize;
        textSelectSize = selectSize;
        updateTabSelection(currentTab);
    }

    public void setTextSizeSame(boolean same) {
        textSizeSame = same;
        updateTabSelection(currentTab);
    }

    public void setNewsIconStyle(boolean newsIconStyle, boolean gray) {
        // This is stored only, so it changes the padding of tabs built by the next bind.
        this.newsIconStyle = newsIconStyle;
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabSelection(currentTab);
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabSelection(currentTab);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = dp(height);
        invalidate();
    }

    public void setIndicatorWidth(int width) {
        // width is in dp and is converted to pixels here. It applies to styles 0 and 1.
        indicatorWidth = dp(width);
        invalidate();
    }

    public void setIndicatorStyle(int style) {
        // 0 is a line along the bottom of the tab, 1 a centred bar a third of the tab wide, and 2
        // a rounded block behind the text.
        indicatorStyle = style;
        invalidate();
    }

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    public int getmIndicatorStyle() {
        return indicatorStyle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        indicatorPaint.setColor(indicatorColor);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example for style 2: an indicator height of 30 px in a 48 px bar gives top 9 and bottom
        // 39. A corner radius of 15 rounds the ends into a pill. This style ignores
        // indicatorWidth.
        if (indicatorStyle == 2) {
            // a block behind the selected text
            float top = (getHeight() - indicatorHeight) / 2;
            canvas.drawRoundRect(left, top, right, top + indicatorHeight, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
            return;
        }
        // Example: a 90 px tab with no fixed width gets a 30 px bar for style 1, spanning 30 to 60
        // relative to the tab's left edge.
        if (indicatorWidth > 0 || indicatorStyle == 1) {
            float width = indicatorWidth > 0 ? indicatorWidth : (right - left) / 3;
            float center = (left + right) / 2;
            left = center - width / 2;
            right = center + width / 2;
        }
        // The strip is indicatorHeight tall and sits flush with the bottom edge of the bar.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every page change, whether from a swipe, a tab click or setCurrentTab, updates the tab
        // state here.
        setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
