/*
 * Holds one parsed wallet response, a banner list and a goods list, whose keys banner_list and
 * u_list fastjson fills through these setters.
 */
package com.zennetia.s22.module.setting.bean;

import java.util.List;

public class WalletBean {
    private List<WalletBannerBean> banner_list;
    private List<WalletGoodsBean> u_list;

    public List<WalletBannerBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<WalletBannerBean> banner_list) {
        this.banner_list = banner_list;
    }

    public List<WalletGoodsBean> getU_list() {
        return u_list;
    }

    public void setU_list(List<WalletGoodsBean> u_list) {
        this.u_list = u_list;
    }
}
