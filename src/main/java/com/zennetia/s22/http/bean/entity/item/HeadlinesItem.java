/*
 * Plain article bean filled through setters; its video flags are ints, not booleans, and cover
 * packs several URLs into one string that this class never splits.
 */
package com.zennetia.s22.http.bean.entity.item;

/**
 * One article of a list. cover holds comma-separated image URLs; is_vido 1 marks a video, whose
 * vido_type 3 is drawn as a large picture. choose is a client-side mark for picking articles.
 */
public class HeadlinesItem {
    private int id;
    private int cid;
    private String title;
    private String description;
    private String editor_name;
    private String editor_avatar;
    /**
     * Text as given to the setter, so its format is whatever the caller supplied and nothing here
     * parses it.
     */
    private String add_date;
    /**
     * A cover of "a.jpg,b.jpg" holds two images once split on the comma; the splitting is left to
     * the reader.
     */
    private String cover;
    /**
     * Starts at 0, so a new item is not marked as a video until setIs_vido(1) runs.
     */
    private int is_vido;
    /**
     * Read together with is_vido; unset it is 0, not the large-picture 3.
     */
    private int vido_type;
    /**
     * Starts false and changes only through setChoose.
     */
    private boolean choose;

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

    public String getEditor_name() {
        return editor_name;
    }

    public void setEditor_name(String editor_name) {
        this.editor_name = editor_name;
    }

    public String getEditor_avatar() {
        return editor_avatar;
    }

    public void setEditor_avatar(String editor_avatar) {
        this.editor_avatar = editor_avatar;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIs_vido() {
        return is_vido;
    }

    public void setIs_vido(int is_vido) {
        this.is_vido = is_vido;
    }

    public int getVido_type() {
        return vido_type;
    }

    public void setVido_type(int vido_type) {
        this.vido_type = vido_type;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
