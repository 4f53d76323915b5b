package com.galvovex.pgcm.subscribe.bean;

import java.io.Serializable;

/**
 * One phase (period) of the subscription ranking: its id, number and time span.
 */
public class RankPhaseResponse implements Serializable {
    private int rankID;
    private int rankNum;
    private String rankStartTime;
    private String rankEndTime;

    public int getRankID() {
        return rankID;
    }

    public int getRankNum() {
        return rankNum;
    }

    public String getRankStartTime() {
        return rankStartTime;
    }

    public String getRankEndTime() {
        return rankEndTime;
    }
}
