/*
 * Wraps one page of answered friend requests as UListDTO entries, each giving only the other
 * user's name and avatar, so an entry carries no id of that user.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * One page of friend requests already answered (agreed or refused, as asked).
 */
public class FriendHistoryResp {
    /**
     * The entries are kept in the order received.
     */
    private List<UListDTO> u_list;

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * The other user's name and avatar url.
     */
    public static class UListDTO {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
