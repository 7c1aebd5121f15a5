/*
 * Carries the brand page's five requests to BrandHttp and UserInfoHttp and hands the results back
 * to the FatherUi passed to its constructor. Each method uses the UI fragment's activity as
 * context, parses success JSON with fastjson when a typed result is needed, and routes every error
 * string to loadPresenterFail. The constructor registers the presenter with the UI through
 * setPresenter, so the UI gets its presenter as soon as this object exists.
 */
package com.zennetia.s22.module.brand;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.entity.HeadlinesBean;
import com.zennetia.s22.http.bean.entity.FansNumResp;
import com.zennetia.s22.http.bean.entity.FocusChangeReq;
import com.zennetia.s22.http.bean.entity.HeadlineArticleReq;
import com.zennetia.s22.http.bean.entity.MineBrandResp;
import com.zennetia.s22.http.bean.entity.SendDeliveryCardReq;
import com.zennetia.s22.http.bean.net.BrandHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;

public class MineBrandPresenter implements MineBrandContact.FatherPresenter {
    /**
     * The view this presenter reports to, set once in the constructor.
     */
    private MineBrandContact.FatherUi mUI;

    public MineBrandPresenter(MineBrandContact.FatherUi ui) {
        this.mUI = ui;
        mUI.setPresenter(this);
    }

    @Override
    public void loadBrandInfo(String OtherVid) {
        // The parsed MineBrandResp goes to showBrandInfo unchanged; that method handles a null
        // bean or null user info.
        BrandHttp.getInstance().doMineBrand(mUI.getThis().getActivity(), OtherVid, new IHttpListener() {
            @Override
            public void onSuccess(String json) {
                MineBrandResp bean = JSONObject.parseObject(json, MineBrandResp.class);
                mUI.showBrandInfo(bean);
            }

            @Override
            public void onError(String error) {
                mUI.loadPresenterFail(error);
            }
        });
    }

    @Override
    public void loadRecommendList() {
        // Asks for page 1 with three items per page and an empty first field.
        BrandHttp.getInstance().doRecommend(mUI.getThis().getActivity(), new HeadlineArticleReq("",
                String.valueOf(1),//第一页
                String.valueOf(3)),//每页三条数据
                new IHttpListener() {
                    @Override
                    public void onSuccess(String json) {
                        HeadlinesBean bean = JSONObject.parseObject(json, HeadlinesBean.class);
                        // The list is handed straight to the adapter through showRecommendList.
                        mUI.showRecommendList(bean.getList());
                    }

                    @Override
                    public void onError(String error) {
                        mUI.loadPresenterFail(error);
                    }
                });
    }

    @Override
    public void loadFansNum(String OtherVid) {
        UserInfoHttp.getInstance().doNum(mUI.getThis().getActivity(), OtherVid,
                new IHttpListener() {
                    @Override
                    public void onSuccess(String json) {
                        FansNumResp bean = JSONObject.parseObject(json, FansNumResp.class);
                        mUI.showFansNum(bean);
                    }

                    @Override
                    public void onError(String error) {
                        mUI.loadPresenterFail(error);
                    }
                });
    }

    @Override
    public void changeFocus(FocusChangeReq req) {
        UserInfoHttp.getInstance().doChangeFocus(mUI.getThis().getActivity(), req,
                new IHttpListener() {
                    @Override
                    public void onSuccess(String json) {
                        // The raw response text is used as the toast message, as it is in
                        // sendCard.
                        mUI.showFocusSuccess(json);
                    }

                    @Override
                    public void onError(String error) {
                        mUI.loadPresenterFail(error);
                    }
                });
    }

    @Override
    public void sendCard(SendDeliveryCardReq req) {
        // One call serves both deliver and save; the request's second value tells them apart.
        UserInfoHttp.getInstance().doSendCard(mUI.getThis().getActivity(), req,
                new IHttpListener() {
                    @Override
                    public void onSuccess(String json) {
                        mUI.showCardSuccess(json);
                    }

                    @Override
                    public void onError(String error) {
                        mUI.loadPresenterFail(error);
                    }
                });
    }
}
