/*
 * Plain bean for one send target; every value comes from a setter and id is kept as a String.
 */
package com.zennetia.s22.http.bean.entity.item;

/**
 * A friend or group that an article can be sent to; choose marks it as picked.
 */
public class ArticleMetaItem {
    /**
     * A String, unlike the int id of AddressBookNewItem, so the two are not interchangeable
     * without conversion.
     */
    private String id;
    private String name;
    private String sid;
    private String upic;
    /**
     * Starts false, so a new target is not picked until setChoose(true) runs.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUpic() {
        return upic;
    }

    public void setUpic(String upic) {
        this.upic = upic;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
