package com.galvovex.pgcm.home.model;

/**
 * The signed parameters that open the CITIC bank service for the logged-in user.
 */
public class CiticbankSignBean {
    private String encryptBody;
    private String sign;

    public String getEncryptBody() {
        return encryptBody;
    }

    public String getSign() {
        return sign;
    }
}
