/*
 * Fetches task details over HTTP for the task fragment, parses the JSON reply into a TaskResp and
 * hands either the result or the error message back to the view.
 */
package com.zennetia.s22.module.task.fragment;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.http.bean.entity.TaskReq;
import com.zennetia.s22.http.bean.entity.TaskResp;
import com.zennetia.s22.http.bean.net.HonorHttp;
import com.zennetia.s22.listener.IHttpListener;

public class TaskPresenter implements TaskContact.FatherPresenter {

  private TaskContact.FatherUi mUI;

  /**
   * Registers itself with the view so the view can call loadData later.
   */
  public TaskPresenter(TaskContact.FatherUi ui) {
    mUI = ui;
    mUI.setPresenter(this);
  }

  @Override
  public void loadData() {

  }

  @Override
  public void loadData(TaskReq req) {
    // The fragment reuses one TaskReq, so the mode this answer is for is taken now.
    final String mode = req.getMode();
    // The answer comes back later through this listener, not as a return value.
    HonorHttp.getInstance().doTaskDetail(mUI.getThis().getActivity(), req, new IHttpListener() {
      @Override
      public void onSuccess(String result) {
        TaskResp entity = JSONObject.parseObject(result, TaskResp.class);
        mUI.showTaskDetail(mode, entity);
      }

      @Override
      public void onError(String errMsg) {
        // The raw error text goes straight to the view.
        mUI.loadPresenterFail(errMsg);
      }
    });
  }
}
