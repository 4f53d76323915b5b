/*
 * Stand-in for iFlytek MSC's RecognizerResult (com.iflytek.cloud), the speech SDK that no registry serves.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
