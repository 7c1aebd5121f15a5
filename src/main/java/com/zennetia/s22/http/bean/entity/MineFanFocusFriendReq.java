/*
 * Builds a paged list request whose session fields are read from stored preferences in the
 * constructor. A request made before sign-in, or after those values are cleared, carries whatever
 * SPUtils returns for a missing key. The caller sets uid, type, page and limit, all as Strings,
 * and getTitle maps the same type to the screen heading.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Paged list of uid's fans (type "1"), follows ("2") or friends ("3"). Token and vid are read
 * from stored preferences when the object is created.
 */
public class MineFanFocusFriendReq {
    private String token;
    private String vid;
    private String uid;
    private String type;
    private String page;
    private String limit;

    public MineFanFocusFriendReq() {
        // Both reads happen once, at construction, so a token stored later is not picked up by an
        // object that already exists.
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    /**
     * The page title for type: 粉丝, 关注 or 好友; empty for any other type.
     */
    public String getTitle() {
        if ("1".equals(type)) {
            return "粉丝";
        } else if ("2".equals(type)) {
            return "关注";
        } else if ("3".equals(type)) {
            return "好友";
        }
        // Writing "1".equals(type) rather than type.equals("1") keeps a null type from throwing. A
        // null type and an unknown one such as "4" both fall through to the empty string.
        return "";
    }
}
