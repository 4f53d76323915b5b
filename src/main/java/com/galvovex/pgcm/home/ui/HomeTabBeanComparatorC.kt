/*
 * Ascending pageSize order for PageUiState: a negative result puts the first item before the
 * second, and equal sizes give 0.
 */
package com.galvovex.pgcm.home.ui

/**
 * Describe: 此类描述的是: 首页tabs列表排序
 */
class HomeTabBeanComparatorC : java.util.Comparator<PageUiState> {
    override fun compare(homeTabBean1: PageUiState, homeTabBean2: PageUiState): Int {
        return if (homeTabBean1.pageSize != homeTabBean2.pageSize) {
            homeTabBean1.pageSize - homeTabBean2.pageSize
        } else 0
    }
}
