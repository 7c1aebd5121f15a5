/*
 * Wraps a list of new-friend entries. The default constructor starts with an empty ArrayList. The
 * list constructor and setList store the given reference, which may be null.
 */
package com.zennetia.s22.entity;

import java.util.ArrayList;
import java.util.List;

public class NewFriendSocketList {
    private List<NewFriendBean> list = new ArrayList<>();


    public NewFriendSocketList() {
    }

    public NewFriendSocketList(List<NewFriendBean> list) {
        this.list = list;
    }

    public List<NewFriendBean> getList() {
        return list;
    }

    public void setList(List<NewFriendBean> list) {
        this.list = list;
    }
}
