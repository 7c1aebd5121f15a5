package com.zennetia.s22.http.bean.base;

/**
 * JSON request body for the API's @Body calls; it carries no fields of its own.
 */
public class BaseReq {
}
