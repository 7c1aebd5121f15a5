/*
 * Carries a business-card response: one owner record and the list of card photos, both null until
 * set. Its UserInfoDTO is a separate type from LoginResp.UserInfoDTO. It holds vid as a String and
 * adds a card background field, so one profile type cannot be passed where the other is expected.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * A user's business card: the user and the card's photos.
 */
public class MineBrandResp {
    private UserInfoDTO userInfo;
    /**
     * picInfo may be null or empty; each entry pairs an id with its address.
     */
    private List<PicInfoDTO> picInfo;

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    public List<PicInfoDTO> getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(List<PicInfoDTO> picInfo) {
        this.picInfo = picInfo;
    }

    /**
     * The card owner: ids, name, avatar, brand, contact details shown on the card and the card
     * background picture.
     */
    public static class UserInfoDTO {
        /**
         * vid is text here, while LoginResp holds vid as an int; mid stays an int in both classes.
         */
        private String vid;
        private int mid;
        private String sid;
        private String name;
        private String upic;
        private String brand;
        private String show_tel;
        private String show_wechat;
        /**
         * card_bg_image is the field LoginResp.UserInfoDTO lacks. show_tel and show_wechat use the
         * same names as in that class.
         */
        private String card_bg_image;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getShow_tel() {
            return show_tel;
        }

        public void setShow_tel(String show_tel) {
            this.show_tel = show_tel;
        }

        public String getShow_wechat() {
            return show_wechat;
        }

        public void setShow_wechat(String show_wechat) {
            this.show_wechat = show_wechat;
        }

        public String getCard_bg_image() {
            return card_bg_image;
        }

        public void setCard_bg_image(String card_bg_image) {
            this.card_bg_image = card_bg_image;
        }
    }

    /**
     * A card photo: its id (a number, as text) and its address.
     */
    public static class PicInfoDTO {
        /**
         * id is kept as a String even though it holds a number. Compare ids with equals, or parse
         * them with Integer.parseInt, which throws NumberFormatException on text that is not
         * numeric.
         */
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
