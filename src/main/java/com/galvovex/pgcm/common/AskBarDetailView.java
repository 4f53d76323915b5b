package com.galvovex.pgcm.common;

/**
 * Receives the server's reply to a praise (like) sent from a list row.
 */
public interface AskBarDetailView {
    void priaseResult(String response);
}
