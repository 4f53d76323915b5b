package com.galvovex.pgcm.manager;

/**
 * 文章详情页的管理对象（详情页只声明它，从不创建）。
 */
public class DetailManager {
}
