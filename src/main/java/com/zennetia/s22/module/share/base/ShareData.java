/*
 * Holds static sharing identifiers; QQ_APP_ID and WX_APP_ID can be reassigned, while the WWX
 * values are final.
 */
package com.zennetia.s22.module.share.base;

public class ShareData {
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public final static String WWX_APPID = "";
    public final static String WWX_SCHEMA = "";
    public final static String WWX_AGENTID = "YOUR_WWX_AGENT_ID";
    public static String WX_APP_ID = "YOUR_WX_APP_ID";

}
