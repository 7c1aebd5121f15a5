/*
 * Builds one feedback request that serves both complaints and suggestions. The token and vid are
 * read from stored preferences in the constructor, and the caller sets everything else. For type
 * "2", complaint, url and bid stay null unless set. images is a single String holding a JSON list,
 * not a Java list, so the caller must encode the pictures before setting it.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * A complaint (type "1": complaint reasons, url, bid) or a suggestion (type "2"), with the
 * contact tel, the text (proposal) and pictures as a JSON list. Token and vid are read from stored
 * preferences when the object is created.
 */
public class SettingSuggestReq {
    private String token;
    private String vid;
    private String tel;
    private String type;
    private String proposal;
    private String images;
    private String complaint;
    private String url;
    /**
     * bid is a String here, while LoginResp.UserInfoDTO holds bid as an int, so passing it across
     * needs a conversion.
     */
    private String bid;

    public SettingSuggestReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
    }

    /**
     * Chains to this() so the session fields are filled before tel. Calling setTel after the
     * no-argument constructor gives the same result.
     */
    public SettingSuggestReq(String tel) {
        this();
        this.tel = tel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProposal() {
        return proposal;
    }

    public void setProposal(String proposal) {
        this.proposal = proposal;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
