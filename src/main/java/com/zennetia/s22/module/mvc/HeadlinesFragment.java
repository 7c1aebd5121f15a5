/*
 * The view side of the headlines contract, inflating a fixed layout and creating its presenter in
 * initView. The data and click callbacks have no body, so it displays nothing from the presenter.
 */
package com.zennetia.s22.module.mvc;

import android.content.Context;
import android.view.View;

import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.ui.base.BaseFragment;

public class HeadlinesFragment extends BaseFragment implements HeadlinesContact.FatherUi {

    private HeadlinesContact.FatherPresenter mPresenter;

    @Override
    protected void initView(View view) {
        // The presenter's constructor calls setPresenter with itself, so mPresenter is assigned
        // twice, both times to the same instance.
        mPresenter = new HeadlinesPresenter(this);
    }

    @Override
    protected void initData(Context context) {

    }
    @Override
    protected int getContentResId() {
        return R.layout.activity_test;
    }

    @Override
    public void onSingleClick(View v) {

    }

    @Override
    public HeadlinesFragment getThis() {
        return this;
    }

    @Override
    public void showPresenterData(BaseResp BaseResp) {

    }

    @Override
    public void loadPresenterFail(String msg) {

    }

    @Override
    public void setPresenter(HeadlinesContact.FatherPresenter presenter) {
        mPresenter = presenter;
    }
}
