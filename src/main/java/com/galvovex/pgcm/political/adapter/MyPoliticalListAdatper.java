package com.galvovex.pgcm.political.adapter;

import android.app.Activity;
import android.content.Context;

import com.galvovex.pgcm.political.model.PoliticalBean;

import java.util.ArrayList;

/**
 * Rows of the questions the user asked; the same rows as the public list.
 */
public class MyPoliticalListAdatper extends PoliticalListAdatper {

    public MyPoliticalListAdatper(Activity activity, Context context, ArrayList<PoliticalBean.PoliticalListchildBean> list, int columnId) {
        super(activity, context, list, columnId);
    }
}
