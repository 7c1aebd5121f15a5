/*
 * Extends CHomeBaseResp so one parse fills the topic tiles, the tabs and the feed rows; each row
 * nests the post in CircleDTO, its linked article in MediaDTO, and its counters and viewer flags
 * in NumsDTO. CTopicDynamicResp reuses the row type with two extra ids. Any nested object the
 * answer leaves out stays null, so readers check each level before going deeper.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Community feed page (getHome): the topics and categories of CHomeBaseResp plus the posts.
 */
public class CHomeResp extends CHomeBaseResp {
    /**
     * Null, not empty, when the key is absent.
     */
    private List<UListDTO> u_list;

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * One feed row. dynamic_id > 0 marks a repost: reproduce_title is the reposter's text and circle the
     * reposted post; otherwise circle is the post itself. add_time is in seconds.
     */
    public static class UListDTO {
        /**
         * Kept apart from circle.editor_name, which names the post's author inside CircleDTO.
         */
        private String upic;
        private String name;
        /**
         * Stored as a long, so multiplying by 1000 for milliseconds cannot overflow; for example,
         * 90 becomes 90000.
         */
        private long add_time;
        /**
         * 0, which is what a missing key leaves, reads as an original post.
         */
        private int dynamic_id;
        /**
         * Read only for a repost; an original row leaves it unused.
         */
        private String reproduce_title;
        /**
         * Null if the server omits it, which makes every circle field unreachable; check it before
         * use.
         */
        private CircleDTO circle;
        /**
         * Also null when omitted, which would hide all counters and flags.
         */
        private NumsDTO nums;

        public String getUpic() {
            return upic;
        }

        public void setUpic(String upic) {
            this.upic = upic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public int getDynamic_id() {
            return dynamic_id;
        }

        public void setDynamic_id(int dynamic_id) {
            this.dynamic_id = dynamic_id;
        }

        public String getReproduce_title() {
            return reproduce_title;
        }

        public void setReproduce_title(String reproduce_title) {
            this.reproduce_title = reproduce_title;
        }

        public CircleDTO getCircle() {
            return circle;
        }

        public void setCircle(CircleDTO circle) {
            this.circle = circle;
        }

        public NumsDTO getNums() {
            return nums;
        }

        public void setNums(NumsDTO nums) {
            this.nums = nums;
        }

        /**
         * The post: its text (title), author, images, linked article and topic.
         */
        public static class CircleDTO {
            private String title;
            private String editor_name;
            /**
             * The getter returns the stored list itself, so changes made by a caller change the
             * row; null when the post has no image key.
             */
            private ArrayList<String> image;
            /**
             * Null when the answer has no media key, so check it before reading nid or cover.
             */
            private MediaDTO media;
            /**
             * The topic is given by name only; the row carries no topic id.
             */
            private String topic_name;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getEditor_name() {
                return editor_name;
            }

            public void setEditor_name(String editor_name) {
                this.editor_name = editor_name;
            }

            public ArrayList<String> getImage() {
                return image;
            }

            public void setImage(ArrayList<String> image) {
                this.image = image;
            }

            public MediaDTO getMedia() {
                return media;
            }

            public void setMedia(MediaDTO media) {
                this.media = media;
            }

            public String getTopic_name() {
                return topic_name;
            }

            public void setTopic_name(String topic_name) {
                this.topic_name = topic_name;
            }

            /**
             * The article a post links to.
             */
            public static class MediaDTO {
                /**
                 * Kept as a string, as ArticleDetailTransferBean also keeps nid.
                 */
                private String nid;
                private String title;
                /**
                 * Cover image url; null when absent.
                 */
                private String cover;

                public String getNid() {
                    return nid;
                }

                public void setNid(String nid) {
                    this.nid = nid;
                }

                /**
                 * Title of the linked article, distinct from the post's own title in CircleDTO.
                 */
                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }
            }
        }

        /**
         * Counters and the viewer's flags (0 = no, 1 = yes) for a post, its author and its topic.
         */
        public static class NumsDTO {
            /**
             * Plain totals, 0 when absent; nothing keeps them in step with the flags, so toggling
             * a like locally means changing likes and is_likes together.
             */
            private int likes;
            private int comments;
            private int reproduceds;
            /**
             * Ints rather than booleans, so a test should compare with 1: for example, is_likes 1
             * shows the post as liked, and 0 as not liked.
             */
            private int is_likes;
            /**
             * Refers to the post's author, so several rows by one author each carry their own copy
             * of it.
             */
            private int member_is_follow;
            /**
             * Likewise kept per row, for the topic named in circle.topic_name.
             */
            private int topic_is_follow;

            public int getLikes() {
                return likes;
            }

            public void setLikes(int likes) {
                this.likes = likes;
            }

            public int getComments() {
                return comments;
            }

            public void setComments(int comments) {
                this.comments = comments;
            }

            public int getReproduceds() {
                return reproduceds;
            }

            public void setReproduceds(int reproduceds) {
                this.reproduceds = reproduceds;
            }

            public int getIs_likes() {
                return is_likes;
            }

            public void setIs_likes(int is_likes) {
                this.is_likes = is_likes;
            }

            public int getMember_is_follow() {
                return member_is_follow;
            }

            public void setMember_is_follow(int member_is_follow) {
                this.member_is_follow = member_is_follow;
            }

            public int getTopic_is_follow() {
                return topic_is_follow;
            }

            public void setTopic_is_follow(int topic_is_follow) {
                this.topic_is_follow = topic_is_follow;
            }
        }
    }
}
