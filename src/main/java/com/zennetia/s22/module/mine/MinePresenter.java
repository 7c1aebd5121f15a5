/*
 * Loads the data for the mine screen and hands each parsed result back to the UI it was built
 * with. Each load sends one UserInfoHttp request with the UI fragment's activity, parses the
 * success text with fastjson into its response type, and forwards it to the matching show method.
 * Error strings go to loadPresenterFail. loadPoster differs: it sends a request only while its
 * stored flag is unset, and it ignores the response body.
 */
package com.zennetia.s22.module.mine;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.FansNumResp;
import com.zennetia.s22.http.bean.entity.FeedBackListResp;
import com.zennetia.s22.http.bean.entity.FeedBackReq;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.util.base.SPUtils;

public class MinePresenter implements MineContact.FatherPresenter {

    /**
     * The only link to the screen; every callback reports through it.
     */
    private MineContact.FatherUi mUI;

    public MinePresenter(MineContact.FatherUi view) {
        mUI = view;
        // Registering here means that new MinePresenter(ui) alone connects both sides.
        mUI.setPresenter(this);
    }

    @Override
    public void loadUserInfo() {
        // Refreshes the user with the stored VID. The parsed LoginResp supplies the header, links,
        // menu variant and banners.
        UserInfoHttp.getInstance().doRefresh(mUI.getThis().getActivity(), SPUtils.get(BaseApps.getInstance(), "VID"), new IHttpListener() {
            @Override
            public void onSuccess(String response) {
                LoginResp resp = JSONObject.parseObject(response, LoginResp.class);
                mUI.showUserInfo(resp);
            }

            @Override
            public void onError(String error) {
                mUI.loadPresenterFail(error);
            }
        });
    }

    @Override
    public void loadFansNum() {
        UserInfoHttp.getInstance().doNum(mUI.getThis().getActivity(), "", new IHttpListener() {
            @Override
            public void onSuccess(String response) {
                FansNumResp resp = JSONObject.parseObject(response, FansNumResp.class);
                mUI.showFansNum(resp);
            }

            @Override
            public void onError(String error) {
                mUI.loadPresenterFail(error);
            }
        });
    }

    @Override
    public void loadFeedBack(FeedBackReq req) {
        UserInfoHttp.getInstance().doFeedBackList(mUI.getThis().getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String response) {
                // The parsed list and unread count decide whether the feedback icon and badge are
                // shown.
                FeedBackListResp resp = JSONObject.parseObject(response, FeedBackListResp.class);
                mUI.showFeedBack(resp);
            }

            @Override
            public void onError(String error) {
                mUI.loadPresenterFail(error);
            }
        });
    }

    @Override
    public void loadPoster() {
        // Requests posters only until one request completes. The flag is set on both success and
        // error, so later resumes skip the call.
        if (!SPUtils.getBoolean(BaseApps.getInstance(), "LOAD_POSTER")) {

            UserInfoHttp.getInstance().doPosterList(mUI.getThis().getActivity(), new IHttpListener() {
                @Override
                public void onSuccess(String response) {
                    SPUtils.putBoolean(BaseApps.getInstance(), "LOAD_POSTER", true);
                }

                @Override
                public void onError(String error) {
                    SPUtils.putBoolean(BaseApps.getInstance(), "LOAD_POSTER", true);
                }
            });
        }
    }
}
