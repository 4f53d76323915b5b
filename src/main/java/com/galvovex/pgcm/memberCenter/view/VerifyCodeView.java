package com.galvovex.pgcm.memberCenter.view;

import com.galvovex.pgcm.mvp.base.view.BaseView;

@kotlin.f
public interface VerifyCodeView extends BaseView{
    /**
     * The result arrives as a String, not a boolean, so callers compare text.
     */
    void verifyResult(String bool);
}
