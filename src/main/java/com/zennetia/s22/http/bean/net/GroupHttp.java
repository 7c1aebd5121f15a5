/*
 * Wraps the group-related HTTP endpoints in one shared object. Each public method gathers request
 * fields from its arguments or from the stored TOKEN, UID and VID preferences, calls one
 * NetworkRequest.getObserve() endpoint, and reports back through an IHttpListener. Every request
 * runs on the RxJava IO scheduler, and its callbacks arrive on the Android main thread. Server
 * replies go through the inherited handlerNextResult with their status and message, and onSuccess
 * fires only from its success callback. Transport failures are logged and give the listener a
 * fixed retry message, except in doSign, which passes the exception text.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.FriendGroupListReq;
import com.zennetia.s22.entity.GroupBean;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.base.BaseSimpleResp;
import com.zennetia.s22.http.bean.entity.GroupCreateReq;
import com.zennetia.s22.http.bean.entity.GroupInviteNumReq;
import com.zennetia.s22.http.bean.entity.GroupMemberAuthReq;
import com.zennetia.s22.http.bean.entity.GroupMemberReq;
import com.zennetia.s22.http.bean.entity.GroupRemoveReq;
import com.zennetia.s22.http.bean.entity.GroupSettingJoinReq;
import com.zennetia.s22.http.bean.entity.GroupSuggestReq;
import com.zennetia.s22.http.bean.entity.InviteBatchReq;
import com.zennetia.s22.http.bean.entity.TopGroupMsgReq;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.util.base.NetUtil;
import com.zennetia.s22.util.base.RequestBodyUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends NetRequest to reuse its isHasNetwork, handlerNextResult and handlerErrorResult helpers.
 * The only fields are a log tag and the static instance, so one object can serve every caller
 * without carrying request state between calls.
 */
public class GroupHttp extends NetRequest {

    /**
     * Set per instance from the runtime class, so it reads GroupHttp here. Only the onComplete
     * logs use it; every other log line uses lg.TAG.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Filled lazily by getInstance and never reset or replaced anywhere in this class.
     */
    private static GroupHttp mInstance;

    public static GroupHttp getInstance() {
        // Creates the object on the first call and returns that same object on every later call.
        if (mInstance == null)
            mInstance = new GroupHttp();
        return mInstance;
    }

    //获取群的详细信息
    public void doInfo(final Context mtxt, String id, final IHttpListener listener) {
        // isHasNetwork receives the caller's context and listener, but the request chain below is
        // built whatever that call finds. Any offline notice in this method therefore comes from
        // that helper, not from here.
        isHasNetwork(mtxt, listener);
        // getGroupInfo takes the stored token and the group id as plain arguments, not a form
        // body. subscribeOn puts the call on the IO pool, and observeOn brings every callback back
        // to the main thread, so listener code may update views directly.
        NetworkRequest.getObserve()
                .getGroupInfo(SPUtils.get(BaseApps.getInstance(), "TOKEN"), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the stream ends here instead of onNext. The exception text
                        // goes only to the log, and the listener always gets the same poor-network
                        // retry message.
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        // The whole reply is serialized with fastjson only for the debug log;
                        // nothing else reads that string.
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // handlerNextResult judges the reply from its status and msg. The
                        // listener's onSuccess runs only if that helper invokes the callback, so a
                        // reply it rejects never reaches onSuccess through this method.
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // bean is declared final so the anonymous callback can read it.
                                // The data object is passed on uncast, and interpreting it is left
                                // to the listener.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }
                });
    }

    //退出群
    public void doQuit(final Context mtxt, String id, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // Same shape as doInfo: the stored token and the group id go as plain arguments to
        // getGroupQuit.
        NetworkRequest.getObserve()
                .getGroupQuit(SPUtils.get(BaseApps.getInstance(), "TOKEN"), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // Whatever data the server attaches to the quit reply is forwarded
                                // unchanged.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //刷新我的群
    public void doJoinRefresh(final Context mtxt, GroupSettingJoinReq req, final IHttpListener listener) {
        // Builds the form fields for getGroupJoinRefresh. The keys are the field names the
        // endpoint receives, so renaming any of them changes the request.
        Map<String, String> map = new HashMap<>();
        // The token comes from stored preferences, not from the request bean, so the bean needs no
        // token for this call.
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("group_id", req.getGroup_id());
        map.put("peoples", req.getPeoples());
        map.put("is_open", req.getIs_open());
        map.put("name", req.getName());
        // Every field is put even when its getter returns null or an empty string. Unlike
        // doCreate, no key is left out here, so an unset head image still appears in the map.
        map.put("head_img", req.getHead_img());
        isHasNetwork(mtxt, listener);
        // generateRequestBody turns the finished map into the body sent to the endpoint. The map
        // must be complete before this line runs.
        NetworkRequest.getObserve()
                .getGroupJoinRefresh(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The refreshed group data from the reply goes to the listener as
                                // received.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //上传群头像
    public void doHeadImg(final Context mtxt, String upic, final IHttpListener listener) {
        // The image content passed in upic is sent under the key base, alongside the stored token
        // and VID. The request uses whatever token and VID are stored at the moment of the call.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("vid", SPUtils.get(BaseApps.getInstance(), "VID"));
        map.put("base", upic);
        isHasNetwork(mtxt, listener);
        // The upload goes as a form body, so the size of upic directly sets the size of the
        // request.
        NetworkRequest.getObserve()
                .getGroupHeadImg(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The upload reply's data is forwarded unchanged.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }


    //创建群聊
    public void doCreate(final Context mtxt, GroupCreateReq req, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        // Unlike most methods here, the token comes from the request bean, not from preferences,
        // so the caller must fill it.
        map.put("token", req.getToken());
        //头像为空时不传
        if (!TextUtils.isEmpty(req.getHead_img())) {
            // TextUtils.isEmpty is true for both null and "". A head image of null or "" therefore
            // leaves the head_img key out entirely, while a value such as a.png adds it.
            map.put("head_img", req.getHead_img());
        }
        // name is put on every call, even when null, so the key is always present in the create
        // body.
        map.put("name", req.getName());
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getGroupCreate(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The create reply's data goes straight to the listener; any new
                                // group id must be read from that object by the caller.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //编辑群公告
    public void doAnnounceEdit(final Context mtxt, GroupBean req, final IHttpListener listener) {
        // Only the token, the group id and the announcement text are sent. Other fields of the
        // GroupBean are not read.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("id", req.getId());
        // The announcement text goes under this exact key, which must stay as written for the
        // endpoint to receive it.
        map.put("annoucement", req.getAnnouncement());
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getGroupAnnounceEdit(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // The failure message is the same fixed text as in the other calls, so
                        // callers cannot tell from it which edit failed.
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //编辑群签名
    public void doSignEdit(final Context mtxt, GroupBean req, final IHttpListener listener) {
        // Sends the stored token, the group id from the bean, and the signature text.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("id", req.getId());
        // The value sent as sign is read from getAnnouncement(), so a caller must place the
        // signature text in that field of the GroupBean.
        map.put("sign", req.getAnnouncement());
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getGroupSignEdit(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The edit reply's data is forwarded to the listener unchanged.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //删除会话列表项
    public void doDelChatItem(final Context mtxt, String class_type, String to_id, final IHttpListener listener) {
        // class_type and to_id come from the caller, while from_id is always the stored UID. The
        // entry removed is therefore addressed from the user whose UID is stored.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("class_type", class_type);
        map.put("from_id", SPUtils.get(BaseApps.getInstance(), "UID"));
        map.put("to_id", to_id);
        isHasNetwork(mtxt, listener);
        // getDelChatList replies with BaseSimpleResp. Only its status and message are read here,
        // never a data payload.
        NetworkRequest.getObserve()
                .getDelChatList(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseSimpleResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseSimpleResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // A successful delete passes an empty string instead of response
                                // data, so listeners must not expect a payload from this call.
                                listener.onSuccess("");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // The listener is told first. handlerErrorResult then receives the
                        // exception's own message, which can be null for some exceptions.
                        listener.onError("网络不佳，请重新再试");
                        // This is the only method that also sends transport errors through
                        // handlerErrorResult.
                        handlerErrorResult(e.getMessage());
                    }

                });
    }

    //提交群反馈
    public void doSuggestSubmit(final Context mtxt, GroupSuggestReq req, final IHttpListener listener) {
        // Sends token, id, content, pictures and type, all copied from the request bean. The token
        // here is the bean's own, not the stored one.
        Map<String, String> map = new HashMap<>();
        map.put("token", req.getToken());
        map.put("id", req.getId());
        map.put("content", req.getContent());
        map.put("pictures", req.getPictures());
        map.put("type", req.getType());
        // The network check runs after the map is built, and the request follows either way.
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getGroupSuggestSubmit(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The submit reply's data is forwarded as received.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //群邀请好友列表
    public void doInvite(final Context mtxt, String id, String type, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // getGroupInvite takes four plain string arguments in a fixed order: stored token, group
        // id, stored VID, then type. Swapping id and type would still compile, so the order must
        // be kept by hand.
        NetworkRequest.getObserve()
                .getGroupInvite(SPUtils.get(BaseApps.getInstance(), "TOKEN"), id, SPUtils.get(BaseApps.getInstance(), "VID"), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The invite list data is passed through uncast; turning it into
                                // list items is left to the listener.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //群成员列表
    public void doMemberList(final Context mtxt, GroupMemberReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // All five arguments come from the request bean, token included, in the order token, id,
        // status, page, keyword. Paging depends on the caller advancing page between calls.
        NetworkRequest.getObserve()
                .getGroupMemberList(req.getToken(), req.getId(), req.getStatus(), req.getPage(), req.getKeyword())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // One page of members per reply is forwarded. The method itself
                                // keeps no page counter.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //群成员权限修改
    public void doMemberAuth(final Context mtxt, GroupMemberAuthReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // Reads token, id, uid and status from the bean. doMemberFocus uses the same
        // GroupMemberAuthReq type with different getters, so a bean filled for one call is not
        // enough for the other.
        NetworkRequest.getObserve()
                .getGroupMemberAuth(req.getToken(), req.getId(), req.getUid(), req.getStatus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //群成员关注修改
    public void doMemberFocus(final Context mtxt, GroupMemberAuthReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // Reads vid and focus_id instead of id and uid, so the caller must fill those two fields.
        // status is the only field shared with doMemberAuth.
        NetworkRequest.getObserve()
                .getGroupMemberFocus(req.getToken(), req.getVid(), req.getFocus_id(), req.getStatus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The focus reply's data is forwarded unchanged.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //群成员-踢人
    public void doRemove(final Context mtxt, GroupRemoveReq req, final IHttpListener listener) {
        // Builds a form body from the bean's token, uid, remove_id and group_id. The acting uid is
        // whatever the caller set, not the stored UID.
        Map<String, String> map = new HashMap<>();
        map.put("token", req.getToken());
        map.put("uid", req.getUid());
        map.put("remove_id", req.getRemove_id());
        map.put("group_id", req.getGroup_id());
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getGroupRemovePerson(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The removal reply's data reaches the listener only after
                                // handlerNextResult accepts the status.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    /*邀请码*/
    //生成邀请码
    public void doInviteNumCode(final Context mtxt, GroupInviteNumReq req, final IHttpListener listener) {
        // Sends invite_code and confirm_code together with the token and group_id from the bean.
        // Any comparison between the two codes is left to the server, since none is made here.
        Map<String, String> map = new HashMap<>();
        map.put("token", req.getToken());
        map.put("group_id", req.getGroup_id());
        map.put("invite_code", req.getInvite_code());
        map.put("confirm_code", req.getConfirm_code());
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getGroupInviteNumCode(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //输入邀请码
    public void doInviteNumEnterCode(final Context mtxt, String code, final IHttpListener listener) {
        // Only the code comes from the caller. The token and uid are both read from preferences,
        // so the call always acts for the user whose values are stored there.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("uid", SPUtils.get(BaseApps.getInstance(), "UID"));
        map.put("invite_code", code);
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getGroupInviteNumEnterCode(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The reply's data, for example whatever the server returns about
                                // the group joined, goes to the listener uncast.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    /*设置*/
    //群消息免打扰设置
    public void doDisturb(final Context mtxt, String group_id, String type, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // The argument order is group id, type, then token. In doInfo and doInvite the token comes
        // first, so each endpoint's own declaration fixes the order.
        NetworkRequest.getObserve()
                .getGroupDisturb(group_id, type, SPUtils.get(BaseApps.getInstance(), "TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The setting reply's data is forwarded unchanged.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    /*签到*/
    //是否签到
    public void doSign(final Context mtxt, String group_id, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // Passes the group id first and the stored token second, as plain arguments.
        NetworkRequest.getObserve()
                .getGroupSign(group_id, SPUtils.get(BaseApps.getInstance(), "TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // Unlike every other method here, the listener gets the exception's own
                        // message instead of the fixed retry text. That message is technical and
                        // may be null.
                        listener.onError(e.getMessage());
                    }

                });
    }

    //签到
    public void doSigned(final Context mtxt, String group_id, final IHttpListener listener) {
        // Unlike doSign, which passes plain arguments, this sends a form body built from the
        // stored token and the given group id.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("group_id", group_id);
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getGroupSigned(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The sign-in reply's data is forwarded to the listener unchanged.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                });
    }

    //好友群列表
    public void doFriendGroupList(final Context mtxt, FriendGroupListReq req, final IHttpListener listener) {
        // isHasNetwork runs first, then NetUtil.isNetworkAvailable is checked again. When that
        // check is false, no request is built and this method calls neither listener callback.
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // Token, mode, page, limit and keywords all come from the FriendGroupListReq, in that
            // order.
            NetworkRequest.getObserve()
                    .getFriendGroupList(req.getToken(), req.getMode(), req.getPage(), req.getLimit(), req.getKeywords())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // Each page of the friend group list is handed over raw.
                                    // Merging pages is left to the caller.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            listener.onError("网络不佳，请重新再试");
                        }

                    });
        }
    }

    //设置群置顶消息
    public void doTopGroupMsg(final Context mtxt, TopGroupMsgReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // The map is built before the availability check but used only inside it. When the device
        // is offline, the map is discarded and nothing is sent.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("group_id", req.getGroup_id());
        map.put("top_message", req.getTop_message());
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // getTopGroupMsg replies with BaseSimpleResp, so there is no data field to forward.
            NetworkRequest.getObserve()
                    .getTopGroupMsg(RequestBodyUtil.generateRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseSimpleResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseSimpleResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // On success the server's message text goes to the listener.
                                    // doDelChatItem passes an empty string in the same situation,
                                    // so the two calls differ in what onSuccess receives.
                                    listener.onSuccess(bean.getMsg());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            // The offline gate above means this fires only for failures after the
                            // request has started.
                            listener.onError("网络不佳，请重新再试");
                        }

                    });
        }
    }

    //置顶群列表
    public void doAuthGroupTopList(final Context mtxt, FriendGroupListReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // Reuses FriendGroupListReq but reads only token, page and limit. Mode, keywords and
            // group_id on the bean are ignored by this call.
            NetworkRequest.getObserve()
                    .getTopGroupList(req.getToken(), req.getPage(), req.getLimit())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // The top-group list page is forwarded raw.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            listener.onError("网络不佳，请重新再试");
                        }

                    });
        }
    }

    //我加入的群，未绑定好友的成员列表
    public void doMyGroupNoFriend(final Context mtxt, FriendGroupListReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // Reads group_id from FriendGroupListReq along with token, page and limit. The bean
            // must therefore carry a group id for this call, even though doFriendGroupList never
            // reads one.
            NetworkRequest.getObserve()
                    .getMyGroupNoFriend(req.getToken(), req.getGroup_id(), req.getPage(), req.getLimit())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // The member list data is passed on unchanged for the caller
                                    // to page through.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            listener.onError("网络不佳，请重新再试");
                        }

                    });
        }
    }

    //我加入的群，批量邀请未绑定好友的成员进群
    public void doMyGroupNoFriendBatch(final Context mtxt, InviteBatchReq req,
                                       final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // Sends token, group id and the mids value from InviteBatchReq as plain arguments. How
            // several member ids are packed into mids is decided by the caller.
            NetworkRequest.getObserve()
                    .getMyGroupNoFriendBatch(req.getToken(), req.getGroup_id(), req.getMids())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // The batch invite reply's data is forwarded after
                                    // handlerNextResult accepts the status.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            listener.onError("网络不佳，请重新再试");
                        }

                    });
        }
    }

    //品牌群列表
    public void doBrandGroupList(final Context mtxt, final IHttpListener listener) {
        // Takes no request bean. The stored token is the only value sent, and no paging arguments
        // exist.
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // Like the other list calls at the end of this class, the request is built only after
            // the second availability check passes.
            NetworkRequest.getObserve()
                    .getBrandGroupList(SPUtils.get(BaseApps.getInstance(), "TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // The brand group list comes back in one reply and is
                                    // forwarded as received.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            // The same fixed retry text is used here, so a failed brand list looks
                            // identical to the other failures from the listener's side.
                            listener.onError("网络不佳，请重新再试");
                        }

                    });
        }
    }

}
