/*
 * Gson model of the paper list: objectFromData maps JSON fields by name onto papers and each
 * Paper, and throws on malformed JSON; absent fields stay null or 0.
 */
package com.galvovex.pgcm.digital.epaperhistory.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 报纸列表（getPapersDy）：每份报纸的 id、代码、名称、封面和最新一期的日期。
 */
public class EPaperResponse implements Serializable {

    public List<Paper> papers;

    public static EPaperResponse objectFromData(String str) {
        return new Gson().fromJson(str, EPaperResponse.class);
    }

    public static class Paper implements Serializable {
        public long id;
        public String code;
        public String name;
        public String poster;
        public String date;
        public String lastDate;
    }
}
