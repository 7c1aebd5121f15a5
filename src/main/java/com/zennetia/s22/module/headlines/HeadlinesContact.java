/*
 * Pairs the headlines screen with its presenter. The presenter loads navigation categories and
 * reports back through showPNavData on success or loadPresenterFail with a message.
 */
package com.zennetia.s22.module.headlines;

import com.zennetia.s22.http.bean.entity.NavListResp;
import com.zennetia.s22.module.mvc.base.IBasePresenter;
import com.zennetia.s22.module.mvc.base.IBaseView;

public class HeadlinesContact {

    interface FatherUi extends IBaseView<FatherPresenter> {

        HeadlinesFragment getThis();

        void showPNavData(NavListResp bean);

        void loadPresenterFail(String msg);
    }

    interface FatherPresenter extends IBasePresenter {
        void loadNavData();
    }


}
