package com.galvovex.pgcm.activites.bean;

import java.io.Serializable;

/**
 * Gson-mapped group (category) of events.
 */
public class ActivitesGroupBean implements Serializable {
}
