/*
 * Builds a sign-in request and fills in its device fields in the constructor. The caller then sets
 * the credential fields that match the chosen type and method. The constructor reads the app
 * context once and derives app_uuid through appUuid. It also copies the phone model, the brand and
 * the app version. Every instance made on the same device therefore carries the same device
 * identity. Because this work runs at construction, creating a LoginReq reads secure settings and
 * may write stored preferences.
 */
package com.zennetia.s22.http.bean.entity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.VersionUtil;

import java.util.UUID;

/**
 * A sign-in. type/method: "0" phone + code, "1" phone + password, "2" WeChat code, "3" WeChat
 * account bound to a phone + code (with openid/unionid); ym_code is an invite code. The device
 * fields are filled when the object is created.
 */
public class LoginReq {
    private String type;
    private String method;
    private String tel;
    private String code;
    private String password;
    private String wx_code;
    private String openid;
    private String unionid;
    private String ym_code;
    private String app_uuid;
    private String device;
    private String os;
    private String version;
    private String mode;

    /**
     * appUuid calls getContentResolver on the context from BaseApps.getInstance(). If that context
     * is null, construction throws, so a LoginReq can only be built once that instance is
     * available. os is always the fixed text "Android", whatever the device.
     */
    public LoginReq() {
        Context context = BaseApps.getInstance();
        setApp_uuid(appUuid(context));
        // device receives Build.MODEL, while mode below receives Build.BRAND; the two are easy to
        // swap by mistake.
        setDevice(Build.MODEL);
        setOs("Android");
        setVersion(VersionUtil.getVersion(context));
        setMode(Build.BRAND);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWx_code() {
        return wx_code;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getYm_code() {
        return ym_code;
    }

    public void setYm_code(String ym_code) {
        this.ym_code = ym_code;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * The device's ANDROID_ID; where there is none, a random UUID made once and kept in stored
     * preferences under "APP_UUID".
     */
    private static String appUuid(Context context) {
        // A non-empty ANDROID_ID always wins, so the stored fallback is only read or written on
        // devices that report no id.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = SPUtils.get(context, "APP_UUID");
        // TextUtils.isEmpty treats null and "" alike as missing. With no ANDROID_ID and nothing
        // stored, a random UUID is made and saved under "APP_UUID". The next LoginReq reads that
        // same value back instead of making another one.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtils.put(context, "APP_UUID", id);
        }
        return id;
    }
}
