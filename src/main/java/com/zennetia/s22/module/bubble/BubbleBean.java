/*
 * Holds the data for one bubble notification: a name, an avatar image source, an id and three
 * integer codes. BubblePopUtil reads name, headImg, type and fromType to choose and fill the popup
 * text. The setters store values without any checks.
 */
package com.zennetia.s22.module.bubble;

public class BubbleBean {
    private String name;
    private String headImg;
    private String sid;
    /**
     * In BubblePopUtil, 1 or 2 selects the friend-request text, 3 the accepted-request text, and
     * any other value a new-message text.
     */
    private int type;
    private int sendType;
    /**
     * Read only when type is outside 1 to 3. The value 2 names the sender, and any other value
     * uses the group wording.
     */
    private int fromType;

    public BubbleBean() {
    }

    /**
     * The shorter constructors leave the remaining ints at 0, so for example a bean built here
     * with type 5 shows the group new-message text.
     */
    public BubbleBean(String name, String headImg, int type) {
        this.name = name;
        this.headImg = headImg;
        this.type = type;
    }

    public BubbleBean(String name, String headImg, String sid, int type) {
        this.name = name;
        this.headImg = headImg;
        this.sid = sid;
        this.type = type;
    }

    public BubbleBean(String name, String headImg, String sid, int type, int sendType) {
        this.name = name;
        this.headImg = headImg;
        this.sid = sid;
        this.type = type;
        this.sendType = sendType;
    }

    public BubbleBean(String name, String headImg, String sid, int type, int sendType, int fromType) {
        this.name = name;
        this.headImg = headImg;
        this.sid = sid;
        this.type = type;
        this.sendType = sendType;
        this.fromType = fromType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
