package com.galvovex.pgcm.activites.bean;

import java.io.Serializable;

/**
 * Gson-mapped event of an event list.
 */
public class ActivitesListBean implements Serializable {
}
