/*
 * Holds one article's content, author, counters and per-viewer flags as returned by the server.
 * Numeric fields are ints, so a value that was never set reads as 0: zero views, not liked, task
 * not done.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * One article with its counters, the viewer's like/collect marks and task states (0 = task not
 * done yet). media_content is the body's HTML; vido_type 3 and 4 bodies are loaded as they are.
 */
public class HArticleDetailResp {
    /**
     * The article's own id. cid, the next field, is its category.
     */
    private int id;
    private int cid;
    private String title;
    private String description;
    private String cover;
    private String editor_avatar;
    private String editor_name;
    /**
     * The publish time as display text, not parsed.
     */
    private String add_time;
    /**
     * Views, collects and likes are plain int counters. Nothing in the class adjusts them when the
     * viewer's marks change.
     */
    private int views;
    private int collects;
    private int likes;
    /**
     * Per-viewer marks for like and collect, held as ints rather than booleans. A missing value
     * reads as 0.
     */
    private int is_like;
    private int is_collect;
    /**
     * The three task states read 0 until their task is done. For example, share_to_wx 0 means the
     * share task is still open.
     */
    private int read_article_task;
    private int share_to_wx;
    private int share_to_chat;
    /**
     * The body as an HTML string. Whether it is loaded unchanged depends on vido_type.
     */
    private String media_content;
    /**
     * Spelled vido_type in the class. Only types 3 and 4 are described in the class comment; other
     * values have no meaning defined here.
     */
    private int vido_type;
    /**
     * Kept under the name group_ercode as a plain string.
     */
    private String group_ercode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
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

    public String getEditor_avatar() {
        return editor_avatar;
    }

    public void setEditor_avatar(String editor_avatar) {
        this.editor_avatar = editor_avatar;
    }

    public String getEditor_name() {
        return editor_name;
    }

    public void setEditor_name(String editor_name) {
        this.editor_name = editor_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getRead_article_task() {
        return read_article_task;
    }

    public void setRead_article_task(int read_article_task) {
        this.read_article_task = read_article_task;
    }

    public int getShare_to_wx() {
        return share_to_wx;
    }

    public void setShare_to_wx(int share_to_wx) {
        this.share_to_wx = share_to_wx;
    }

    public int getShare_to_chat() {
        return share_to_chat;
    }

    public void setShare_to_chat(int share_to_chat) {
        this.share_to_chat = share_to_chat;
    }

    public String getMedia_content() {
        return media_content;
    }

    public void setMedia_content(String media_content) {
        this.media_content = media_content;
    }

    public int getVido_type() {
        return vido_type;
    }

    public void setVido_type(int vido_type) {
        this.vido_type = vido_type;
    }

    public String getGroup_ercode() {
        return group_ercode;
    }

    public void setGroup_ercode(String group_ercode) {
        this.group_ercode = group_ercode;
    }
}
