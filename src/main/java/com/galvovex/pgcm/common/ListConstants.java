package com.galvovex.pgcm.common;

/**
 * Defaults of the article lists.
 */
public class ListConstants {
    /** Pinned rows of a list when nothing else sets them: 0, so the column's own count applies. */
    public static int defaultTopCount = 0;
}
