/*
 * Gson target for an address-book reply: statistics holds an UnreadNumResp, and list holds groups,
 * each pairing a chr string with its AddressBookNewItem entries.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.entity.UnreadNumResp;
import com.zennetia.s22.http.bean.entity.item.AddressBookNewItem;

import java.util.List;

public class AddressBookNewResp {
    /**
     * Field names carry no annotations, so they must match the JSON keys exactly; a missing key
     * leaves the field null.
     */
    private List<ListDTO> list;
    private UnreadNumResp statistics;

    public UnreadNumResp getStatistics() {
        return statistics;
    }

    public void setStatistics(UnreadNumResp statistics) {
        this.statistics = statistics;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One group of the list: the chr key and the items filed under it.
     */
    public static class ListDTO {
        private String chr;
        private List<AddressBookNewItem> data;

        public String getChr() {
            return chr;
        }

        public void setChr(String chr) {
            this.chr = chr;
        }

        public List<AddressBookNewItem> getData() {
            return data;
        }

        public void setData(List<AddressBookNewItem> data) {
            this.data = data;
        }
    }
}
