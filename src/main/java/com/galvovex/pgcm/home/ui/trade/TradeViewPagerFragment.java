package com.galvovex.pgcm.home.ui.trade;

import android.os.Bundle;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;

/**
 * A trade column of the news tab (JRNSH config, keyword tradeColumn 1): the column's trade list,
 * shown by a TradeListFragment inside this page.
 */
public class TradeViewPagerFragment extends BaseFragment2 {
    private Bundle listArguments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_view_pager;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        listArguments = new Bundle(arguments);
        // TradeListFragment reads the column as a Column.
        listArguments.putSerializable("column", ExchangeColumnBean.exchangeNewColumn((NewColumn) arguments.getSerializable("column")));
    }

    @Override
    protected void initData() {
        if (getChildFragmentManager().findFragmentById(R.id.trade_container) == null) {
            TradeListFragment listFragment = new TradeListFragment();
            listFragment.setArguments(listArguments);
            getChildFragmentManager().beginTransaction().replace(R.id.trade_container, listFragment).commit();
        }
    }
}
