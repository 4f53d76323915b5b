package com.galvovex.pgcm.classTag.bean;

import java.io.Serializable;

/**
 * A class tag (category label) of a column.
 */
public class ClassTagBean implements Serializable {

    public int id;
    public String tagName;
}
