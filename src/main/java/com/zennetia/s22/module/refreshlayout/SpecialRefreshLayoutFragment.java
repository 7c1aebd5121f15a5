/*
 * Base list fragment: it inflates fragment_list_special, can add a subclass content view to
 * rl_main, and binds the list views. It then sets up a SmartRefreshLayout whose gestures change
 * pageNum and call the subclass's refreshData. The subclass reports results through
 * loadDataSuccess, loadDataFail or loadUpDataSuccess, which end the animation and decide whether
 * the footer may load again. On later pages that decision depends only on whether the page was
 * empty, not on limit. onCreateView runs addMain, then ButterKnife.bind, then initView, so
 * initRefreshLayout sees the bound mRefreshLayout.
 */
package com.zennetia.s22.module.refreshlayout;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public abstract class SpecialRefreshLayoutFragment extends Fragment implements IOnSingleClickListener {
    protected String BASE_TAG;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recycleView;
    @BindView(R.id.tv_msg)
    public TextView tvNoData;
    /**
     * Set only when getContentResId is nonzero, so it stays null for subclasses that keep the
     * default 0.
     */
    public RelativeLayout rlMain;
    public int pageNum = 1;
    /**
     * Read only on page 1, where a first page shorter than this marks the footer as done.
     */
    public int limit = 3;//每页数据条数
    public boolean loading = false;

    protected void initView(View rootView) {
        initRefreshLayout();
        initEvent();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_special, container, false);
        addMain(rootView);
        BASE_TAG = this.getClass().getSimpleName();
        ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    protected void addMain(View rootView) {
        // A nonzero resource is inflated with no parent and added at full width and wrapped
        // height; with 0 the layout stays as inflated.
        if (0 != getContentResId()) {
            rlMain = rootView.findViewById(R.id.rl_main);
            View main = getLayoutInflater().inflate(getContentResId(), null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlMain.addView(main, layoutParams);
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
        // Load-more happens only when the footer is pulled; subclasses choose which gestures exist
        // through isLoadDataDown and isEnableRefresh.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(isLoadDataDown());
        mRefreshLayout.setEnableRefresh(isEnableRefresh());
        // In the default mode, load-more moves to the next page (2 becomes 3) and pull-down
        // returns to 1; isLoadDataDown false swaps the two.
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
     * For paging driven by pull-down: a result of 0 items marks the end and disables refresh, so
     * no more pages are requested.
     */
    protected void loadUpDataSuccess(int size) {
        if (size > 0) {
            mRefreshLayout.finishRefresh(true);
        } else {
            mRefreshLayout.finishRefreshWithNoMoreData();
            mRefreshLayout.setEnableRefresh(false);
        }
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
        // First page: for example, with limit 3 and size 0 the message view is shown, the refresh
        // ends and the footer is marked done.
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
            if (size > 0) {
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
            mRefreshLayout.finishLoadMore(false);
            // Rolls back the increment from onLoadMore, so a failed page 4 is asked for again on
            // the next pull.
            pageNum--;
        }
    }
}
