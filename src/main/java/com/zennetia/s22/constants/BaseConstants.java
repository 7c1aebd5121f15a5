/*
 * Builds the fixed menus, tabs and option lists that screens show, and clears the stored login
 * session through SPUtils. Each list is a fresh ArrayList of StringItem or StringCbItem entries
 * that pair a numeric id with a label and sometimes an icon. Callers must branch on the item id
 * rather than the list position, because several builders add optional entries or use ids out of
 * order. The only shared state is the two mutable static fields. Every list method starts a new
 * list, so changing one result never affects another call.
 */
package com.zennetia.s22.constants;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.StringBooleanItem;
import com.zennetia.s22.entity.StringCbItem;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.util.base.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseConstants {
  /**
   * Ends with an open query parameter, so a type value must be appended before the path is used.
   */
  public static final String EXTRA_H5_IP_ABOUT_US = "/pages/setting/agreement?type=";
  /**
   * Distinct codes 1 to 4 tell the requesting screens apart; keep them unique if another code is
   * added.
   */
  public static final int ACTIVITY_GROUP_MEMBER = 1;
  public static final int FOCUS_FAN_ACTIVITY = 2;
  public static final int MINE_Draft_ACTIVITY = 3;
  public static final int MINE_OPUS_ACTIVITY = 4;
  public static boolean exit_to_back = false;
  public static int exit_time = 2000;

  /**
   * 清除登录缓存数据
   */
  public static void logoutClearSp() {
    // Sets IS_LOGIN false and IS_LOGOUT true first, then overwrites the token, the ids, the avatar
    // and the reading position with blanks rather than removing the keys. Keys not written here,
    // such as NICK_NAME, LOGIN_NAME and USER_ID, keep their values after logout.
    SPUtils.putBoolean(BaseApps.getInstance(), SPConstants.IS_LOGIN, false);
    SPUtils.putBoolean(BaseApps.getInstance(), SPConstants.IS_LOGOUT, true);
    SPUtils.put(BaseApps.getInstance(), SPConstants.TOKEN, "");
    SPUtils.put(BaseApps.getInstance(), SPConstants.VID, "");
    SPUtils.put(BaseApps.getInstance(), SPConstants.BID, "");
    SPUtils.put(BaseApps.getInstance(), SPConstants.UID, "");
    SPUtils.put(BaseApps.getInstance(), SPConstants.AVATAR, "");
    SPUtils.put(BaseApps.getInstance(), SPConstants.ARTICLE_READ_POSITION, "");
  }

  /**
   * 群成员tab数据
   */
  public static List<StringItem> getGroupMemberTabList() {
    // Tab order follows insertion: active members sit at index 0 with id 1, and muted members at
    // index 1 with id 2.
    List<StringItem> groupMemberItems = new ArrayList<>();
    StringItem active = new StringItem(1, "活跃成员");
    StringItem ban = new StringItem(2, "禁言成员");
    groupMemberItems.add(active);
    groupMemberItems.add(ban);
    return groupMemberItems;
  }

  /**
   * Returns eleven report reasons with ids 1 to 11 in list order, so here each id equals its
   * position plus one.
   */
  public static List<StringCbItem> getSettingReportList() {
    List<StringCbItem> dialogItems = new ArrayList<>();
    StringCbItem first = new StringCbItem(1, "违法");
    StringCbItem second = new StringCbItem(2, "谣言");
    StringCbItem third = new StringCbItem(3, "色情");
    StringCbItem fourth = new StringCbItem(4, "恐怖恶心");
    StringCbItem fifth = new StringCbItem(5, "广告");
    StringCbItem sixth = new StringCbItem(6, "题文不符");
    StringCbItem seven = new StringCbItem(7, "内容过期");
    StringCbItem eight = new StringCbItem(8, "诈骗");
    StringCbItem nine = new StringCbItem(9, "抄袭");
    StringCbItem ten = new StringCbItem(10, "违规品牌");
    StringCbItem eleven = new StringCbItem(11, "商城问题");
    dialogItems.add(first);
    dialogItems.add(second);
    dialogItems.add(third);
    dialogItems.add(fourth);
    dialogItems.add(fifth);
    dialogItems.add(sixth);
    dialogItems.add(seven);
    dialogItems.add(eight);
    dialogItems.add(nine);
    dialogItems.add(ten);
    dialogItems.add(eleven);
    return dialogItems;
  }

  public static String getH5AboutUs(int webType) {
    // Only webType 1 maps to EXTRA_REGISTER; every other value, including 0, 2, 3 and 4, falls
    // through to EXTRA_YINSI.
    return 1 == webType ? H5Constants.EXTRA_REGISTER : H5Constants.EXTRA_YINSI;
  }

  public static String getH5AboutUsName(int from) {
    // Codes 1 to 4 give the page title; any other code returns an empty title instead of failing.
    switch (from) {
      case 1:
        return "用户协议";
      case 2:
        return "隐私政策";
      case 3:
        return "版本投诉";
      case 4:
        return "广告投诉";
      default:
        return "";
    }
  }

  public static List<StringItem> getABHorizontalList() {
    List<StringItem> listItems = new ArrayList<>();
    StringItem fans = new StringItem(1, R.mipmap.ic_ab_fans, "粉丝");
    StringItem focus = new StringItem(2, R.mipmap.ic_ab_focus, "关注");
    StringItem friend = new StringItem(3, R.mipmap.ic_ab_friend, "好友");
    listItems.add(fans);
    listItems.add(focus);
    listItems.add(friend);
    return listItems;
  }

  public static List<StringItem> getChatLongClickList(int chatType, boolean isGroup) {
    // Always starts with forward (id 1). Copy (id 2) is added only for chatType 100, and the pin
    // entry (id 3) only for groups whose chatType is neither 101 nor 104. Example: a group message
    // of type 100 gives three entries, the same type in a private chat gives two, and a group
    // message of type 104 gives forward alone.
    List<StringItem> listItems = new ArrayList<>();
    StringItem transfer = new StringItem(1, R.mipmap.ic_cl_transfer, "转发");
    listItems.add(transfer);

    if (100 == chatType) {
      StringItem copy = new StringItem(2, R.mipmap.ic_cl_copy, "复制");
      listItems.add(copy);
    }
    if (isGroup) {
      if (chatType != 104 && chatType != 101) {
        StringItem sticky = new StringItem(3, R.mipmap.ic_cl_copy, "置顶");
        listItems.add(sticky);
      }
    }
    return listItems;
  }

  public static List<StringItem> getChatList() {
    List<StringItem> listItems = new ArrayList<>();
    StringItem point = new StringItem(1, R.mipmap.ic_chat_facor, "点赞");
    StringItem comment = new StringItem(2, R.mipmap.ic_chat_comment, "评论");
    StringItem focus = new StringItem(3, R.mipmap.ic_chat_focus, "关注");
    listItems.add(point);
    listItems.add(comment);
    listItems.add(focus);
    return listItems;
  }

  public static List<StringItem> getCommentTestList() {
    List<StringItem> listItems = new ArrayList<>();
    StringItem all = new StringItem(1, R.mipmap.ic_ab_fans, "全部");
    // The first entry is preselected. Because each call builds a new list, the selection never
    // carries over between callers.
    all.setChoose(true);
    StringItem ippo = new StringItem(2, R.mipmap.ic_ab_focus, "品牌");
    StringItem healthy = new StringItem(3, R.mipmap.ic_ab_friend, "健康养生");
    StringItem create = new StringItem(4, R.mipmap.ic_ab_create_group, "生活励志");
    StringItem manage = new StringItem(5, R.mipmap.ic_ab_manage_group, "热门");
    StringItem join = new StringItem(6, R.mipmap.ic_ab_join_group, "其他");
    StringItem watch = new StringItem(7, R.mipmap.ic_m_look, "谁看了我");
    StringItem near = new StringItem(8, R.mipmap.ic_m_nearby, "附近的人");
    StringItem publish = new StringItem(9, R.mipmap.ic_m_publish, "发布文章");
    StringItem card = new StringItem(10, R.mipmap.ic_m_card, "我的名片");

    listItems.add(all);
    listItems.add(ippo);
    listItems.add(healthy);
    listItems.add(create);
    listItems.add(manage);
    listItems.add(join);
    listItems.add(watch);
    listItems.add(near);
    listItems.add(publish);
    listItems.add(card);
    return listItems;
  }

  public static List<StringItem> getABVerticalList() {
    List<StringItem> listItems = new ArrayList<>();
    StringItem create = new StringItem(1, R.mipmap.ic_ab_create_group, "我创建的群");
    StringItem manage = new StringItem(2, R.mipmap.ic_ab_manage_group, "我管理的群");
    StringItem join = new StringItem(3, R.mipmap.ic_ab_join_group, "我加入的群");
    listItems.add(create);
    listItems.add(manage);
    listItems.add(join);
    return listItems;
  }

  public static List<StringItem> getMineHorizontalList() {
    List<StringItem> listItems = new ArrayList<>();
    StringItem shop = new StringItem(1, R.mipmap.icon_sc, "商城");
    StringItem community = new StringItem(2, R.mipmap.icno_sq, "社区");
    StringItem mp = new StringItem(3, R.mipmap.icon_mp, "名片");
    StringItem personal = new StringItem(4, R.mipmap.icon_qd, "签到");
    listItems.add(shop);
    listItems.add(community);
    listItems.add(mp);
    listItems.add(personal);
    return listItems;
  }

  public static List<StringItem> getMineHorizontalTvList(StringBooleanItem item) {
    List<StringItem> listItems = new ArrayList<>();
    // item is dereferenced at once, so it must not be null. When isShow() is false the coin entry
    // is skipped and the list starts with fans (id 2), so index 0 no longer maps to id 1.
    if (item.isShow()) {
      StringItem coin = new StringItem(1, "金币", item.getIntegral());
      listItems.add(coin);
    }
    StringItem fan = new StringItem(2, "粉丝", item.getFans());
    StringItem focus = new StringItem(3, "关注", item.getFollows());
    StringItem friend = new StringItem(4, "好友", item.getFriends());
    listItems.add(fan);
    listItems.add(focus);
    listItems.add(friend);
    return listItems;
  }

  public static List<StringItem> getGroupManagerList() {
    List<StringItem> listItems = new ArrayList<>();
    StringItem members = new StringItem(1, "群成员");
    StringItem notice = new StringItem(2, "群公告");
    StringItem qr = new StringItem(3, "群二维码");
    // Ids are not in list order here: invite has id 5 but sits before complaints with id 4, so
    // handlers must dispatch on the id.
    StringItem invite = new StringItem(5, "邀请好友");
    StringItem advice = new StringItem(4, "投诉建议");
    listItems.add(members);
    listItems.add(notice);
    listItems.add(qr);
    listItems.add(invite);
    listItems.add(advice);
    return listItems;
  }

  public static List<StringItem> getMineVerticalList(boolean hasInvite) {
    List<StringItem> listItems = new ArrayList<>();
    StringItem eleMine = new StringItem(7, R.mipmap.ic_m_mine_card, "电子名片");
    StringItem qrCard = new StringItem(0, R.mipmap.ic_m_ym_code, "二维码名片");
    StringItem information = new StringItem(1, R.mipmap.ic_m_trend, "编辑信息");
    StringItem qrCode = new StringItem(3, R.mipmap.ic_m_barcode, "二维码管理");
    StringItem collect = new StringItem(6, R.mipmap.ic_m_good, "我的风采");
    StringItem poster = new StringItem(9, R.mipmap.ic_m_poster, "海报邀请");

    // The fixed entries carry ids 7, 0, 1, 3, 6 and 9 in that order. The invite-code entry (id 8)
    // is appended last only when hasInvite is false, which gives six or seven items.
    listItems.add(eleMine);
    listItems.add(qrCard);
    listItems.add(information);
    listItems.add(qrCode);
    listItems.add(collect);
    listItems.add(poster);
    if (!hasInvite) {
      StringItem inviteCode = new StringItem(8, R.mipmap.ic_m_invite_code, "邀请码绑定");
      listItems.add(inviteCode);
    }
    return listItems;
  }

  public static List<StringItem> getMineVerticalFeedbackList() {
    List<StringItem> listItems = new ArrayList<>();
    StringItem feedback = new StringItem(1, R.mipmap.ic_m_suggest, "投诉举报");
    StringItem contract = new StringItem(2, R.mipmap.ic_m_contact, "联系客服");
    StringItem setting = new StringItem(3, R.mipmap.ic_m_setting, "设置");
    listItems.add(feedback);
    listItems.add(contract);
    listItems.add(setting);
    return listItems;
  }

  public static List<StringItem> getMineVerticalShopList() {
    List<StringItem> listItems = new ArrayList<>();
    StringItem yhsc = new StringItem(1, R.mipmap.ic_m_yhsc, "优汇商城");
    StringItem healthy = new StringItem(4, R.mipmap.ic_c_healthy, "优汇大健康");
    StringItem wallet = new StringItem(2, R.mipmap.ic_m_wallet, "我的钱包");

    // Display order is ids 1, 4, 2, then 3.
    listItems.add(yhsc);
    listItems.add(healthy);
    listItems.add(wallet);

    StringItem gxzh = new StringItem(3, R.mipmap.ic_gxz, "贡献值兑换");

    listItems.add(gxzh);
    return listItems;
  }

  public static List<StringItem> getShareList(boolean hasRefresh, boolean transferFriend) {
    List<StringItem> listItems = new ArrayList<>();
    StringItem bans = new StringItem(1, R.mipmap.ic_share_wweixin, "企业微信");
    StringItem account = new StringItem(2, R.mipmap.ic_share_weixin, "微信");
    StringItem contract = new StringItem(3, R.mipmap.ic_share_pengyouquan, "朋友圈");
    StringItem setting = new StringItem(4, R.mipmap.ic_share_qq, "QQ");
    StringItem copy = new StringItem(5, R.mipmap.ic_share_copy, "复制");

    // The five share targets with ids 1 to 5 are always present. Friend (id 6) and refresh (id 7)
    // are appended in that order when their flags are set, so both flags true gives seven items,
    // and refresh is always last when present.
    listItems.add(bans);
    listItems.add(account);
    listItems.add(contract);
    listItems.add(setting);
    listItems.add(copy);
    if (transferFriend) {
      StringItem friend = new StringItem(6, R.mipmap.ic_share_friend, "好友");
      listItems.add(friend);
    }
    if (hasRefresh) {
      StringItem refresh = new StringItem(7, R.mipmap.ic_share_refresh, "刷新");
      listItems.add(refresh);
    }
    return listItems;
  }
}
