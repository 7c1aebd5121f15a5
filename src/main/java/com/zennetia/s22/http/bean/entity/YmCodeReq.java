/*
 * Holds the fields of a request: the caller supplies otherVid and add_type, while token and vid
 * are read through SPUtils.get when the object is built.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

public class YmCodeReq {
    private String token;
    private String vid;
    private String otherVid;
    private String add_type;

    /**
     * Token and vid are read once here under the keys TOKEN and VID, so later changes to the
     * stored values do not reach an instance that already exists.
     */
    public YmCodeReq(String otherVid, String add_type) {
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
        this.otherVid = otherVid;
        this.add_type = add_type;
    }

    public String getAdd_type() {
        return add_type;
    }

    public void setAdd_type(String add_type) {
        this.add_type = add_type;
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

    public String getOtherVid() {
        return otherVid;
    }

    public void setOtherVid(String otherVid) {
        this.otherVid = otherVid;
    }
}
