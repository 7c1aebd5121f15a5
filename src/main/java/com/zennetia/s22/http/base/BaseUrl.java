/*
 * Holds the base addresses as mutable statics; the static block sets WEB_BASE to resource[0].
 */
package com.zennetia.s22.http.base;

public class BaseUrl {
	//灰度-地址
	private static final String resource[] = {"https://conf.api-host.example"};

	public static String WEB_BASE = resource[0];
	public static String WEB_BASE_YMX = "http://parse-host.example";

	static{
			WEB_BASE = resource[0];
	}
}
