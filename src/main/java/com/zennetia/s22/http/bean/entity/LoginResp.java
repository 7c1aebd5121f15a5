/*
 * Holds the result of a sign-in or a profile refresh. It carries a session token and vid, two
 * flags that decide what the app asks for next, and a nested profile plus a banner list. When
 * is_bind is 0, the openid and unionid here are the values that a LoginReq of type "3" carries.
 * UserInfoDTO and BannerListDTO are static nested types, so they can be built without an outer
 * LoginResp.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * The session and profile a sign-in (or a profile refresh) returns. brand_choose 1 asks the user to
 * pick a brand first; is_bind 0 means a WeChat account has no phone yet (openid/unionid given).
 */
public class LoginResp {
    /**
     * token is the String half of the session pair. vid is an int here, while the request classes
     * in this package hold vid as a String, so copying it across needs a conversion:
     * String.valueOf(7) gives "7".
     */
    private String token;
    private int vid;
    /**
     * brand_choose and is_bind are ints that stay 0 unless set. An answer without is_bind
     * therefore reads like an account with no phone yet, the same as is_bind 0 with openid and
     * unionid filled.
     */
    private int brand_choose;
    private int is_bind;
    private String openid;
    private String unionid;
    private String healthy_url;
    /**
     * userInfo and banner_list have no default object and stay null until set, so check both
     * before use.
     */
    private UserInfoDTO userInfo;
    private List<BannerListDTO> banner_list;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getBrand_choose() {
        return brand_choose;
    }

    public void setBrand_choose(int brand_choose) {
        this.brand_choose = brand_choose;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getHealthy_url() {
        return healthy_url;
    }

    public void setHealthy_url(String healthy_url) {
        this.healthy_url = healthy_url;
    }

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    public List<BannerListDTO> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<BannerListDTO> banner_list) {
        this.banner_list = banner_list;
    }

    /**
     * The user's profile. proid is non-zero for a promoter; ym_is_edit 0 lets the user still
     * change ym_code.
     */
    public static class UserInfoDTO {
        /**
         * mid and bid are ints and sid is a String. RankTodayListDTO in TaskResp holds mid as a
         * String, so compare mids by value after converting one side.
         */
        private int mid;
        private String sid;
        private String name;
        private String upic;
        private int bid;
        private String brand;
        private String ym_code;
        /**
         * Test ym_is_edit against 0, the only value the class note gives a meaning. It sits beside
         * ym_code, the field name LoginReq also uses for the invite code.
         */
        private int ym_is_edit;
        private int gx_score;
        /**
         * proid is an int, so the promoter check is proid != 0; any id, for example 12, counts as
         * a promoter.
         */
        private int proid;
        private String show_tel;
        private String show_wechat;
        private String ad_pic;
        private String qc_url;
        private String shop_url;
        /**
         * ad_pic and the three url fields are plain Strings, null until set; nothing here checks
         * their form.
         */
        private String invite_url;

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

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getYm_code() {
            return ym_code;
        }

        public void setYm_code(String ym_code) {
            this.ym_code = ym_code;
        }

        public int getYm_is_edit() {
            return ym_is_edit;
        }

        public void setYm_is_edit(int ym_is_edit) {
            this.ym_is_edit = ym_is_edit;
        }

        public int getGx_score() {
            return gx_score;
        }

        public void setGx_score(int gx_score) {
            this.gx_score = gx_score;
        }

        public int getProid() {
            return proid;
        }

        public void setProid(int proid) {
            this.proid = proid;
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

        public String getAd_pic() {
            return ad_pic;
        }

        public void setAd_pic(String ad_pic) {
            this.ad_pic = ad_pic;
        }

        public String getQc_url() {
            return qc_url;
        }

        public void setQc_url(String qc_url) {
            this.qc_url = qc_url;
        }

        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = shop_url;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }
    }

    /**
     * A banner of the "Mine" page: picture, title, text and link.
     */
    public static class BannerListDTO {
        /**
         * Each banner field is a String that may be null. A banner without a link has no fallback
         * here.
         */
        private String image;
        private String title;
        private String introduce;
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
