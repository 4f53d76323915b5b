package com.galvovex.pgcm.core.view;

import com.galvovex.pgcm.home.model.CiticbankSignBean;

/**
 * View that receives the CITIC bank sign-in parameters of the logged-in user.
 */
public interface CiticbankSignView {
    void onCiticbankSign(CiticbankSignBean signBean);
}
