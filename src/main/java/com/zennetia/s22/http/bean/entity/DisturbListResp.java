/*
 * Gson target holding two lists of sid strings, one under group_sid and one under friend_sid.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

public class DisturbListResp {
    /**
     * Either list is null, not empty, when its key is missing from the reply.
     */
    private List<String> group_sid;
    private List<String> friend_sid;

    public List<String> getGroup_sid() {
        return group_sid;
    }

    public void setGroup_sid(List<String> group_sid) {
        this.group_sid = group_sid;
    }

    public List<String> getFriend_sid() {
        return friend_sid;
    }

    public void setFriend_sid(List<String> friend_sid) {
        this.friend_sid = friend_sid;
    }
}
