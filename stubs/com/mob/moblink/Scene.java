/*
 * Stand-in for MobLink's Scene (com.mob.moblink), which no registry serves: the path and parameters of a
 * deep link that MobLink restores.
 */
package com.mob.moblink;

import java.io.Serializable;
import java.util.HashMap;

public class Scene implements Serializable {
    private String path;
    private HashMap<String, Object> params = new HashMap<>();

    public String getPath() {
        return path;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
