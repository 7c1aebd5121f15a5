/*
 * Gson target for a reply of several domain and URL strings, an int check_mode and a u_list of
 * strings; each JSON key maps to the field of the same name.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

public class DomainResp {
    /**
     * No field is checked for format here, so any string the server sends, empty included, is kept
     * as is.
     */
    private String domain;
    private String test_domain;
    private String shop_api_domain;
    private String h5_domain;
    private String shop_url;
    private String shop_pay_url;
    private String healthy_url;
    private String h5_download_domain;
    /**
     * A primitive, so a missing key gives 0, which cannot be told apart from an explicit 0.
     */
    private int check_mode;
    /**
     * Null when the key is absent; the other String fields behave the same way.
     */
    private List<String> u_list;

    public String getH5_download_domain() {
        return h5_download_domain;
    }

    public void setH5_download_domain(String h5_download_domain) {
        this.h5_download_domain = h5_download_domain;
    }

    public String getHealthy_url() {
        return healthy_url;
    }

    public void setHealthy_url(String healthy_url) {
        this.healthy_url = healthy_url;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public String getShop_pay_url() {
        return shop_pay_url;
    }

    public void setShop_pay_url(String shop_pay_url) {
        this.shop_pay_url = shop_pay_url;
    }

    public List<String> getU_list() {
        return u_list;
    }

    public void setU_list(List<String> u_list) {
        this.u_list = u_list;
    }

    public String getShop_api_domain() {
        return shop_api_domain;
    }

    public void setShop_api_domain(String shop_api_domain) {
        this.shop_api_domain = shop_api_domain;
    }

    public String getH5_domain() {
        return h5_domain;
    }

    public void setH5_domain(String h5_domain) {
        this.h5_domain = h5_domain;
    }

    public int getCheck_mode() {
        return check_mode;
    }

    public void setCheck_mode(int check_mode) {
        this.check_mode = check_mode;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTest_domain() {
        return test_domain;
    }

    public void setTest_domain(String test_domain) {
        this.test_domain = test_domain;
    }
}
