/*
 * Plain holders filled by Gson from a creation-stats reply: totlize carries all-time counts and
 * daylize a single day's. Either object is null when absent from the JSON, and a missing int field
 * stays 0.
 */
package com.galvovex.pgcm.creation.beans;

import java.io.Serializable;

/**
 * Gson-mapped counters of a member's creations: all-time totals and yesterday's.
 */
public class CreationStatBean implements Serializable {
    public Totlize totlize;
    public Daylize daylize;

    public static class Totlize implements Serializable {
        /**
         * Kept as the reply's raw text, unlike the integer counters.
         */
        public String contributeTime;
        public int readNum;
        public int contributePraiseNum;
        public int discussNum;
    }

    public static class Daylize implements Serializable {
        public int readCount;
        public int praiseCount;
        public int discussCount;
    }
}
