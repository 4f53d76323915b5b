/*
 * View callback that receives a verification result as a String.
 */
package com.galvovex.pgcm.memberCenter.view;

import com.galvovex.pgcm.mvp.view.BaseView;

public interface VerifyCodeView extends BaseView{
    void verifyResult(String bool);
}
