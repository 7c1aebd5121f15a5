/*
 * Holds string keys naming share scenarios; all fields are non-final, so any code can reassign
 * them.
 */
package com.zennetia.s22.module.share.base;

public class ShareEnum {
  public static String SIGN = "sign";
  public static String TASK = "task";
  public static String CENTER = "center";
  public static String FRIEND = "friend";//邀请好友
  public static String POSTER = "poster";//海报
  public static String ARTICLE = "article";//文章
  public static String WEBPAGE = "webpage";//网页分享
  public static String ACTIVITY = "activity";//活动
  /**
   * Unlike the other keys, this value is upper case, so a case-sensitive comparison with "text"
   * will not match.
   */
  public static String TEXT = "TEXT";//文字
}
