package com.galvovex.pgcm.service.view;

import com.galvovex.pgcm.core.view.LoadingView;

/**
 * View of a column page with tabs (see LoadingView).
 */
public interface ServiceViewPagerView extends LoadingView {
}
