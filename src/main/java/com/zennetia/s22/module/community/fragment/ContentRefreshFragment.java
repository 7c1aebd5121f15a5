/*
 * Refresh-list fragment whose initFragmentData restarts at page 1 for a given type. refreshData
 * copies the base class's pageNum and limit into a page and pageSize request. Instead of sending
 * that request, it reports a successful load of zero rows to the base class.
 */
package com.zennetia.s22.module.community.fragment;

import com.zennetia.s22.http.bean.base.BaseListReq;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ContentRefreshFragment extends RefreshLayoutFragment {

    // 按类别从第一页重新加载
    public void initFragmentData(int type) {
        // Resets to the first page before storing the type, so each type switch reloads from the
        // start.
        pageNum = 1;
        mType = type;
        refreshData();
    }

    private int mType;

    protected Items oldItems = new Items();
    private BaseListReq mReq = new BaseListReq();

    @Override
    protected void initEvent() {
        initContent();
    }

    @Override
    protected void refreshData() {
        mReq.setPage(String.valueOf(pageNum));
        mReq.setPageSize(String.valueOf(limit));
        refreshHttpData();
    }

    private void refreshHttpData() {
        loadDataSuccess(0);
    }

    private MultiTypeAdapter adapter;

    private void initContent() {
    }

    @Override
    protected boolean isEnableRefresh() {
        return true;
    }
}
