/*
 * Pairs a verification token with an operator code. getOperator turns the codes CM, CU and CT into
 * fixed Chinese display names.
 */
package com.zennetia.s22.entity;

import android.text.TextUtils;

public class JgVerifyBean {


    private String token;
    private String operator;


    public JgVerifyBean(String token, String operator) {
        this.token = token;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A null or empty stored value is returned as it is. An unknown code such as "XY" becomes an
     * empty string. The stored code itself is never changed.
     */
    public String getOperator() {
        if (!TextUtils.isEmpty(operator)) {
            if ("CM".equals(operator)) {
                return "中国移动";
            } else if ("CU".equals(operator)) {
                return "中国联通";
            } else if ("CT".equals(operator)) {
                return "中国电信";
            }
            return "";
        }
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
