/*
 * Stand-in for iFlytek MSC's SpeechError (com.iflytek.cloud), the speech SDK that no registry serves.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }

    @Override
    public String toString() {
        return getPlainDescription(true);
    }
}
