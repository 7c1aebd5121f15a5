/*
 * Holds the parsed sign-in state together with a list of goods offers.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * Daily group sign-in state, the data of /client_api/getGroupSign and of /client_api/groupSign
 * (after signing): whether today is signed (is_sign 1), the days signed in a row, the reward text
 * and goods offered with it. Shown by GroupSignDialog and GroupSignedDialog.
 */
public class GroupSignResp {
    private String title;
    /**
     * An int that holds 0 when not set, so a reply without this value reads as not signed today.
     */
    private int is_sign;
    /**
     * A count of consecutive days kept as an int. For example, 3 means signed on each of the last
     * three days including today when is_sign is 1.
     */
    private int sign_days;
    /**
     * Reward amount kept as text, not a number, so arithmetic on it needs parsing first.
     */
    private String integral;
    private String tips;
    /**
     * Stays null until set, so dialogs that list offers must allow for no goods.
     */
    private List<GoodsDTO> goods;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public int getSign_days() {
        return sign_days;
    }

    public void setSign_days(int sign_days) {
        this.sign_days = sign_days;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<GoodsDTO> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsDTO> goods) {
        this.goods = goods;
    }

    /**
     * A goods offer: tapping it opens url as an H5 page.
     */
    public static class GoodsDTO {
        /**
         * Title, picture, price and link are all plain text. Price is not parsed here, so any
         * formatting is left to the view.
         */
        private String title;
        private String img;
        private String price;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
