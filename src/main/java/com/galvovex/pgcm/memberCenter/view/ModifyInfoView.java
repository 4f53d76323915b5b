/*
 * View callback for a profile edit, handed the new head image URL.
 */
package com.galvovex.pgcm.memberCenter.view;

import com.galvovex.pgcm.mvp.view.BaseView;

public interface ModifyInfoView extends BaseView{
    void modifyInfo(String headUrl);
}
