/*
 * Loads the headline categories for the stored VID through HeadlinesHttp. It hands the parsed
 * NavListResp to the view, or the error message to loadPresenterFail. The constructor registers
 * itself with the view through setPresenter, so creating it is enough to connect both sides.
 */
package com.zennetia.s22.module.headlines;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.NavListResp;
import com.zennetia.s22.http.bean.net.HeadlinesHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

public class HeadlinesPresenter implements HeadlinesContact.FatherPresenter {

    private HeadlinesContact.FatherUi mUI;

    public HeadlinesPresenter(HeadlinesContact.FatherUi UI) {

        mUI = UI;
        mUI.setPresenter(this);
    }

    @Override
    public void loadNavData() {

        lg.e("HeadlinesFragment", "loadNavData" + SPUtils.get(BaseApps.getInstance(), "VID"));
        // 获取顶部导航栏数据
        HeadlinesHttp.getInstance().doNav(mUI.getThis().getActivity(), SPUtils.get(BaseApps.getInstance(), "VID"), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                NavListResp resp = JSONObject.parseObject(msg, NavListResp.class);
                mUI.showPNavData(resp);
            }

            @Override
            public void onError(String msg) {
                mUI.loadPresenterFail(msg);
            }

        });
    }


}
