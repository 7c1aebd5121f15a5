/*
 * Gson target for brand choice: my holds one ChooseBrandItem on its own, and all holds groups of
 * ChooseBrandItem entries keyed by a chr string.
 */
package com.zennetia.s22.http.bean.entity;

import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;

import java.util.List;

public class ChooseBrandResp {
    /**
     * Stays null when the reply has no my key; callers must check before use.
     */
    private ChooseBrandItem my;
    private List<AllDTO> all;

    public ChooseBrandItem getMy() {
        return my;
    }

    public void setMy(ChooseBrandItem my) {
        this.my = my;
    }

    public List<AllDTO> getAll() {
        return all;
    }

    public void setAll(List<AllDTO> all) {
        this.all = all;
    }

    /**
     * One group of the all list, in the same chr-plus-data shape as AddressBookNewResp.ListDTO.
     */
    public static class AllDTO {
        private String chr;
        private List<ChooseBrandItem> data;

        public String getChr() {
            return chr;
        }

        public void setChr(String chr) {
            this.chr = chr;
        }

        public List<ChooseBrandItem> getData() {
            return data;
        }

        public void setData(List<ChooseBrandItem> data) {
            this.data = data;
        }
    }
}
