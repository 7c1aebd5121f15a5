/*
 * Holds the two contracts of the headlines screen: a presenter that can load data, and a view that
 * exposes its fragment and receives either a response or an error message.
 */
package com.zennetia.s22.module.mvc;

import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.module.mvc.base.IBasePresenter;
import com.zennetia.s22.module.mvc.base.IBaseView;

public class HeadlinesContact {

    interface FatherPresenter extends IBasePresenter {
        void loadData();
    }

    interface FatherUi extends IBaseView<FatherPresenter> {

        HeadlinesFragment getThis();

        void showPresenterData(BaseResp bean);

        void loadPresenterFail(String msg);

    }

}
