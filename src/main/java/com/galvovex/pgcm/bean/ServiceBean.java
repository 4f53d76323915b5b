package com.galvovex.pgcm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the service-category column: its category columns, each with its service columns.
 */
public class ServiceBean implements Serializable {
    public List<ColumnsBeanX> columns = new ArrayList<>();

    public static class ColumnsBeanX extends NewColumn {
        public List<ColumnsBeanService> columns = new ArrayList<>();

        public static class ColumnsBeanService extends NewColumn {
        }
    }
}
