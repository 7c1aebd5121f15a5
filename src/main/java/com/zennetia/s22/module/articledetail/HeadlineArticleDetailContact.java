/*
 * Pairs the two interfaces of the article detail screen. The view calls FatherPresenter to start
 * loads and actions, and the presenter answers through FatherUi's show methods or through
 * loadPresenterFail.
 */
package com.zennetia.s22.module.articledetail;

import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.GoodReq;
import com.zennetia.s22.http.bean.entity.HArticleDetailResp;
import com.zennetia.s22.http.bean.entity.HGoodRecommendResp;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.item.HeadlinesItem;
import com.zennetia.s22.module.mvc.base.IBasePresenter;
import com.zennetia.s22.module.mvc.base.IBaseView;

import java.util.List;

public class HeadlineArticleDetailContact {

  interface FatherPresenter extends IBasePresenter {
    void loadArticleData(String id);
    void loadGoodsList(GoodReq req);
    void loadArticleRecommendList();
    void loadUserInfoData(String token);
    void doSendShareArticle(ChatDetailListReq req);
    void doTask(String vid);
  }

  interface FatherUi extends IBaseView<FatherPresenter> {
    /**
     * Returns the activity that the presenter passes as context to every HTTP call.
     */
    HeadlineArticleDetailActivity getThis();
    /**
     * Receives the error message of any failed request.
     */
    void loadPresenterFail(String message);
    void showArticleData(HArticleDetailResp bean);
    void showGoodsList(HGoodRecommendResp bean);
    void showArticleRecommendList(List<HeadlinesItem> bean);
    void showUserInfoData(LoginResp loginResp);
    void showShareSuccess(ChatDetailListReq req);
  }
}
