/*
 * Carries a group id, an edit mode, one text and the viewer's manager flag between screens; it
 * does no checking of its own.
 */
package com.zennetia.s22.entity;

/**
 * Group descriptor handed between the group screens as JSON ("groupDetail"). type 1 edits the
 * announcement, 2 the signature; the text of either is held in announcement.
 */
public class GroupBean {
    private String id;
    /**
     * Other values have no meaning here; a fresh object holds 0.
     */
    private int type;
    private String announcement;
    /**
     * False unless set, so a bean built without it reads as a non-manager.
     */
    private boolean manager;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }
}
