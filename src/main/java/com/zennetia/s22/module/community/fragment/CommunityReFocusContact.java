/*
 * Declares the presenter and view interfaces linking a data-loading presenter with a
 * CommunityReFocusFragment view, which receives either a BaseResp result or an error message.
 */
package com.zennetia.s22.module.community.fragment;

import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.module.mvc.base.IBasePresenter;
import com.zennetia.s22.module.mvc.base.IBaseView;

public class CommunityReFocusContact {
    interface FatherPresenter extends IBasePresenter {
        void loadData();
    }

    interface FatherUi extends IBaseView<FatherPresenter> {
        CommunityReFocusFragment getThis();

        void showPresenterData(BaseResp data);

        void loadPresenterFail(String msg);

    }
}
