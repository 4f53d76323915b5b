/*
 * Sets title fonts and text weight from the app's OverallSetting config. applyFont loads the title
 * font from assets once per helper and caches it, falling back to the application's typeface when
 * the name is empty or loading fails. applyFontStyle changes only the weight of whatever typeface
 * the view already has.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.util.StringUtils;

/**
 * Fonts of list titles: the configured title font (assets/fonts/ + font_name_title), else the
 * app's font; and the weight of all text (isAllTextBold "0" = bold).
 */
public class TypefaceHelper {

    private final Context context;
    private Typeface titleTypeface;

    public TypefaceHelper(Context context) {
        this.context = context;
    }

    public void applyFont(TextView view) {
        // The lookup runs only while nothing is cached; if both sources give null, it is tried
        // again on the next call.
        if (titleTypeface == null) {
            String fontName = ReaderApplication.getInstace().configBean.OverallSetting.font_name_title;
            if (!StringUtils.isEmpty(fontName)) {
                try {
                    titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (titleTypeface == null) {
                titleTypeface = ReaderApplication.getInstace().getTypeface();
            }
        }
        if (titleTypeface != null) {
            view.setTypeface(titleTypeface);
        }
    }

    public void applyFontStyle(TextView view) {
        // Only the exact string "0" turns bold on; any other value, null included, gives normal
        // weight.
        boolean bold = "0".equals(ReaderApplication.getInstace().configBean.OverallSetting.isAllTextBold);
        view.setTypeface(view.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
