/*
 * Sorts horizontal tab items from the config by ascending order value. The sign of the first order
 * minus the second decides the result, and items with equal order compare as 0.
 */
package com.galvovex.pgcm.home.ui

import com.galvovex.pgcm.bean.ConfigBean

/**
 * Describe: 此类描述的是: 首页tabs列表按照order排序
 */
class TabItemOrderComparator : java.util.Comparator<ConfigBean.UserCenterSettingBean.HorizontalTabItemBean> {
    override fun compare(homeTabBean1: ConfigBean.UserCenterSettingBean.HorizontalTabItemBean, homeTabBean2: ConfigBean.UserCenterSettingBean.HorizontalTabItemBean): Int {
        return if (homeTabBean1.order != homeTabBean2.order) {
            homeTabBean1.order - homeTabBean2.order
        } else 0
    }
}
