/*
 * Groups the view and presenter contracts for the task screen: the view receives presenter results
 * or failures and exposes its TaskFragment, while the presenter loads data with or without a
 * TaskReq.
 */
package com.zennetia.s22.module.task.fragment;

import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.TaskReq;
import com.zennetia.s22.http.bean.entity.TaskResp;
import com.zennetia.s22.module.mvc.base.IBasePresenter;
import com.zennetia.s22.module.mvc.base.IBaseView;

public class TaskContact {
    interface FatherUi extends IBaseView<FatherPresenter> {
        void loadPresenterFail(String response);

        void showPresenterData(BaseResp resp);

        void showTaskDetail(String mode, TaskResp resp);

        TaskFragment getThis();

    }

    interface FatherPresenter extends IBasePresenter {
        void loadData();

        void loadData(TaskReq req);
    }
}
