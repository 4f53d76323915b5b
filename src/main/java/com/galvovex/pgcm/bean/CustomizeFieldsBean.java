/*
 * Read-only name/value pair: with no setters or constructor arguments, both fields stay null
 * unless set from outside by reflection.
 */
package com.galvovex.pgcm.bean;

import java.io.Serializable;

/**
 * 稿件的自定义字段（名称、值）。
 */
public class CustomizeFieldsBean implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
