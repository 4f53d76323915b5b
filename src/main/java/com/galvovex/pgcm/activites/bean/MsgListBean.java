package com.galvovex.pgcm.activites.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page of the user's messages.
 */
public class MsgListBean implements Serializable {
    public boolean success;
    public ArrayList<HashMap<String, String>> list = new ArrayList<>();
}
