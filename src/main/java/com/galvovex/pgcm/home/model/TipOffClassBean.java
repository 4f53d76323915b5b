package com.galvovex.pgcm.home.model;

import java.io.Serializable;

/**
 * A tip-off category.
 */
public class TipOffClassBean implements Serializable {
    public int id;
    public String name;
    public String description;
    public String createTime;
}
