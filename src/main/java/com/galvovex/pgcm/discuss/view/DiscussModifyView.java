package com.galvovex.pgcm.discuss.view;

import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * View of the screen that edits one of the user's discussions.
 */
public interface DiscussModifyView extends BaseView {
}
