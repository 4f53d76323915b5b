/*
 * Picks the pair with the smallest distance from a list of position/distance pairs.
 */
package com.galvovex.pgcm.tvplayer;

import java.util.List;

/**
 * 频道条滚动停下时，找离中线最近的频道。
 */
public class ChannelDistanceUtils {

    public static class ChannelDistance {
        public int position;
        public int distance;

        public ChannelDistance(int position, int distance) {
            this.position = position;
            this.distance = distance;
        }
    }

    public static ChannelDistance findNearest(List<ChannelDistance> distances) {
        ChannelDistance nearest = null;
        for (ChannelDistance distance : distances) {
            // The strict less-than keeps the first of several equal distances, and an empty list
            // returns null. Example: distances 40, 12, 12 return the pair at index 1.
            if (nearest == null || distance.distance < nearest.distance) {
                nearest = distance;
            }
        }
        return nearest;
    }
}
