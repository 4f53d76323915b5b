package com.galvovex.pgcm.socialHub.bean;

import java.io.Serializable;

/**
 * Gson-mapped category of the posts of a social circle.
 */
public class CategoryBean implements Serializable {
    public int id;
    public String name;
}
