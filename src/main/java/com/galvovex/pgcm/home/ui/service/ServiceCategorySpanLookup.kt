package com.galvovex.pgcm.home.ui.service

import androidx.recyclerview.widget.GridLayoutManager
import kotlin.jvm.internal.Ref

class ServiceCategorySpanLookup(private val categories : ArrayList<Int>,private val fragment: HomeServiceFragment2):GridLayoutManager.SpanSizeLookup() {
    /**
     * Returns the number of span occupied by the item at `position`.
     *
     * @param position The adapter position of the item
     * @return The number of spans occupied by the item at the provided position
     */
    override fun getSpanSize(position: Int): Int {
        if (categories != null && categories.size > 0) {
            for (index in 0..categories.size-1) {
                if (position==0||position==categories[index]) {
                    fragment.setTabIndex(fragment.getShowCols()!!)
                    break
                }else{
                    fragment.setTabIndex(fragment.getDefaultStyle()!!)
                }
            }

        }else{
            if (position==0) {
                fragment.setTabIndex(fragment.getShowCols()!!)

            }else{
                fragment.setTabIndex(fragment.getDefaultStyle()!!)
            }
        }
        return fragment.getTabIndex()

    }

}
