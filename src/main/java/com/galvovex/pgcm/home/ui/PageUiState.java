/*
 * Holds mutable state with no logic: a page index and page size, refreshing and loading flags, and
 * a title and url, all read and written through final accessors. Callers own all consistency
 * between the fields; nothing here ties the flags or numbers together.
 */
package com.galvovex.pgcm.home.ui;

/**
 * Plain mutable page state (an entry of the user centre: title, icon, url, shown, order).
 */
public final class PageUiState {

    private int pageIndex;
    private boolean refreshing;
    private int pageSize;
    private boolean loading;
    /**
     * Title and url start as empty strings, so their getters return non-null until a setter is
     * passed null.
     */
    private String title = "";
    private String url = "";

    public final int getPageIndex() {
        return pageIndex;
    }

    public final String getTitle() {
        return title;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final String getUrl() {
        return url;
    }

    public final boolean isLoading() {
        return loading;
    }
}
