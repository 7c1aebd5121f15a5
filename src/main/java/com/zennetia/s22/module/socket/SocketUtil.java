/*
 * Builds websocket URLs from values stored in SPUtils.
 */
package com.zennetia.s22.module.socket;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.SPUtils;

public class SocketUtil {

    /**
     * Evaluated once when the class is initialized, so it keeps the domain stored at that moment;
     * getWs and getWsAgain read the stored values on every call.
     */
    public static final String ws = "wss://" + SPUtils.get(BaseApps.getInstance(), "DOMAIN_SOCKET");

    public static final String getWs(){

        StringBuffer sb = new StringBuffer();
        sb.append("wss://" + SPUtils.get(BaseApps.getInstance(), "DOMAIN_SOCKET") + "/io");
        sb.append("?timestamp=" + System.currentTimeMillis());

        sb.append("&sid=" + SPUtils.get(BaseApps.getInstance(), "SOCKET_SID"));
        sb.append("&key=" + SPUtils.get(BaseApps.getInstance(), "SOCKET_KEY"));

        return sb.toString();
    }

    /**
     * Same as getWs except the sid comes from SOCKET_GROUP_SID.
     */
    public static final String getWsAgain(){

        StringBuffer sb = new StringBuffer();
        sb.append("wss://" + SPUtils.get(BaseApps.getInstance(), "DOMAIN_SOCKET") + "/io");
        sb.append("?timestamp=" + System.currentTimeMillis());

        sb.append("&sid=" + SPUtils.get(BaseApps.getInstance(), "SOCKET_GROUP_SID"));
        sb.append("&key=" + SPUtils.get(BaseApps.getInstance(), "SOCKET_KEY"));

        return sb.toString();
    }


}
