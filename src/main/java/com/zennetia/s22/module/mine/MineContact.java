/*
 * Groups the presenter and view contracts for one screen. The presenter loads counts, user info
 * and feedback, and the view receives each result or a failure message.
 */
package com.zennetia.s22.module.mine;

import com.zennetia.s22.http.bean.entity.FansNumResp;
import com.zennetia.s22.http.bean.entity.FeedBackListResp;
import com.zennetia.s22.http.bean.entity.FeedBackReq;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.module.mvc.base.IBasePresenter;
import com.zennetia.s22.module.mvc.base.IBaseView;
import com.zennetia.s22.ui.base.BaseFragment;

public class MineContact {
    interface FatherPresenter extends IBasePresenter {
        void loadFansNum();//拉取粉丝与关注数 和 好友数

        void loadPoster();//拉取

        void loadUserInfo();//拉取用户信息

        void loadFeedBack(FeedBackReq feedBackReq);
    }

    interface FatherUi extends IBaseView<FatherPresenter> {

        BaseFragment getThis();

        void showFansNum(FansNumResp fansNumResp);

        /**
         * A single failure callback serves every presenter load and carries only a message, so the
         * view cannot tell which load failed.
         */
        void loadPresenterFail(String msg);

        void showUserInfo(LoginResp loginResp);

        void showFeedBack(FeedBackListResp feedBackListResp);
    }
}
