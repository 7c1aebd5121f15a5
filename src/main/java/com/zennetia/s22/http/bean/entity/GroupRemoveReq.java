/*
 * Request object for removing someone from a group: the constructor takes the removed id and group
 * id and fills token and uid from SPUtils.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

public class GroupRemoveReq {
    private String token;
    private String uid;
    private String remove_id;
    private String group_id;

    //region 构造方法
    public GroupRemoveReq(String remove_id, String group_id) {
        // TOKEN and UID are read once here, so an object created before the stored values change
        // keeps the old ones.
        setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        setUid(SPUtils.get(BaseApps.getInstance(), "UID"));
        // Both ids are strings, passed through unchanged and not checked for empty or null.
        this.remove_id = remove_id;
        this.group_id = group_id;
    }

    //endregion 构造方法

    //region set get

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRemove_id() {
        return remove_id;
    }

    public void setRemove_id(String remove_id) {
        this.remove_id = remove_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
    //endregion set get
}
