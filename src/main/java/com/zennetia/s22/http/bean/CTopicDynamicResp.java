/*
 * Shape of a parsed answer that reuses the community feed row and adds two ids; u_list stays null
 * when the answer lacks it.
 */
package com.zennetia.s22.http.bean;

import com.zennetia.s22.http.bean.entity.CHomeResp;
import java.util.List;

/**
 * Posts of one topic (getTopicDynamic).
 */
public class CTopicDynamicResp {
    /**
     * Typed as the subclass, so parsing fills id and vid along with every inherited field.
     */
    private List<UListDTO> u_list;

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * A feed row as in CHomeResp, plus the post id and its author's vid (for likes and follows).
     */
    public static class UListDTO extends CHomeResp.UListDTO {
        /**
         * Kept as strings, unlike the numeric ids of the topic and category entries.
         */
        private String id;
        private String vid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }
}
