/*
 * Sends image references, card images and files to the server and hands the server's data string
 * back to the caller. Each request method builds its parameters from the stored TOKEN, VID and
 * sometimes UID, plus a caller value. It subscribes on the io scheduler, observes on the main
 * thread, and routes status and message through the inherited handlerNextResult. Only on success
 * is bean.getData() forwarded unchanged to the IHttpListener. A transport failure yields a fixed
 * Chinese network-error message, with the exception only logged. The class keeps no state apart
 * from its shared instance and a log tag.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.util.base.RequestBodyUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 图片、文件上传-网络请求
 */

public class UpImgHttp extends NetRequest {
    /**
     * Used only by the onComplete logs; the other callbacks log under lg.TAG.
     */
    private final String TAG = getClass().getSimpleName();
    // 实例对象
    private static UpImgHttp mInstance;

    /**
     * Creates the instance on the first call and returns it thereafter, so all upload calls go
     * through one shared object.
     */
    public static UpImgHttp getInstance() {
        if (mInstance == null) {
            mInstance = new UpImgHttp();
        }
        return mInstance;
    }

    /**
     * Posts token, vid and the caller's upic as a generated request body to getCodePrivacy; on
     * success the server's data string is passed to the listener unchanged.
     */
    public void doPrivacyCode(final Context mtxt, String upic, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("vid", SPUtils.get(BaseApps.getInstance(), "VID"));
        map.put("upic", upic);
        // The request is issued whether or not this check finds a network, because nothing here
        // depends on its outcome.
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().getCodePrivacy(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // Only the success branch is supplied here; how a failing status reaches
                        // the listener is decided inside handlerNextResult.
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
                        // The caller sees only this fixed message; the exception detail goes to
                        // the log alone.
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


    /**
     * Sends the same three fields as doPrivacyCode and differs only in calling getCodeGroup.
     */
    public void doPrivacyGroup(final Context mtxt, String upic, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("vid", SPUtils.get(BaseApps.getInstance(), "VID"));
        map.put("upic", upic);
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().getCodeGroup(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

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

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


    /**
     * Sends the same token, vid and upic fields to getUserHeadImg and forwards the returned data
     * on success.
     */
    public void doUpdateImg(final Context mtxt, String upic, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("vid", SPUtils.get(BaseApps.getInstance(), "VID"));
        map.put("upic", upic);
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().getUserHeadImg(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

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

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    /**
     * Adds mid, taken from the stored UID, to the token, vid and upic fields, so this body has
     * four entries instead of three.
     */
    public void doCardBgImg(final Context mtxt, String upic, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("vid", SPUtils.get(BaseApps.getInstance(), "VID"));
        map.put("mid", SPUtils.get(BaseApps.getInstance(), "UID"));
        map.put("upic", upic);
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().getCardBgImg(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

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

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    /**
     * Sends the same four fields as doCardBgImg, but to getCardBannerImg.
     */
    public void doCardBannerImg(final Context mtxt, String upic, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("vid", SPUtils.get(BaseApps.getInstance(), "VID"));
        map.put("mid", SPUtils.get(BaseApps.getInstance(), "UID"));
        map.put("upic", upic);
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().getCardBannerImg(RequestBodyUtil.generateRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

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

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }



    /**
     * Passes token, vid and the banner id as separate arguments rather than a generated body map,
     * and includes no mid.
     */
    public void doDeleteCardBannerImg(final Context mtxt, String id, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // Both stored values are read at call time, so a TOKEN or VID change takes effect on the
        // next delete.
        NetworkRequest.getObserve().getDeleteBannerImg(
                SPUtils.get(BaseApps.getInstance(), "TOKEN"), SPUtils.get(BaseApps.getInstance(), "VID"), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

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

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    /**
     * Builds a multipart upload with the token part first and the file part second, then posts the
     * list to getUploadFile.
     */
    public void doUpdateFile(final Context mtxt, File file, final IHttpListener listener) {
        List<MultipartBody.Part> list = new ArrayList<>();//创建上传文件体
        // OkHttp reads the file's bytes when the body is written, which happens on the io
        // scheduler after subscription, not at this line.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named file, and only the file's name goes in the filename, without its
        // directory; for example, /sdcard/pics/a.png is sent as a.png.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);//第一个file为接口传递的参数
        // The token travels as a plain form-data text part alongside the file instead of in a
        // generated body.
        list.add(MultipartBody.Part.createFormData("token", SPUtils.get(BaseApps.getInstance(), "TOKEN")));
        list.add(part);
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().getUploadFile(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // Whatever data the server returns for the upload is forwarded
                                // as-is; this method does not parse or store it.
                                listener.onSuccess(bean.getData());
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }
}
