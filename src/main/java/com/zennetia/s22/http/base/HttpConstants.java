package com.zennetia.s22.http.base;

/**
 * @describe 请求结果状态码
 */

public class HttpConstants {

    /** 请求失败 */
    public static final int HTTP_RESPONSE_ERROR = 0;

    /** 请求成功 */
    public static final int HTTP_RESPONSE_SUCCESS = 1;

    /** 未登录 */
    public static final int HTTP_RESPONSE_LOGIN_FAIL = 302;
}
