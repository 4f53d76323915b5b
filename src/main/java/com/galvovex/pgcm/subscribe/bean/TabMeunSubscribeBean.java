package com.galvovex.pgcm.subscribe.bean;

import java.io.Serializable;

/**
 * The tab menu of a subscription column's home page (its sub columns); the page keeps one.
 */
public class TabMeunSubscribeBean implements Serializable {
}
