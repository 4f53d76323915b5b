package com.galvovex.pgcm.newsdetail;

/**
 * [专辑] 二级栏目栏目viewHolder
 */

class NewsColumnActivity$SpecialSubColumnAdapter$ViewHolder {
}
