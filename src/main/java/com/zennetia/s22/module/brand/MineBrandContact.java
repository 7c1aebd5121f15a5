/*
 * Declares the presenter and view contracts for the brand card screen. The presenter loads
 * recommendations, brand info and fan counts, changes focus and sends cards. The view side has a
 * show method named to match each request, plus loadPresenterFail taking a message and getThis
 * returning the fragment.
 */
package com.zennetia.s22.module.brand;

import com.zennetia.s22.http.bean.entity.FansNumResp;
import com.zennetia.s22.http.bean.entity.FocusChangeReq;
import com.zennetia.s22.http.bean.entity.MineBrandResp;
import com.zennetia.s22.http.bean.entity.SendDeliveryCardReq;
import com.zennetia.s22.http.bean.entity.item.HeadlinesItem;
import com.zennetia.s22.module.mvc.base.IBasePresenter;
import com.zennetia.s22.module.mvc.base.IBaseView;
import com.zennetia.s22.ui.base.BaseFragment;

import java.util.List;

public class MineBrandContact {

    /**
     * These nested interfaces have no access modifier, so they are package-private and only
     * classes in this package can implement them.
     */
    interface FatherPresenter extends IBasePresenter {
        void loadRecommendList();

        void changeFocus(FocusChangeReq req);

        void loadBrandInfo(String vid);

        void loadFansNum(String vid);

        void sendCard(SendDeliveryCardReq req);
    }

    interface FatherUi extends IBaseView<FatherPresenter> {
        BaseFragment getThis();

        void loadPresenterFail(String msg);

        void showRecommendList(List<HeadlinesItem> resp);

        void showFocusSuccess(String msg);

        void showBrandInfo(MineBrandResp resp);

        void showFansNum(FansNumResp resp);

        void showCardSuccess(String msg);
    }
}
