package com.galvovex.pgcm.presenter.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View of a subscribe column's own article rows: SubColumnPresenter hands it the rows, and whether
 * they came from the cache.
 */
public interface SubErrorView {
    void onSubListLoaded(boolean hasCached, ArrayList<HashMap<String, String>> list);
}
