/*
 * Names the keys under which values are saved and read through SPUtils. Each constant's value is
 * its own name, so two keys collide only if two names match. The keys fall into loose groups:
 * server domains, the login session, launch and dialog flags, article and chat state, socket and
 * mute lists, and profile data. BaseConstants.logoutClearSp resets the session group, so a new
 * session key that must not outlive logout also needs adding there.
 */
package com.zennetia.s22.constants;

public class SPConstants {

  /**
   * Changing any string value below points readers at a different stored entry, so data saved
   * under the old value is no longer found.
   */
  public static final String DOMAIN = "DOMAIN";
  public static final String DOMAIN_SOCKET = "DOMAIN_SOCKET";
  //区分测试或正式域名
  public static final String DOMAIN_TEST = "DOMAIN_TEST";
  //优先官网H5的URL域名
  public static final String H5_DOMAIN = "H5_DOMAIN";
  public static final String DOMAIN_INFO = "DOMAIN_INFO";
  //微信支付回调及相关支付的域名
  public static final String DOMAIN_PAY = "DOMAIN_PAY";
  //独立的商城支付域名地址
  public static final String DOMAIN_SHOP_PAY_URL = "DOMAIN_SHOP_PAY_URL";
  //优汇大健康URL
  public static final String HEALTHY_URL = "HEALTHY_URL";
  /**
   * 存储官网最新APP下载地址
   */
  public static final String DOWNLOAD_URL = "DOWNLOAD_URL";

  /**
   * IS_LOGIN, TOKEN, VID, BID, UID and AVATAR are reset on logout; NICK_NAME and LOGIN_NAME are
   * not.
   */
  public static final String IS_LOGIN = "IS_LOGIN";
  public static final String TOKEN = "TOKEN";
  public static final String VID = "VID";
  public static final String BID = "BID";
  public static final String UID = "UID";
  public static final String NICK_NAME = "NICK_NAME";
  public static final String AVATAR = "AVATAR";
  public static final String LOGIN_NAME = "LOGIN_NAME";
  public static final String IS_APP_START = "IS_APP_START";
  public static final String IS_OPEN_AD = "IS_OPEN_AD";
  public static final String CB_AGREEMENT = "CB_AGREEMENT";
  public static final String CHECK_MOBILE_INFO = "CHECK_MOBILE_INFO";
  public static final String SERVICE_START_NUM = "SERVICE_START_NUM";
  public static final String LOAD_POSTER = "LOAD_POSTER";
  public static final String IS_SHOW_AD_DOWN_DIALOG = "IS_SHOW_AD_DOWN_DIALOG";

  /**
   * 文章相关参数
   */
  public static final String ARTICLE_READ_POSITION = "ARTICLE_READ_POSITION";
  /**
   * Of the article keys, only ARTICLE_READ_POSITION is blanked at logout; this one and the keys
   * below survive it.
   */
  public static final String ARTICLE_DETAIL_MSG = "ARTICLE_DETAIL_MSG";
  public static final String IS_FRAGMENT_VISIBLE = "IS_FRAGMENT_VISIBLE";
  public static final String CHAT_DETAIL_ON_RESUME_FALSE = "CHAT_DETAIL_ON_RESUME_FALSE";

  public static final String IS_FIRST_LOAD_ARTICLE = "IS_FIRST_LOAD_ARTICLE";
  public static final String IS_NORMAL_LOAD_ARTICLE = "IS_NORMAL_LOAD_ARTICLE";

  public static final String SOCKET_KEY = "SOCKET_KEY";
  public static final String SOCKET_SID = "SOCKET_SID";
  public static final String SOCKET_GROUP_SID = "SOCKET_GROUP_SID";
  public static final String NEW_FRIEND_SOCKET_LIST = "NEW_FRIEND_SOCKET_LIST";
  public static final String DISTURB_LIST = "DISTURB_LIST";

  public static final String DISTURB_FRIEND_LIST = "DISTURB_FRIEND_LIST";
  public static final String DISTURB_GROUP_LIST = "DISTURB_GROUP_LIST";

  public static final String SEARCH_HISTORY = "SEARCH_HISTORY";

  public static final String SMILE_LIST = "SMILE_LIST";
  public static final String JPUSH_ID = "JPUSH_ID";

  public static final String OFFICIAL_DOMAIN = "OFFICIAL_DOMAIN";
  public static final String SHOP_URL = "SHOP_URL";
  public static final String USER_ID = "USER_ID";

  public static final String BRAND_ID = "BRAND_ID";
  public static final String USER_NAME = "USER_NAME";
  public static final String SYSTEM_INFO = "SYSTEM_INFO";

  /**
   * Written true at logout together with IS_LOGIN false, so after logout IS_LOGIN reads false and
   * IS_LOGOUT reads true.
   */
  public static final String IS_LOGOUT = "IS_LOGOUT";
  public static final String IS_JUMP_DETAIL = "IS_JUMP_DETAIL";
  public static final String IS_JUMP_SYS_MSG_DETAIL = "IS_JUMP_SYS_MSG_DETAIL";
  public static final String IS_NORMAL_STATUS = "IS_NORMAL_STATUS";
  public static final String IS_FIRST_LOAD_NUM = "IS_FIRST_LOAD_NUM";
  public static final String IS_FIRST_LOAD = "IS_FIRST_LOAD";
  public static final String IS_CHAT_CHOOSE_TAB = "IS_CHAT_CHOOSE_TAB";
  public static final String CHAT_CHOOSE = "CHAT_CHOOSE";
}
