/*
 * Base list fragment: it inflates fragment_list, can place a subclass content view in rl_main, and
 * binds the list views. It then sets up a SmartRefreshLayout whose pull-down and load-more
 * gestures change pageNum and call the subclass's refreshData. The subclass reports back through
 * loadDataSuccess, loadDataFail or loadUpDataSuccess. These end the gesture animation and compare
 * the returned size with limit to decide whether more pages exist. onCreateView must run addMain,
 * then ButterKnife.bind, then initView, because initRefreshLayout uses the bound mRefreshLayout.
 */
package com.zennetia.s22.module.refreshlayout;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zennetia.s22.R;
import com.zennetia.s22.module.refreshlayout.base.TClassicsHeader;
import com.zennetia.s22.ui.base.listener.IOnSingleClickListener;
import com.zennetia.s22.util.base.ToastUtils;

/**
 * 下拉刷新
 */
public abstract class RefreshLayoutFragment extends Fragment implements IOnSingleClickListener {
    protected String BASE_TAG;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recycleView;
    @BindView(R.id.tv_msg)
    public TextView tvNoData;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    public RelativeLayout rlMain;
    /**
     * Page to request next, starting at 1; the gesture listeners change it before refreshData
     * runs, and loadDataFail rolls it back.
     */
    public int pageNum = 1;
    public int limit = 3;//每页数据条数
    public boolean loading = false;

    protected void initView(View rootView) {
        initRefreshLayout();
        initEvent();
    }

    /**
     * Page size used to spot the last page; it must match the count refreshData requests, or a
     * full page will look like the end.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        addMain(rootView);
        BASE_TAG = this.getClass().getSimpleName();
        ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    protected void addMain(View rootView) {
        rlMain = rootView.findViewById(R.id.rl_main);
        // The default resource 0 hides rl_main; otherwise the view is inflated with no parent and
        // added at full width and wrapped height.
        if (0 != getContentResId()) {
            rlMain.setVisibility(View.VISIBLE);
            View main = getLayoutInflater().inflate(getContentResId(), null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlMain.addView(main, layoutParams);
        } else {
            rlMain.setVisibility(View.GONE);
        }
    }

    protected abstract void initEvent();

    protected int getContentResId() {
        return 0;
    }

    @Override
    public void onSingleClick(View v) {

    }

    public void showToast(Activity context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
    }

    protected void initRefreshLayout() {
        mRefreshLayout.setRefreshHeader(new TClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // The footer loads only when pulled; refresh is off unless a subclass enables it.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(isLoadDataDown());
        mRefreshLayout.setEnableRefresh(isEnableRefresh());
        // With isLoadDataDown true, load-more asks for the next page (2 becomes 3) and pull-down
        // restarts at 1; a subclass returning false swaps these roles.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (isLoadDataDown()) {
                    pageNum++;
                } else {
                    pageNum = 1;
                }
                refreshData();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (isLoadDataDown()) {
                    pageNum = 1;
                } else {
                    pageNum++;
                }
                refreshData();

            }
        });

    }

    /**
     * Used when paging runs through pull-down: an empty result marks no more data and turns
     * refresh off, so no further page is asked for.
     */
    protected void loadUpDataSuccess(int size) {
        if (size > 0) {
            mRefreshLayout.finishRefresh(true);
        } else {
            mRefreshLayout.finishRefreshWithNoMoreData();
            mRefreshLayout.setEnableRefresh(false);
        }
    }

    protected void setContainerBg() {
        llContainer.setBackground(null);
    }

    protected void showLoading() {
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("加载中");
    }

    protected void dismissLoading() {
        tvNoData.setVisibility(View.GONE);
    }

    protected void loadDataSuccess(int size) {
        loading = false;
        // Page 1 comes from a refresh. For example, with limit 3 and size 2 the message is hidden,
        // the refresh ends, and the footer is marked as having no more data.
        if (1 == pageNum) {
//第一次加载数据
            mRefreshLayout.finishRefresh(true);//成功刷新后要调用此方法，否则无法继续监听到刷新动作
            if (size > 0) {
//请求网络成功
                tvNoData.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
            if (size < limit) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
//非第一次加载数据
            if (size == limit) {//网络没请求完全，可继续请求
                mRefreshLayout.finishLoadMore(true);
            } else {
//网络请求完全
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

    }

    protected boolean isEnableRefresh() {
        return false;
    }

    protected boolean isLoadDataDown() {
        return true;
    }

    protected abstract void refreshData();

    protected void loadDataFail() {
        loading = false;
        if (1 == pageNum) {
            mRefreshLayout.finishRefresh(false);
        } else {
            // Undoes the increment from onLoadMore so the retry asks for the same page; a failed
            // page 3 leaves pageNum at 2.
            pageNum--;
            mRefreshLayout.finishLoadMore(false);
        }
    }
}
