/*
 * Holds one chat request that serves both for fetching history and for sending a message, all as
 * strings except the picture size. The no-arg constructor fills the two stored identity values.
 * The three-argument constructor chains to it first and then names the chat, leaving the message
 * fields to be set per send. Fields that the chosen type does not use are left null, or zero for
 * img_w and img_h.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * A chat (class_type "1001" one-to-one, "1002" group, id the friend's or group's id) and the
 * message to send in it. type picks what is sent: 100 text (content), 101 voice (content, duration),
 * 102 card (card_*), 103 articles (article, JSON), 104 picture (file, img_w, img_h), 105 link
 * (content). lastid pages the history. Token and vid are read from stored preferences when the
 * object is created.
 */
public class ChatDetailListReq {
    private String token;
    private String vid;
    private String class_type;
    private String id;
    /**
     * group_name, group_bid and group_img describe a group chat; only group_name can be set
     * through a constructor.
     */
    private String group_name;
    private String group_bid;
    private String group_img;
    private String toid;
    /**
     * Takes the lastid returned by the previous ChatDetailResp to ask for the page after it.
     */
    private String lastid;
    /**
     * Held as a string, so the codes 100 to 105 go out as text, for example "104" together with
     * file, img_w and img_h for a picture.
     */
    private String type;
    private String send_id;
    private String content;
    private String duration;
    private String file;
    /**
     * The picture size is held as int rather than String, so an unset width or height reads as 0,
     * not null.
     */
    private int img_w;
    private int img_h;
    /**
     * A single string rather than a list, so the caller turns the articles into JSON text before
     * setting it.
     */
    private String article;
    private String card_id;
    private String card_name;
    private String card_brand;
    private String card_avatar;
    private String card_vid;

    /**
     * Reads both values once here; an object kept across a change of the stored TOKEN or VID keeps
     * the old ones.
     */
    public ChatDetailListReq() {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
    }

    public ChatDetailListReq(String class_type, String id, String group_name) {
        // Runs the no-arg constructor first, so token and vid are filled before the chat fields;
        // without this call they would stay null.
        this();
        this.class_type = class_type;
        this.id = id;
        this.group_name = group_name;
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

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_bid() {
        return group_bid;
    }

    public void setGroup_bid(String group_bid) {
        this.group_bid = group_bid;
    }

    public String getGroup_img() {
        return group_img;
    }

    public void setGroup_img(String group_img) {
        this.group_img = group_img;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSend_id() {
        return send_id;
    }

    public void setSend_id(String send_id) {
        this.send_id = send_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getImg_w() {
        return img_w;
    }

    public void setImg_w(int img_w) {
        this.img_w = img_w;
    }

    public int getImg_h() {
        return img_h;
    }

    public void setImg_h(int img_h) {
        this.img_h = img_h;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_brand() {
        return card_brand;
    }

    public void setCard_brand(String card_brand) {
        this.card_brand = card_brand;
    }

    public String getCard_avatar() {
        return card_avatar;
    }

    public void setCard_avatar(String card_avatar) {
        this.card_avatar = card_avatar;
    }

    public String getCard_vid() {
        return card_vid;
    }

    public void setCard_vid(String card_vid) {
        this.card_vid = card_vid;
    }
}
