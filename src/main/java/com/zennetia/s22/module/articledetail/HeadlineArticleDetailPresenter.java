/*
 * Turns each article detail action into an HTTP request and hands the parsed result back to the
 * screen. Every method follows the same path: it calls a singleton HTTP helper with the activity
 * from getThis, parses the success string into a response bean with fastjson, and passes the bean
 * to the matching show method. Any error string goes to loadPresenterFail. The methods keep no
 * state of their own beyond mUI, so they can be called in any order.
 */
package com.zennetia.s22.module.articledetail;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.entity.HeadlinesBean;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.GoodReq;
import com.zennetia.s22.http.bean.entity.HArticleDetailResp;
import com.zennetia.s22.http.bean.entity.HGoodRecommendResp;
import com.zennetia.s22.http.bean.entity.HeadlineArticleReq;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.net.BrandHttp;
import com.zennetia.s22.http.bean.net.ChatDetailHttp;
import com.zennetia.s22.http.bean.net.HArticleDetailHttp;
import com.zennetia.s22.http.bean.net.HonorHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;

public class HeadlineArticleDetailPresenter implements HeadlineArticleDetailContact.FatherPresenter {

  private HeadlineArticleDetailContact.FatherUi mUI;

  public HeadlineArticleDetailPresenter(HeadlineArticleDetailContact.FatherUi mUI) {
    this.mUI = mUI;
    // Registers itself with the view during construction, so creating the presenter is all the
    // wiring needed.
    mUI.setPresenter(this);
  }

  @Override
  public void loadArticleData(String id) {
  HArticleDetailHttp.getInstance().doDetail(mUI.getThis(), id, new IHttpListener() {
      @Override
      public void onSuccess(String s) {
        HArticleDetailResp bean = JSONObject.parseObject(s, HArticleDetailResp.class);
        mUI.showArticleData(bean);
      }

      @Override
      public void onError(String s) {
        mUI.loadPresenterFail(s);
      }
    });
  }

  @Override
  public void loadGoodsList(GoodReq req) {
    HArticleDetailHttp.getInstance().doGoodList(mUI.getThis(), req, new IHttpListener() {
      @Override
      public void onSuccess(String s) {
        HGoodRecommendResp bean = JSONObject.parseObject(s, HGoodRecommendResp.class);
        mUI.showGoodsList(bean);
      }

      @Override
      public void onError(String s) {
        mUI.loadPresenterFail(s);
      }
    });
  }

  @Override
  public void loadArticleRecommendList() {
    // Always sends the fixed values 1 and 3 as strings, so this list never pages; only the list
    // inside HeadlinesBean reaches the view.
    BrandHttp.getInstance().doRecommend(mUI.getThis(), new HeadlineArticleReq(String.valueOf(1), String.valueOf(3)), new IHttpListener() {
      @Override
      public void onSuccess(String s) {
        HeadlinesBean bean = JSONObject.parseObject(s, HeadlinesBean.class);
        mUI.showArticleRecommendList(bean.getList());
      }

      @Override
      public void onError(String s) {
        mUI.loadPresenterFail(s);
      }
    });
  }

  @Override
  public void loadUserInfoData(String v_id) {
    UserInfoHttp.getInstance().doRefresh(mUI.getThis(), v_id, new IHttpListener() {
      @Override
      public void onSuccess(String s) {
        LoginResp loginResp = JSONObject.parseObject(s, LoginResp.class);
        mUI.showUserInfoData(loginResp);
      }

      @Override
      public void onError(String s) {
        mUI.loadPresenterFail(s);
      }
    });
  }

  @Override
  public void doSendShareArticle(ChatDetailListReq req) {
    ChatDetailHttp.getInstance().doSendMsg(mUI.getThis(), req, new IHttpListener() {
      @Override
      public void onSuccess(String s) {
        // The response body is not read; the view gets back the same request it sent.
        mUI.showShareSuccess(req);
      }

      @Override
      public void onError(String s) {
        mUI.loadPresenterFail(s);
      }
    });
  }

  @Override
  public void doTask(String v_id) {
    // Both callbacks are empty, so the view is never told whether the task call succeeded or
    // failed.
    HonorHttp.getInstance().doTask(mUI.getThis(), v_id, new IHttpListener() {
      @Override
      public void onSuccess(String s) {

      }

      @Override
      public void onError(String s) {

      }
    });
  }
}
