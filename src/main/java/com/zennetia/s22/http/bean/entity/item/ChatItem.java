/*
 * Flat bean for a chat-list row that mixes values about the conversation with values about its
 * latest message, all set through setters with no checks. The last message's time is kept twice,
 * as the long timestamp and the String add_time, and nothing here keeps the two in step; the same
 * holds for type and class_type, which are set independently.
 */
package com.zennetia.s22.http.bean.entity.item;

/**
 * A row of the chat list: the friend or group it belongs to (sid, group_id, group_name, avatar,
 * bid), its last message (type, time, shown content), its unread count and, for a message just sent
 * or received, its sender.
 */
public class ChatItem {
    /**
     * sid is a String while group_id is an int, so a row whose group_id was never set reads 0.
     */
    private String sid;
    private int group_id;
    private String group_name;
    private String avatar;
    private String bid;
    /**
     * Text, unlike the int typ of ChatDetailItem, so the two cannot be compared without a
     * conversion.
     */
    private String type;
    private int class_type;
    /**
     * socketName and socketAvatar are separate from group_name and avatar, so setting the sender
     * never overwrites the row's own name or picture.
     */
    private String socketName;
    private String socketAvatar;
    /**
     * No unit is enforced here, and unlike ChatDetailItem.chatTime nothing in this class formats
     * it.
     */
    private long timestamp;
    /**
     * Text as given to the setter; this class does not parse it.
     */
    private String add_time;
    /**
     * Null until set, so a reader has to check it before reaching into its fields.
     */
    private ShowContentDTO show_content;
    /**
     * Independent of socketName and socketAvatar; setting one leaves the others as they were.
     */
    private boolean ownOuting;
    /**
     * No bounds are applied: it starts at 0 and holds whatever the last setUnread_num gave,
     * including a negative number.
     */
    private int unread_num;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getClass_type() {
        return class_type;
    }

    public void setClass_type(int class_type) {
        this.class_type = class_type;
    }

    public String getSocketName() {
        return socketName;
    }

    public void setSocketName(String socketName) {
        this.socketName = socketName;
    }

    public String getSocketAvatar() {
        return socketAvatar;
    }

    public void setSocketAvatar(String socketAvatar) {
        this.socketAvatar = socketAvatar;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public ShowContentDTO getShow_content() {
        return show_content;
    }

    public void setShow_content(ShowContentDTO show_content) {
        this.show_content = show_content;
    }

    public boolean isOwnOuting() {
        return ownOuting;
    }

    public void setOwnOuting(boolean ownOuting) {
        this.ownOuting = ownOuting;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    /**
     * What the row shows of a text (txt), a link (title, description, cover, url) or an article (cid,
     * article_id, article_title, article_desc, article_pic).
     */
    public static class ShowContentDTO {
        /**
         * Every field is independent and starts null or 0; cid and article_id are ints, so an
         * unset one reads 0, unlike the String ids of ChatDetailItem.ArticleItem.
         */
        private String txt;
        private String title;
        private String description;
        private String cover;
        private String url;
        private int cid;
        private int article_id;
        private String article_title;
        private String article_desc;
        private String article_pic;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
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

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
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
    }
}
