/*
 * Span-size lookup for a four-span grid: position 0 and every position listed in spanItems take a
 * full row of 4, all others take 1. Each answer is also stored in the activity's gridsize field.
 */
package com.galvovex.pgcm.home.ui

import androidx.recyclerview.widget.GridLayoutManager
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * 第0项及列表中的位置占满一行(4格)，其余各占1格
 */
class GridSpanLookupA(private val spanItems: AtomicReference<ArrayList<Int>?>,
private val activity: LocationActivityK) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (spanItems.get() != null && spanItems.get()!!.size > 0) {
            for (j in 0 until spanItems.get()!!.size) {
                // The loop returns 4 at the first match; if nothing matches, the last pass set
                // gridsize to 1. For example, with spanItems [3, 7], position 7 gives 4 and
                // position 5 gives 1.
                if (position == 0 || position == spanItems.get()!![j]) {
                    activity.gridsize = 4
                    return activity.gridsize
                } else {
                    activity.gridsize = 1
                }
            }
            activity.gridsize
        } else {
            if (position == 0) {
                activity.gridsize = 4
            } else {
                activity.gridsize = 1
            }
            activity.gridsize
        }
    }
}
