/*
 * Keeps a two-dot banner indicator in step with a ViewPager. When page 0 or 1 is selected, the
 * matching dot gets the selected drawable and a 9 x 4 dip size, and the other dot gets the
 * unselected drawable and a 4 x 4 dip size. Sizes are converted to pixels with DensityUtils.dip2px
 * using the fragment's context. The dots and drawables are read from the AtomicReferences at each
 * call, so whatever was last stored in them is used.
 */
package com.galvovex.pgcm.home.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.galvovex.pgcm.util.DensityUtils

import java.util.concurrent.atomic.AtomicReference

class BannerPageChangeListener(private val indicator1: AtomicReference<ImageView?>, private val selectedDrawable: AtomicReference<Drawable?>, private val indicator2: AtomicReference<ImageView?>, private val unselectedDrawable: AtomicReference<Drawable?>, private val fragment: HomeUserCenterFragment2) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Any position other than 0 or 1 changes nothing. Both dots must already be stored, since
     * every read uses !! and throws on null.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            indicator1.get()!!.background = selectedDrawable.get()
            indicator2.get()!!.background = unselectedDrawable.get()
            // The layout params are changed in place and then set back, because setLayoutParams is
            // what makes the view lay out again at the new size.
            val params = indicator1.get()!!.getLayoutParams()
            params.width = DensityUtils.dip2px(fragment.context, 9.0f)
            params.height = DensityUtils.dip2px(fragment.context, 4.0f)
            indicator1.get()!!.setLayoutParams(params)
            val params2 = indicator2.get()!!.getLayoutParams()
            params2.width = DensityUtils.dip2px(fragment.context, 4.0f)
            params2.height = DensityUtils.dip2px(fragment.context, 4.0f)
            indicator2.get()!!.setLayoutParams(params2)
        } else if (position == 1) {
            indicator2.get()!!.background = selectedDrawable.get()
            indicator1.get()!!.background = unselectedDrawable.get()
            val params = indicator2.get()!!.getLayoutParams()
            params.width = DensityUtils.dip2px(fragment.context, 9.0f)
            params.height = DensityUtils.dip2px(fragment.context, 4.0f)
            indicator2.get()!!.setLayoutParams(params)
            val params2 = indicator1.get()!!.getLayoutParams()
            params2.width = DensityUtils.dip2px(fragment.context, 4.0f)
            params2.height = DensityUtils.dip2px(fragment.context, 4.0f)
            indicator1.get()!!.setLayoutParams(params2)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
