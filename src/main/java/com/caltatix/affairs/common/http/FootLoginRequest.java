/*
 * Request body for foodLogin: Gson turns its single field into a JSON object carrying the
 * RSA-encrypted phone number under encryptNo.
 */
package com.caltatix.affairs.common.http;

import java.io.Serializable;

public class FootLoginRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    String encryptNo;

    public String getEncryptNo() {
        return encryptNo;
    }

    public void setEncryptNo(String encryptNo) {
        this.encryptNo = encryptNo;
    }
}
