package com.galvovex.pgcm.core.view;

import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * View of the pages that load a column's sub columns (getSunColumnsDy).
 */
public interface HomeListener extends BaseView {

    /** The sub-column reply (JSON), "" when the request failed. */
    void getSunColumnsX(String result);
}
