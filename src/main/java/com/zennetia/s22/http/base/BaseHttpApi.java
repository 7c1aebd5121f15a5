/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, so the code calling it never
 * builds URLs or bodies by hand. Each method maps to one path and returns an RxJava Observable of
 * a response wrapper: BaseResp for most calls, BaseSimpleResp, BaseMessageResp or BaseSocketResp
 * for a few. Retrofit sends the request only when that Observable is subscribed. Inputs are passed
 * in one of five ways: @Query strings on GETs, a @PartMap of RequestBody parts on @Multipart
 * POSTs, a @FieldMap on @FormUrlEncoded POSTs, a single @Body object, or a raw @Part list for file
 * upload. A null @Query argument is left out of the URL by Retrofit, which is how optional
 * parameters such as class_type are skipped. Some paths are shared by two methods with different
 * parameter sets, for example followFansList and invite_info, so the server tells the uses apart
 * only by which parameters arrive.
 */
package com.zennetia.s22.http.base;

import com.zennetia.s22.http.bean.base.BaseMessageResp;
import com.zennetia.s22.http.bean.base.BaseReq;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.base.BaseSimpleResp;
import com.zennetia.s22.http.bean.base.BaseSocketResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * @describe api接口
 */

public interface BaseHttpApi {


   @POST("tkCloud/auth/signIn")
   Observable<BaseResp> getSignIn(@Body BaseReq mobile);

   /**
    * 获取独立域名
    *
    * @param params
    * @return
    */
   @Multipart
   @POST("/client_api/getDomain")
   Observable<BaseResp> getDomain(@PartMap Map<String, RequestBody> params);

   /**
    * 获取登录验证码
    *
    * @param tel
    * @param event
    * @return
    */
   @GET("/client_api/sendMsg")
   Observable<BaseResp> getLoginCode(@Query("tel") String tel,
                                     @Query("event") String event);

   /**
    * 登录
    *
    * @param params
    * @return
    */
   @Multipart
   @POST("/client_api/login")
   Observable<BaseResp> getLogin(@PartMap Map<String, RequestBody> params);

   /**
    * app更新
    *
    * @param params
    * @return
    */
   @Multipart
   @POST("/client_api/getAppConfig")
   Observable<BaseResp> getLoginUpdate(@PartMap Map<String, RequestBody> params);

   /**
    * 首页-获取导航
    */
   @GET("/client_api/user/getCategoryList")
   Observable<BaseResp> getHeadlineNav(@Query("vid") String vid);

   /**
    * 获取用户信息
    *
    * @param token
    * @param vid
    * @return
    */
   @GET("/client/square/visitor/getUserIndex")
   Observable<BaseResp> getUserInfo(@Query("token") String token,
                                    @Query("vid") String vid);

   /**
    * 首页-获取头条文章
    */
   @Multipart
   @POST("/client_api/content/getArticleList")
   Observable<BaseResp> getHeadlineArticle(@PartMap Map<String, RequestBody> params);

   /**
    * 获取头条文章详情
    *
    * @param token
    * @param vid
    * @param nid
    * @param cid
    * @param uid
    * @return
    */
   @GET("/client_api/content/getNews")
   Observable<BaseResp> getHArticleDetail(@Query("token") String token,
                                          @Query("vid") String vid,
                                          @Query("nid") String nid,
                                          @Query("cid") String cid,
                                          @Query("uid") String uid);

   /**
    * 获取我的名片信息
    *
    * @param token
    * @param vid
    * @param uid
    * @return
    */
   @GET("/client_api/visitor/getIndex")
   Observable<BaseResp> getMineCardInfo(@Query("token") String token,
                                        @Query("vid") String vid,
                                        @Query("uid") String uid);

   /**
    * 获取分享转给的好友列表
    *
    * @param token
    * @param vid
    * @param uid
    * @param type
    * @param page
    * @param limit
    * @return
    */
   @GET("/client_api/vcard/followFansList")
   Observable<BaseResp> getShareArticleFriendList(@Query("token") String token,
                                                  @Query("vid") String vid,
                                                  @Query("uid") String uid,
                                                  @Query("type") String type,//0=好友,1=关注,2=粉丝
                                                  @Query("page") String page,
                                                  @Query("limit") String limit
   );

   /**
    * Sends the card data as multipart form parts. Each map key becomes a part name and each
    * RequestBody becomes that part's content, so the caller must build every field as a
    * RequestBody before calling this method.
    */
   @Multipart
   @POST("/client_api/vcard/sendCard")
   Observable<BaseResp> getSendCard(@PartMap Map<String, RequestBody> params);

   /**
    * 获取用户个人信息
    *
    * @param token
    * @param vid
    * @param uid
    * @return
    */
   @GET("/client_api/task/followFans")
   Observable<BaseResp> getUserNum(@Query("token") String token,
                                   @Query("vid") String vid,
                                   @Query("uid") String uid);

   /**
    * 编辑用户信息（基础信息）
    */
   @Multipart
   @POST("/client_api/visitor/updateUserInfo")
   Observable<BaseResp> getEditUserInfo(@PartMap Map<String, RequestBody> params);

   /**
    * 编辑用户信息（头像）
    */
   @Multipart
   @POST("/client_api/photo/upload")
   Observable<BaseResp> getUserHeadImg(@PartMap Map<String, RequestBody> params);

   /**
    * 上传名片背景图
    *
    * @return
    */
   @Multipart
   @POST("/client_api/vcard/addCardBgImage")
   Observable<BaseResp> getCardBgImg(@PartMap Map<String, RequestBody> params);

   /**
    * 上传名片tab背景图
    *
    * @return
    */
   @Multipart
   @POST("/client_api/vcard/addPhoto")
   Observable<BaseResp> getCardBannerImg(@PartMap Map<String, RequestBody> params);

   /**
    * 上传隐私背景图
    *
    * @return
    */
   @Multipart
   @POST("/client_api/photo/setAdPhoto")
   Observable<BaseResp> getCodePrivacy(@PartMap Map<String, RequestBody> params);

   /**
    * 上传群聊背景图
    *
    * @return
    */
   @Multipart
   @POST("/client_api/photo/uploadQRCode")
   Observable<BaseResp> getCodeGroup(@PartMap Map<String, RequestBody> params);

   /**
    * 删除banner背景图
    *
    * @param token
    * @param vid
    * @param id
    * @return
    */
   @GET("/client_api/memberPhoto/deletePhoto")
   Observable<BaseResp> getDeleteBannerImg(@Query("token") String token,
                                           @Query("vid") String vid,
                                           @Query("id") String id);

   /**
    * 获取新朋友列表
    *
    * @param token
    * @param vid
    * @param page
    * @param limit
    * @return
    */
   @GET("/client_api/friend/newFriends")
   Observable<BaseResp> getNewFriendsList(@Query("token") String token,
                                          @Query("vid") String vid,
                                          @Query("page") String page,
                                          @Query("limit") String limit
   );

   /**
    * 获取分享转给的群列表
    *
    * @param token
    * @param page
    * @param limit
    * @param type  0=隐私，1=群聊
    * @return
    */
   @GET("/client_api/friend/notice_list")
   Observable<BaseResp> getShareArticleGroupList(@Query("token") String token,
                                                 @Query("page") String page,
                                                 @Query("limit") String limit,
                                                 @Query("type") String type
   );

   /**
    * 获取聊天列表
    *
    * @param token
    * @param page
    * @return
    */
   @GET("/client_api/friend/notice_app_list")
   Observable<BaseResp> getChatList(@Query("token") String token,
                                    @Query("page") String page
   );

   /**
    * 转发文章给朋友
    */
   @Multipart
   @POST("/client_api/friend/send_notice")
   Observable<BaseResp> getChatDetailSendMsg(@PartMap Map<String, RequestBody> params);

   /**
    * 转发文章给多朋友
    */
   @Multipart
   @POST("/client_api/friend/send_notice_too")
   Observable<BaseResp> getChatDetailSendMsgList(@PartMap Map<String, RequestBody> params);

   /**
    * 获取群组列表
    *
    * @param token
    * @param mode     0=已添加，1=全部，2=全部群组，3=服务号
    * @param page
    * @param limit
    * @param keywords
    * @return
    */
   @GET("/client_api/getUserList")
   Observable<BaseResp> getFriendGroupList(@Query("token") String token,
                                           @Query("mode") String mode,
                                           @Query("page") String page,
                                           @Query("limit") String limit,
                                           @Query("keywords") String keywords
   );

   /**
    * 微信分享
    *
    * @param id
    * @param type 1=资讯文章，2=名片，3=行业问答，4=生活分享，5=微聊，6=拓客，7=积分，8=资源资讯，9=优品，10= 网红文章
    * @return
    */
   @GET("/client_api/getShareInfo")
   Observable<BaseResp> getWxShare(@Query("id") String id,
                                   @Query("type") String type);

   /**
    * 删除好友对话页面消息列表 信息
    *
    * @return
    */
   @Multipart
   @POST("/client_api/friend/delChatList")
   Observable<BaseSimpleResp> getDelChatList(@PartMap Map<String, RequestBody> params);

   /**
    * 删除好友
    *
    * @return
    */
   @Multipart
   @POST("/client_api/friend/delFriend")
   Observable<BaseSimpleResp> getDelFriend(@PartMap Map<String, RequestBody> params);

   /**
    * 获取社区首页详情
    *
    * @param token
    * @param cid
    * @param page
    * @param limit
    * @param mode
    * @return
    */
   @GET("/client_api/circle/getHome")
   Observable<BaseResp> getCHome(@Query("token") String token,
                                 @Query("cid") String cid,
                                 @Query("page") String page,
                                 @Query("limit") String limit,
                                 @Query("mode") String mode
   );

   /**
    * 获取社区专题详情
    *
    * @param token
    * @param topic_id
    * @param page
    * @param limit
    * @return
    */
   @GET("/client_api/circle/getTopicDynamic")
   Observable<BaseResp> getTopicDynamic(@Query("token") String token,
                                        @Query("topic_id") String topic_id,
                                        @Query("page") String page,
                                        @Query("limit") String limit
   );

   /**
    * 社区点赞/取消点赞。
    *
    * @return
    */
   @FormUrlEncoded
   @POST("/client_api/circle/setUps")
   Observable<BaseResp> setCommunityUps(@FieldMap Map<String, Object> params);

   /**
    * 社区关注/取消关注。
    *
    * @return
    */
   @FormUrlEncoded
   @POST("/client_api/circle/setFollow")
   Observable<BaseResp> setCommunityFollow(@FieldMap Map<String, Object> params);

   /**
    * 解析链接内容。
    *
    * @return
    */
   @GET("/tool/parse") //工具包
   Observable<BaseMessageResp> getZenneTiaXiu(@Query("url") String url);

   /**
    * 获取公众号文章内容。
    *
    * @return
    */
   @GET("/client_api/getOutMedia")
   Observable<BaseResp> getArticleBean(@Query("url") String url,
                                       @Query("name") String name);

   /**
    * 获取客户列表。
    *
    * @return
    */
   @GET("/client_api/friend/group_list")
   Observable<BaseResp> getAddressList(@Query("token") String token,
                                       @Query("page") String page,
                                       @Query("type") String type);

   /**
    * Takes the same token as getAddressList but sends vid instead of page and type. Because it
    * asks for no page, the whole list is expected in one response, and callers cannot swap the two
    * methods without changing their arguments.
    */
   @GET("/client_api/friend/group_new_list")
   Observable<BaseResp> getAddressListNew(@Query("token") String token,
                                          @Query("vid") String vid);

   /**
    * 获取我的群组列表。
    *
    * @return
    */
   @GET("/client_api/friend/myGroups")
   Observable<BaseResp> getAddressGroupList(@Query("token") String token,
                                            @Query("ym_code") String ym_code,
                                            @Query("page") String page,
                                            @Query("limit") String limit);

   /**
    * 获取客户分组列表。
    *
    * @return
    */
   @GET("/client_api/normal/getBrandGroup")
   Observable<BaseResp> getBrandGroupList(@Query("token") String token);

   /**
    * 获取客户品牌列表。
    *
    * @return
    */
   @GET("/client_api/visitor/newGetallbrand")
   Observable<BaseResp> getBrandList(@Query("token") String token,
                                     @Query("vid") String vid);

   /**
    * 根据品牌名称搜索客户品牌列表。
    *
    * @return
    */
   @GET("/client_api/visitor/getBrandSearch")
   Observable<BaseResp> getBrandKeywordList(@Query("token") String token,
                                            @Query("vid") String vid,
                                            @Query("brand_name") String brand_name);


   /**
    * 上传文件
    *
    * @return
    */
   @Multipart
   @POST("/client_api/friend/uploadSource")
   Observable<BaseResp> getUploadFile(@Part List<MultipartBody.Part> partList);


   /**
    * 获取好友聊天内容列表
    *
    * @return
    */
   @GET("/client_api/friend/chat_detail")
   Observable<BaseResp> getChatDetailList(@Query("token") String token,
                                          @Query("vid") String vid,
                                          @Query("lastid") String lastid,
                                          @Query("id") String id,
                                          @Query("class_type") String class_type //class_type 不是分享则不传
   );

   /**
    * 创建/编辑群组。
    *
    * @param params
    * @return
    */
   @Multipart
   @POST("/client_api/group/editGroup")
   Observable<BaseResp> getGroupCreate(@PartMap Map<String, RequestBody> params);

   /**
    * 上传群头像。
    *
    * @param params
    * @return
    */
   @Multipart
   @POST("/client_api/photo/uploadImages")
   Observable<BaseResp> getGroupHeadImg(@PartMap Map<String, RequestBody> params);

   /**
    * 获取群组聊天详情。
    *
    * @param token
    * @param id
    * @return
    */
   @GET("/client_api/group/info")
   Observable<BaseResp> getGroupInfo(@Query("token") String token,
                                     @Query("id") String id);

   /**
    * 关注/取消关注群成员。
    *
    * @param token
    * @param id
    * @param status
    * @return
    */
   @GET("/client_api/friend/focus")
   Observable<BaseResp> getGroupMemberFocus(@Query("token") String token,
                                            @Query("vid") String vid,
                                            @Query("focus_id") String id,
                                            @Query("status") String status //focus_id 取消关注 status 0
   );

   /**
    * 退出群聊。
    *
    * @param token
    * @param id
    * @return
    */
   @GET("/client_api/group/quit_group")
   Observable<BaseResp> getGroupQuit(@Query("token") String token,
                                     @Query("id") String id);

   /**
    * 踢出群聊。
    *
    * @param params
    * @return
    */
   @Multipart
   @POST("/client_api/group/removeMember")
   Observable<BaseResp> getGroupRemovePerson(@PartMap Map<String, RequestBody> params);

   /**
    * 获取群成员审核列表。
    *
    * @param token
    * @param id
    * @param status
    * @return
    */
   @GET("/client_api/group/members")
   Observable<BaseResp> getGroupMemberList(@Query("token") String token,
                                           @Query("id") String id,
                                           @Query("status") String status,//status 0
                                           @Query("page") String page,
                                           @Query("keyword") String keyword
   );

   /**
    * 审核。
    *
    * @param token
    * @param id
    * @return
    */
   @GET("/client_api/group/auth")
   Observable<BaseResp> getGroupMemberAuth(@Query("token") String token,
                                           @Query("id") String id,
                                           @Query("uid") String uid,
                                           @Query("status") String status //status 0=未通过，1=通过
   );

   /**
    * 获取群邀请信息
    * type 2 跳转验证邀请码页面
    */
   @GET("/client_api/group/invite_info")
   Observable<BaseResp> getGroupInvite(@Query("token") String token,
                                       @Query("id") String id,
                                       @Query("vid") String vid,
                                       @Query("type") String type
   );

   /**
    * 设置邀请码
    */
   @Multipart
   @POST("/client_api/group/setInviteCode")
   Observable<BaseResp> getGroupInviteNumCode(@PartMap Map<String, RequestBody> params);

   /**
    * 输入邀请码
    */
   @Multipart
   @POST("/client_api/register/friend/addMemberByCode")
   Observable<BaseResp> getGroupInviteNumEnterCode(@PartMap Map<String, RequestBody> params);

   /**
    * 获取群邀请信息
    *
    * @param token
    * @param vid
    * @return
    */
   @GET("/client_api/group/invite_info")
   Observable<BaseResp> getSettingYmCode(@Query("token") String token,
                                         @Query("vid") String vid);

   /**
    * 设置公告
    */
   @Multipart
   @POST("/client_api/group/announce_edit")
   Observable<BaseResp> getGroupAnnounceEdit(@PartMap Map<String, RequestBody> params);


   /**
    * 群设置
    */
   @Multipart
   @POST("/client_api/friend/saveGroupInfo")
   Observable<BaseResp> getGroupJoinRefresh(@PartMap Map<String, RequestBody> params);

   /**
    * 获取群商品
    */
   @GET("/client_api/getShopProducts")
   Observable<BaseResp> getHGoodList(@Query("page") String page,
                                     @Query("limit") String limit,
                                     @Query("token") String token
   );

   /**
    * 获取邀请排行列表
    */
   @GET("/client_api/task/getHonorRank")
   Observable<BaseResp> getHonorRank(@Query("token") String token,
                                     @Query("page") String page,
                                     @Query("limit") String limit
   );

   /**
    * 获取我的荣誉列表
    */
   @GET("/client_api/task/getMyHonorList")
   Observable<BaseResp> getMyHonorList(@Query("token") String token);

   /**
    * 兑换荣誉
    */
   @Multipart
   @POST("/client_api/task/gainHonor")
   Observable<BaseResp> getHonorRecharge(@PartMap Map<String, RequestBody> params);

   /**
    * 获取好友/关注/粉丝列表。
    *
    * @param token
    * @param type    1,关注，2粉丝，0好友
    * @return
    */
   @GET("/client_api/vcard/followFansList")
   Observable<BaseResp> getMineFanFocusFriendList(@Query("token") String token,
                                                  @Query("vid") String vid,
                                                  @Query("uid") String uid,
                                                  @Query("type") String type, // type 1,关注，2粉丝
                                                  @Query("page") String page,
                                                  @Query("limit") String limit
   );

   /**
    * 获取首页的推荐。
    *
    * @return
    */
   @Multipart
   @POST("/client_api/content/getRecommendArticles")
   Observable<BaseResp> getMineRecommendList(@PartMap Map<String, RequestBody> params);

   /**
    * 关注或着取消关注好友/公司。-
    *
    * @param params
    * @return
    */
   @Multipart
   @POST("/client_api/square/setFollow")
   Observable<BaseResp> getFocusChange(@PartMap Map<String, RequestBody> params);

   /**
    * 设置消息为免打扰/取消免打扰 T
    *
    * @param token
    * @param id
    * @param type
    * @return
    */
   @GET("/client_api/chat/setDisturb")
   Observable<BaseResp> getGroupDisturb(@Query("group_id") String id,
                                        @Query("type") String type,
                                        @Query("token") String token);

   /**
    * 获取某个群聊的贴子。
    *
    * @return
    */
   @GET("/client_api/group/sendArticle")
   Observable<BaseResp> getChatDetailRecommend(@Query("group_id") String group_id,
                                               @Query("bid") String bid,
                                               @Query("mid") String mid,
                                               @Query("token") String token);

   /**
    * 获取任务列表
    */
   @GET("/client_api/task/getTask")
   Observable<BaseResp> getTask(@Query("token") String token,
                                @Query("mode") String mode, //0=任务列表，1=活动
                                @Query("page") String page,
                                @Query("limit") String limit
   );

   /**
    * 获取任务中心信息
    */
   @GET("/client_api/task/getGainCenter")
   Observable<BaseResp> getGainCenter(@Query("token") String token);

   /**
    * 领取标签任务/活动奖励
    */
   @Multipart
   @POST("/client_api/task/doTask")
   Observable<BaseResp> getDoTask(@PartMap Map<String, RequestBody> params);

   /**
    * 领取任务剩余积分():
    */
   @Multipart
   @POST("/client_api/task/gainSurplusSign")
   Observable<BaseResp> getGainSign(@PartMap Map<String, RequestBody> params);

   /**
    * 获取海报列表
    */
   @GET("/client_api/normal/getPosterList")
   Observable<BaseResp> getPosterList(@Query("token") String token);

   /**
    * 签到
    */
   @Multipart
   @POST("/client_api/groupSign")
   Observable<BaseResp> getGroupSigned(@PartMap Map<String, RequestBody> params);

   /**
    * 获取群聊签到信息
    */
   @GET("/client_api/getGroupSign")
   Observable<BaseResp> getGroupSign(@Query("group_id") String group_id,
                                     @Query("token") String token
   );

   /**
    * 修改签到语
    */
   @Multipart
   @POST("/client_api/group/sign_edit")
   Observable<BaseResp> getGroupSignEdit(@PartMap Map<String, RequestBody> params);

   /**
    * 获取我的资产信息
    */
   @GET("/client_api/wallet/getMyProInfo")
   Observable<BaseResp> getMyProInfo(@Query("token") String token,
                                     @Query("page") String page,
                                     @Query("limit") String limit
   );

   /**
    * 获取我的钱包
    */
   @GET("/client_api/wallet/getMyWallet")
   Observable<BaseResp> getMyWallet(@Query("token") String token);

   /**
    * 获取我的消息列表
    */
   @GET("/client_api/normal/getSystemMessage")
   Observable<BaseResp> getSystemMessageList(@Query("token") String token,
                                             @Query("page") String page,
                                             @Query("limit") String limit
   );

   /**
    * 获取消息详情
    */
   @GET("/client_api/normal/getSystemMessageDetail")
   Observable<BaseResp> getSystemMessageDetail(@Query("token") String token,
                                               @Query("message_id") String message_id
   );

   /**
    * 获取群聊勿扰 T
    */
   @Multipart
   @POST("/client_api/getDisturbInfo")
   Observable<BaseResp> getDisturbInfoList(@PartMap Map<String, RequestBody> params);

   /**
    * 获取群内非好友成员列表
    */
   @GET("/client_api/normal/getMyGroupNoFriend")
   Observable<BaseResp> getMyGroupNoFriend(@Query("token") String token,
                                           @Query("group_id") String group_id,
                                           @Query("page") String page,
                                           @Query("limit") String limit
   );

   /**
    * 批量邀请群内非好友成员
    */
   @GET("/client_api/register/friend/invite_batch")
   Observable<BaseResp> getMyGroupNoFriendBatch(@Query("token") String token,
                                                @Query("group_id") String group_id,
                                                @Query("mids") String mids
   );

   /**
    * 修改绑定手机
    */
   @Multipart
   @POST("/client_api/normal/resetTel")
   Observable<BaseResp> getResetTel(@PartMap Map<String, RequestBody> params);

   /**
    * 消息盒子
    */
   @GET("/client_api_v1/sys/statistics")
   Observable<BaseResp> getUnreadNum(@Query("token") String token);

   /**
    * 获取表情包列表
    */
   @GET("/client_api/emoji")
   Observable<BaseResp> getEmojiList();

   /**
    * 社区投诉提交
    */
   @Multipart
   @POST("/client_api/complaint/complaintSub")
   Observable<BaseResp> getSettingComplaint(@PartMap Map<String, RequestBody> params);

   /**
    * 获取意见反馈列表
    */
   @GET("/client_api/normal/getMyFeedbackList")
   Observable<BaseResp> getFeedBackList(@Query("token") String token,
                                        @Query("page") String page,
                                        @Query("limit") String limit
   );

   /**
    * 获取商品列表
    */
   @GET("/api/hl/normal/getHlGoods")
   Observable<BaseResp> getHlGoods(@Query("page") String page,
                                   @Query("limit") String limit
   );

   /**
    * 获取socket配置
    */
   @GET("/client_api/register/friend/config")
   Observable<BaseResp> getSocketConfig(@Query("token") String token);

   /**
    * socket鉴权
    */
   @GET("/auth")
   Observable<BaseSocketResp> getSocketAuth(@Query("token") String token,
                                            @Query("timestamp") String timestamp
   );

   /**
    * 线上连接
    */
   @GET("/client_api/register/friend/online")
   Observable<BaseSimpleResp> getSocketOnline(@Query("token") String token,
                                              @Query("vid") String vid
   );

   /**
    * websocket添加好友
    */
   @Multipart
   @POST("/client_api/friend/addFriend")
   Observable<BaseResp> getAddFriend(@PartMap Map<String, RequestBody> params
   );

   /**
    * 置顶群
    */
   @Multipart
   @POST("/client_api/normal/topGroupMessage")
   Observable<BaseSimpleResp> getTopGroupMsg(@PartMap Map<String, RequestBody> params);

   /**
    * 获取置顶群列表
    */
   @GET("/client_api/normal/getAuthGroup")
   Observable<BaseResp> getTopGroupList(@Query("token") String token,
                                        @Query("page") String page,
                                        @Query("limit") String limit
   );

   /**
    * 邀请好友入群
    */
   @GET("/client_api/register/friend/invite")
   Observable<BaseResp> getAddFriendGroup(@Query("token") String token,
                                          @Query("group_id") String group_id,
                                          @Query("pid") String pid
   );

   /**
    * 绑定pid
    */
   @Multipart
   @POST("/client_api/normal/bindPid")
   Observable<BaseResp> getBindPid(@PartMap Map<String, RequestBody> params);

   /**
    * 获取好友历史记录
    */
   @GET("/client_api/normal/getFriendHistory")
   Observable<BaseResp> getFriendHistory(@Query("token") String token,
                                         @Query("page") String page,
                                         @Query("limit") String limit,
                                         @Query("type") String type
   );

   /**
    * 提交群建议
    */
   @Multipart
   @POST("/client_api/group/suggest")
   Observable<BaseResp> getGroupSuggestSubmit(@PartMap Map<String, RequestBody> params);

   /**
    * H5支付-会员
    */
   @GET("/addons/epay/Payment/pay_app")
   Observable<BaseResp> getH5PayMember(@Query("order_sn") String order_sn);

   /**
    * H5支付-订单
    */
   @GET("/addons/epay/Order/pay_app")
   Observable<BaseResp> getH5PayOrder(@Query("out_trade_no") String out_trade_no);

   /**
    * 退出登录
    */
   @Multipart
   @POST("/client_api/logout")
   Observable<BaseResp> getLogout(@PartMap Map<String, RequestBody> params);

   /**
    * 已读反馈
    */
   @Multipart
   @POST("/client_api/normal/reedFeedback")
   Observable<BaseResp> getReadFeedback(@PartMap Map<String, RequestBody> params);

   /**
    * 搜索好友
    */
   @Multipart
   @POST("/client_api/friend/searchFriends")
   Observable<BaseResp> getYmSearch(@PartMap Map<String, RequestBody> params);
}
