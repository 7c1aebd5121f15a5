/*
 * Keeps every field any chat message type might need in one flat bean, so a row of one typ simply
 * leaves the fields that other types use at null or 0. Apart from accessors, getDateHuman is the
 * only computed member: it turns chatTime into header text measured against the device's current
 * clock, default time zone and default locale, so the same row can read differently on another day
 * or device.
 */
package com.zennetia.s22.http.bean.entity.item;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One message row of a chat as the screen draws it. typ is the message type (100 text, 101 voice,
 * 102 card, 103 articles, 104 picture, 105 link, 110 notice); position 1 left, 2 centre, 3 right;
 * status 0 sent, 1 sending, 2 failed. chatTime is in milliseconds.
 */
public class ChatDetailItem {
    /**
     * An unset typ reads 0, which is none of the listed types.
     */
    private int typ;
    private int position;
    /**
     * Starts at 0, so a new row counts as sent until setStatus changes it.
     */
    private int status;
    /**
     * Must be epoch milliseconds because getDateHuman hands it straight to
     * Calendar.setTimeInMillis; a value in seconds would land a thousand times closer to the epoch
     * and show a wrong year.
     */
    private long chatTime;
    /**
     * Only stored here: getDateHuman formats chatTime whether or not this flag is set, so the
     * caller decides when the header appears.
     */
    private boolean showTopTime;
    /**
     * Nothing here ties outGoing to position; each is set on its own.
     */
    private boolean outGoing;
    private String sendId;
    private String vid;
    private String name;
    private String avatar;
    private String txt;
    private String audioUrl;
    /**
     * A String, so no unit or number format is enforced by this class.
     */
    private String duration;
    private String img;
    /**
     * width and height start at 0 until set, and nothing here checks them against the image.
     */
    private int width;
    private int height;
    /**
     * Null until set; the list passed in is stored and returned as the same object.
     */
    private List<ArticleItem> list;
    private String title;
    private String description;
    private String cover;
    private String url;
    /**
     * card_id and card_vid are separate fields, so a card row may carry both ids.
     */
    private String card_id;
    private String card_name;
    private String card_brand;
    private String card_avatar;
    private String card_vid;

    public int getTyp() {
        return typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getChatTime() {
        return chatTime;
    }

    public void setChatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    public boolean isShowTopTime() {
        return showTopTime;
    }

    public void setShowTopTime(boolean showTopTime) {
        this.showTopTime = showTopTime;
    }

    public boolean isOutGoing() {
        return outGoing;
    }

    public void setOutGoing(boolean outGoing) {
        this.outGoing = outGoing;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<ArticleItem> getList() {
        return list;
    }

    public void setList(List<ArticleItem> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    /**
     * chatTime as the time header shows it: "HH:mm" today, "MM-dd HH:mm" earlier this year,
     * otherwise "yyyy-MM-dd HH:mm".
     */
    public String getDateHuman() {
        // Both calendars use the default time zone, so the same chatTime can fall on another day,
        // and take another pattern, on a device set to a different zone.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(chatTime);
        String pattern;
        // The year is compared first because DAY_OF_YEAR alone repeats every year: day 45 of last
        // year would otherwise match day 45 now and print as a bare time.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // A fresh formatter per call means no formatter is shared between calls; e.g. a chatTime
        // at 09:05 yesterday in the same year takes the MM-dd HH:mm pattern and prints yesterday's
        // month and day followed by 09:05.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    /**
     * An article inside an article message.
     */
    public static class ArticleItem {
        /**
         * Every id here, article_id, cid and vid, is a String, while ChatItem.ShowContentDTO keeps
         * cid and article_id as int.
         */
        private String article_id;
        private String cid;
        private String article_title;
        private String article_desc;
        private String article_pic;
        private String vid;

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public String getArticle_desc() {
            return article_desc;
        }

        public void setArticle_desc(String article_desc) {
            this.article_desc = article_desc;
        }

        public String getArticle_pic() {
            return article_pic;
        }

        public void setArticle_pic(String article_pic) {
            this.article_pic = article_pic;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }
}
