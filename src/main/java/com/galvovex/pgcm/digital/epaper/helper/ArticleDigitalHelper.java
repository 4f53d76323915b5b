/*
 * Starts EpapaerActivity with a bundle that carries the entry-point flag, asks for a visible back
 * button and, when given, the papers to show.
 */
package com.galvovex.pgcm.digital.epaper.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.digital.epaper.ui.EpapaerActivity;

import java.util.ArrayList;

/**
 * 打开电子报（读报）页面：leftOrTab 为 "0" 时从栏目/详情进入，"1" 时从侧栏进入；showPaper 为要显示的报纸，可为 null（全部）。
 */
public class ArticleDigitalHelper {

    private final Context context;

    public ArticleDigitalHelper(Context context) {
        this.context = context;
    }

    public void openPaper(String leftOrTab, ArrayList<NewColumn.showPaperBean> showPaper) {
        Intent intent = new Intent(context, EpapaerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("leftOrTab", leftOrTab);
        // Every screen opened this way shows a back button.
        bundle.putBoolean("isBackVisible", true);
        if (showPaper != null) {
            // An ArrayList is Serializable, so the whole list travels in the bundle; when it is
            // null the key is left out entirely.
            bundle.putSerializable("showPaper", showPaper);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
