/*
 * Pairs a player option's display name with its value; both fields are set by the constructor and
 * remain public.
 */
package com.galvovex.pgcm.audio.bean;

import java.io.Serializable;

/**
 * 播放器选项（定时关闭、倍速）：显示名和取值。
 */
public class OrderDataBean implements Serializable {

    public String name;
    public String value;

    public OrderDataBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
