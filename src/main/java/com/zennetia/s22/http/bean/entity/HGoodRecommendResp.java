/*
 * Holds the recommended products together with the two base addresses needed to open them.
 */
package com.zennetia.s22.http.bean.entity;

import java.util.List;

/**
 * Shop products shown under an article. A product page is domain + hash_id; shop_domain is the
 * shop's home page.
 */
public class HGoodRecommendResp {
    /**
     * Stays null until set, which means no products to show.
     */
    private List<DataDTO> data;
    /**
     * The product base. A product's address is this text with hash_id appended directly, so any
     * separator must already be part of one of them.
     */
    private String domain;
    private String shop_domain;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getShop_domain() {
        return shop_domain;
    }

    public void setShop_domain(String shop_domain) {
        this.shop_domain = shop_domain;
    }

    /**
     * One product: prices are decimal text, image the list of its picture URLs.
     */
    public static class DataDTO {
        private String title;
        /**
         * Both prices are decimal text such as "19.90". They need parsing before any comparison or
         * arithmetic.
         */
        private String price;
        private String discount_price;
        /**
         * A list of picture URLs that may hold several images or be null. Code that reads the
         * first element must check size first.
         */
        private List<String> image;
        private String hash_id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }

        public String getHash_id() {
            return hash_id;
        }

        public void setHash_id(String hash_id) {
            this.hash_id = hash_id;
        }
    }
}
