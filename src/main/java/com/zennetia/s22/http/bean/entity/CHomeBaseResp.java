/*
 * Shared shape of the community page answers: it holds only the two lists at the top of the page,
 * and CHomeResp extends it so the same parse also fills the feed.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * The frame of the community page: the topic tiles and the category tabs. CHomeResp adds the feed.
 */
public class CHomeBaseResp {
    /**
     * Either list stays null when its key is missing.
     */
    private List<TopicDTO> topic;
    private List<CategoryDTO> category;

    public List<TopicDTO> getTopic() {
        return topic;
    }

    public void setTopic(List<TopicDTO> topic) {
        this.topic = topic;
    }

    public List<CategoryDTO> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryDTO> category) {
        this.category = category;
    }

    /**
     * One category tab; choose is the client's selection mark, not sent by the server.
     */
    public static class CategoryDTO {
        /**
         * An int, while CHomeReq's cid is a String.
         */
        private int id;
        private String cat_name;
        /**
         * Left false on every tab after parsing; setChoose changes one tab only, so nothing here
         * keeps a single tab chosen.
         */
        private boolean choose;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }

    /**
     * One topic tile with its number of posts.
     */
    public static class TopicDTO {
        private int id;
        private String title;
        /**
         * A count of posts; 0 when absent.
         */
        private int dynamics;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDynamics() {
            return dynamics;
        }

        public void setDynamics(int dynamics) {
            this.dynamics = dynamics;
        }
    }
}
