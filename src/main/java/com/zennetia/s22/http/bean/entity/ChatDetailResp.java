/*
 * Models one page of chat history, nested from the page down to each message's sender and body. A
 * ListDTO carries the routing data (chat class, sender, receivers) and a DataDTO whose typ decides
 * which ContentDTO fields or article_content hold the body. Two ListDTO fields, sid and ownShow,
 * start as null and false and are set by the app after a page arrives. lastid matches the field of
 * the same name in ChatDetailListReq.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;

import java.util.List;

/**
 * A page of chat history: the messages (newest first), the id to page on from, and for a group
 * its info.
 */
public class ChatDetailResp {
    /**
     * With the list newest first, each following page reaches further back in time.
     */
    private String lastid;
    /**
     * Each element is one message; its sender details and body are reached through getData.
     */
    private List<ListDTO> list;
    /**
     * Described only for a group chat, so code handling a one-to-one chat must not rely on it
     * being set.
     */
    private GroupInfo info;

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public GroupInfo getInfo() {
        return info;
    }

    public void setInfo(GroupInfo info) {
        this.info = info;
    }

    /**
     * The group's name, member count, pinned message (JSON) and announcement.
     */
    public static class GroupInfo {
        private String name;
        /**
         * An int, so a count that was not set reads as 0.
         */
        private int current_peoples;
        /**
         * Held as a raw JSON string, not parsed into objects, so the reader parses it itself
         * before showing it.
         */
        private String top_message;
        private String annoucement;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCurrent_peoples() {
            return current_peoples;
        }

        public void setCurrent_peoples(int current_peoples) {
            this.current_peoples = current_peoples;
        }

        public String getTop_message() {
            return top_message;
        }

        public void setTop_message(String top_message) {
            this.top_message = top_message;
        }

        public String getAnnoucement() {
            return annoucement;
        }

        public void setAnnoucement(String annoucement) {
            this.annoucement = annoucement;
        }
    }

    /**
     * One message: t is the chat class (1001, 1002), from the sender's sid, to the receivers' sids;
     * sid is the chat it belongs to, filled in by the app; ownShow marks the user's own message.
     */
    public static class ListDTO {
        /**
         * Uses the same chat class codes as ChatDetailListReq.class_type, but as an int: 1001 or
         * 1002 rather than the strings "1001" or "1002".
         */
        private int t;
        private String from;
        private List<String> to;
        /**
         * Starts null; code that reads it before the app has filled it gets null.
         */
        private String sid;
        /**
         * Defaults to false, so a message counts as another user's unless the app sets it.
         */
        private boolean ownShow;
        private DataDTO data;

        public int getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public List<String> getTo() {
            return to;
        }

        public void setTo(List<String> to) {
            this.to = to;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public boolean isOwnShow() {
            return ownShow;
        }

        public void setOwnShow(boolean ownShow) {
            this.ownShow = ownShow;
        }

        public DataDTO getData() {
            return data;
        }

        public void setData(DataDTO data) {
            this.data = data;
        }

        /**
         * typ is the message type (see ChatDetailItem); articles come in article_content.
         */
        public static class DataDTO {
            /**
             * An int, while ChatDetailListReq sends its type as a string. ContentDTO has a field
             * group for each body kind: txt, audio with duration, img with img_w and img_h, the
             * card_* fields, and title, description, cover and url.
             */
            private int typ;
            /**
             * This FromDTO carries the sender's details, while ListDTO.from beside it holds only
             * the sender's sid.
             */
            private FromDTO from;
            /**
             * Only the fields of the message's type are set; the rest stay null, or 0 for img_w
             * and img_h.
             */
            private ContentDTO content;
            /**
             * Kept outside ContentDTO because the articles come as a list of
             * ChatDetailItem.ArticleItem, which ContentDTO's single-value fields cannot hold.
             */
            private List<ChatDetailItem.ArticleItem> article_content;

            public int getTyp() {
                return typ;
            }

            public void setTyp(int typ) {
                this.typ = typ;
            }

            public FromDTO getFrom() {
                return from;
            }

            public void setFrom(FromDTO from) {
                this.from = from;
            }

            public ContentDTO getContent() {
                return content;
            }

            public void setContent(ContentDTO content) {
                this.content = content;
            }

            public List<ChatDetailItem.ArticleItem> getArticle_content() {
                return article_content;
            }

            public void setArticle_content(List<ChatDetailItem.ArticleItem> article_content) {
                this.article_content = article_content;
            }

            /**
             * The sender, and the group when sent in one; timestamp is in seconds.
             */
            public static class FromDTO {
                /**
                 * Unlike vid, id is an int, so a missing id reads as 0.
                 */
                private int id;
                private String vid;
                private String name;
                private String avatar;
                private String time;
                /**
                 * In seconds and held as a long, so multiplying it by 1000 for Java APIs that take
                 * milliseconds, such as new Date(long), stays in range: t becomes t * 1000.
                 */
                private long timestamp;
                private String group_name;
                private String group_avatar;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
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

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public long getTimestamp() {
                    return timestamp;
                }

                public void setTimestamp(long timestamp) {
                    this.timestamp = timestamp;
                }

                public String getGroup_name() {
                    return group_name;
                }

                public void setGroup_name(String group_name) {
                    this.group_name = group_name;
                }

                public String getGroup_avatar() {
                    return group_avatar;
                }

                public void setGroup_avatar(String group_avatar) {
                    this.group_avatar = group_avatar;
                }
            }

            /**
             * The message body; the fields of its type are filled.
             */
            public static class ContentDTO {
                private String txt;
                /**
                 * audio and duration are separate strings, as content and duration are when a
                 * voice message is sent through ChatDetailListReq.
                 */
                private String audio;
                /**
                 * A string here and in ChatDetailListReq, so it must be parsed before any
                 * arithmetic.
                 */
                private String duration;
                private String img;
                /**
                 * img_w and img_h read 0 when they were not sent, as for any body that is not a
                 * picture.
                 */
                private int img_w;
                private int img_h;
                private String title;
                private String description;
                private String cover;
                private String url;
                /**
                 * The card_* fields have the same names and String types as those in
                 * ChatDetailListReq, so a received card can be sent on by copying them one for
                 * one.
                 */
                private String card_id;
                private String card_name;
                private String card_brand;
                private String card_avatar;
                private String card_vid;

                public String getTxt() {
                    return txt;
                }

                public void setTxt(String txt) {
                    this.txt = txt;
                }

                public String getAudio() {
                    return audio;
                }

                public void setAudio(String audio) {
                    this.audio = audio;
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
            }
        }
    }
}
