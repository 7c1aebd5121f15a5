/*
 * Holds one shop item as six plain strings with matching getters and setters and no checks. Every
 * field is null until it is set.
 */
package com.zennetia.s22.module.setting.bean;

/**
 * A redeemable shop item: picture, title, price, the price after discount, the coins it takes
 * (high_coin) and its shop id (hash_id).
 */
public class WalletGoodsBean {
    /**
     * The underscore names carry into the accessors (getHash_id), so a name-based JSON mapper sees
     * the keys hash_id, discount_price and high_coin. Renaming a field or an accessor changes that
     * key.
     */
    private String hash_id;
    private String images;
    private String title;
    /**
     * Amounts are strings, so parse them before comparing and allow for null.
     */
    private String price;
    private String discount_price;
    private String high_coin;

    public String getHash_id() {
        return hash_id;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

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

    public String getHigh_coin() {
        return high_coin;
    }

    public void setHigh_coin(String high_coin) {
        this.high_coin = high_coin;
    }
}
