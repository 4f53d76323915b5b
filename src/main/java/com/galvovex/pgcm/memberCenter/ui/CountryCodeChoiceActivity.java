/*
 * Lets the user pick a country calling code from a list fetched over the network. initData
 * requests the list. Whether the request succeeds or fails, setupRecyclerView builds display
 * models from sourceCountryList and flags any entry whose code equals currentCode from the launch
 * bundle. It sorts them by the pinyin initial of the country name and shows them with sticky
 * letter headers and a side index bar. Tapping a row posts that country and code on the default
 * EventBus and closes the activity.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.pinyin.CharacterParser;
import com.galvovex.pgcm.common.pinyin.PinyinComparator;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.memberCenter.adapter.CountryCodeAdapter;
import com.galvovex.pgcm.memberCenter.beans.CountryCodeMobel;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.ZSideBar;
import com.galvovex.pgcm.widget.decoration.DividerItemDecoration;
import com.galvovex.pgcm.widget.decoration.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CountryCodeChoiceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_country_code)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_current_country_code)
    TextView tvCurrentCountryCode;
    @BindView(R.id.zsidebar_country_code)
    ZSideBar mZSideBar;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * This is the sorted display list given to the adapter. Click positions index into it, so they
     * follow sorted order.
     */
    private List<CountryCodeMobel> countryCodeList = new ArrayList<>();
    /**
     * Holds the unsorted entries parsed from the network reply. It stays empty when the request
     * fails or returns empty text.
     */
    private List<CountryCodeMobel> sourceCountryList = new ArrayList<>();
    private CountryCodeAdapter adapter;
    /**
     * Starts as "0" until readArguments replaces it. getString returns null for a missing key, and
     * then no entry is flagged as current.
     */
    private String currentCode = "0";
    /**
     * Index into the unsorted sourceCountryList, used for the initial scroll. It stays 0 when no
     * code matches.
     */
    private int currentPosition = 0;
    private ThemeData themeData;

    public CountryCodeChoiceActivity() {
        super();
        // The cast requires the application context object to be a ThemeData, or construction
        // throws.
        themeData = (ThemeData) ReaderApplication.applicationContext;
    }


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.choice_country_area);
    }

    @Override
    protected void readArguments(Bundle bundle) {

        currentCode = bundle.getString("currentCode");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_code_choice;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            // 设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setStatusBarColor();

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected void initData() {
        getCountryCodeFromNet();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected int getDarkThemeRes() {//缺省黑色背景的主题
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected boolean isFullScreenTheme() {
        return true;
    }

    /**
     * 转换为Mobel的集合，并用PinyinComparator按拼音首字母排序。
     */
    private void buildSortedCountryList() {
        if (sourceCountryList != null && sourceCountryList.size() > 0) {
            for (int i = 0; i < sourceCountryList.size(); i++) {
                CountryCodeMobel countryCodeMobel = new CountryCodeMobel();
                countryCodeMobel.setCountry(sourceCountryList.get(i).getCountry());
                countryCodeMobel.setCode(sourceCountryList.get(i).getCode());
                // Every entry equal to currentCode is flagged, and currentPosition keeps the index
                // of the last match. getCode must not return null here.
                if (sourceCountryList.get(i).getCode().equals(currentCode)) {
                    currentPosition = i;
                    countryCodeMobel.setCurrentFlag(true);
                } else {
                    countryCodeMobel.setCurrentFlag(false);
                }
                // 汉字转String转换成大写拼音首字母
                String pinyin = characterParser.convert(sourceCountryList.get(i).getCountry());
                // Only the first character of the pinyin is kept, so "riben" gives "R". An empty
                // conversion would make substring throw.
                String letters = pinyin.substring(0, 1).toUpperCase();
                // 用于判断index
                if (letters.matches("[A-Z]")) {
                    countryCodeMobel.setSortLetters(letters.toUpperCase());
                } else {
                    // A first character that is not a Latin letter, such as a digit, puts the
                    // entry under "#".
                    countryCodeMobel.setSortLetters("#");
                }
                // countryCodeList is not cleared here, so each call appends another full copy of
                // the source entries.
                countryCodeList.add(countryCodeMobel);
            }
            // 根据字母排序
            Collections.sort(countryCodeList, pinyinComparator);
        }

    }

    /**
     * Runs from either network callback. The first call creates the adapter and its decorations,
     * and a later call only notifies the existing adapter.
     */
    private void setupRecyclerView() {
        buildSortedCountryList();
        if (adapter == null) {
            adapter = new CountryCodeAdapter(this, countryCodeList, currentCode);
            //竖直线性布局
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            //绑定布局管理器
            mRecyclerView.setLayoutManager(layoutManager);
            //绑定适配器
            mRecyclerView.setAdapter(adapter);
            // 实现StickyRecycleView的粘性头部效果
            StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
            mRecyclerView.addItemDecoration(decoration);
            //添加分割线
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
            //添加数据修改监听器
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // The decoration caches sticky headers, so any data change clears that cache
                    // and the headers are rebuilt from the new letters.
                    decoration.clearHeaderCache();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Scrolls so the current entry sits eight rows below the top. For example, currentPosition
        // 20 scrolls to row 12. Positions under 8 fail the lower bound and leave the list at the
        // top.
        if (((currentPosition - 8) <= sourceCountryList.size()) && ((currentPosition - 8) >= 0)) {
            mRecyclerView.scrollToPosition(currentPosition - 8);
        }
        // Set on every call, replacing any earlier listener. position is used against
        // countryCodeList, the sorted list.
        adapter.setOnItemClickListener(new CountryCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                EventBus.getDefault().post(new EventMessages.CountryChangedEvent(countryCodeList.get(position).getCountry(), countryCodeList.get(position).getCode()));
                finish();
            }
        });

        // Under the one-key grey theme the side bar highlight uses a fixed grey instead of the
        // dialog colour.
        if (themeData.themeGray == 1) {
            mZSideBar.setSelectColor(getResources().getColor(R.color.one_key_grey));
        } else {
            mZSideBar.setSelectColor(dialogColor);
        }
        mZSideBar.setupWithRecycler(mRecyclerView);
    }


    /**
     * Both callbacks call setupRecyclerView, so a failed request still shows the screen with an
     * empty list. A null sourceCountryList is tolerated by the check in buildSortedCountryList.
     */
    public void getCountryCodeFromNet() {
        ColumnApi.getInstance().requestGet("https://oss.mediahub.example//global/config/country-code.json", new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty reply keeps whatever sourceCountryList already holds.
                if (!StringUtils.isEmpty(s)) {
                    sourceCountryList = CountryCodeMobel.arraycountryCodeMobelFromData(s);
                }
                setupRecyclerView();
            }

            @Override
            public void onFail(String s) {
                setupRecyclerView();
            }

            @Override
            public void onStart() {

            }
        });
    }
}
