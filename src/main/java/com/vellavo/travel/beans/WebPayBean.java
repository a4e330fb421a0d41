/*
 * Serializable holder pairing a public error code with its error message, both set by the
 * constructor.
 */
package com.vellavo.travel.beans;

import java.io.Serializable;

public class WebPayBean implements Serializable {
    public String errCode;
    public String errMsg;

    public WebPayBean(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
