/*
 * Holds the unread count beside one page of UListDTO entries. Each entry has both a proposal field
 * and a complaint field for its text, together with the reply and the time it was sent.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * One page of my feedback and complaints with the support replies; no_read counts the
 * replies not yet read.
 */
public class FeedBackListResp {
    /**
     * An int, so it reads 0 both when nothing is unread and when the count was not set.
     */
    private int no_read;
    private List<UListDTO> u_list;

    public int getNo_read() {
        return no_read;
    }

    public void setNo_read(int no_read) {
        this.no_read = no_read;
    }

    public List<UListDTO> getU_list() {
        return u_list;
    }

    public void setU_list(List<UListDTO> u_list) {
        this.u_list = u_list;
    }

    /**
     * One feedback or complaint: when it was sent (add_time, in seconds), its text and the
     * reply (empty while it is being handled).
     */
    public static class UListDTO {
        /**
         * Seconds in an int, so convert it as a long, add_time * 1000L, for Java APIs that take
         * milliseconds; add_time * 1000 in int arithmetic overflows for any value above 2147483.
         */
        private int add_time;
        private String proposal;
        private String complaint;
        private String reply_content;

        public int getAdd_time() {
            return add_time;
        }

        public void setAdd_time(int add_time) {
            this.add_time = add_time;
        }

        public String getProposal() {
            return proposal;
        }

        public void setProposal(String proposal) {
            this.proposal = proposal;
        }

        public String getComplaint() {
            return complaint;
        }

        public void setComplaint(String complaint) {
            this.complaint = complaint;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }
    }
}
