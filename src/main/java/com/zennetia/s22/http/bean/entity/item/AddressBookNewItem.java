/*
 * Plain contact bean whose values start null or 0 and change only through its setters; id is
 * numeric while sid and vid are strings.
 */
package com.zennetia.s22.http.bean.entity.item;

/**
 * A contact in the new address book: id is the member id, sid the chat session id, vid the card
 * id and upic the avatar url.
 */
public class AddressBookNewItem {
    private int id;
    private String name;
    private String sid;
    private String upic;
    /**
     * A String here, while YmSearchResp keeps a card's vid as an int, so moving a vid between them
     * needs a conversion.
     */
    private String vid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
