package com.galvovex.pgcm.column.presenter;

/**
 * A column presenter that can tell the position path of a column of its column tree (the
 * configured default column to show).
 */
public interface ColumnPathResolver {
    String getColumnPath(String columnName);
}
