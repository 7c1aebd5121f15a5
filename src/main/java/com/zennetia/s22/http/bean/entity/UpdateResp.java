/*
 * Holds the update settings as plain fields with Java defaults, so an object whose setters never
 * ran reads android_update 0 and android_force 0 and has null text and url.
 */
package com.zennetia.s22.http.bean.entity;

/**
 * The app's update settings: android_update 1 offers android_version (notes in android_info,
 * apk at android_url); android_force non-zero makes the update compulsory.
 */
public class UpdateResp {
    private int android_update;
    /**
     * Any value other than 0 counts, so 2 forces an update just as 1 does.
     */
    private int android_force;
    private String android_info;
    /**
     * Kept as a String, so this class does no numeric comparison of versions.
     */
    private String android_version;
    private String android_url;

    public int getAndroid_update() {
        return android_update;
    }

    public void setAndroid_update(int android_update) {
        this.android_update = android_update;
    }

    public int getAndroid_force() {
        return android_force;
    }

    public void setAndroid_force(int android_force) {
        this.android_force = android_force;
    }

    public String getAndroid_info() {
        return android_info;
    }

    public void setAndroid_info(String android_info) {
        this.android_info = android_info;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }
}
