/*
 * Abstract base for paged list fragments in the chat detail screen. onCreateView inflates the list
 * layout and can add a subclass content layout into rl_main. It then binds the views, sets up the
 * SmartRefreshLayout and calls the subclass's initEvent. Pull-down and pull-up change pageNum and
 * call refreshData, and the subclass reports back through loadDataSuccess, loadUpDataSuccess or
 * loadDataFail. Those methods end the gesture, toggle the empty message and mark the last page.
 */
package com.zennetia.s22.module.chatdetail.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public abstract class ChatDetailRefreshLayoutFragment extends Fragment implements IOnSingleClickListener {


    @BindView(R.id.tv_msg)
    public TextView tvNoData;
    @BindView(R.id.recycler_view)
    public RecyclerView recycleView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.contentLayout)
    public LinearLayout contentLayout;
    @BindView(R.id.iv_group_sign)
    public ImageView ivGroupSign;
    @BindView(R.id.ll_list)
    public LinearLayout llList;
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;
    @BindView(R.id.iv_loading)
    public ImageView ivLoading;


    /**
     * Set only when getContentResId returns a non-zero layout; otherwise it stays null.
     */
    public RelativeLayout rlMain;
    /**
     * 标识Tag ==> 类名.class.getSimpleName()
     */
    protected String BASE_TAG;
    /**
     * 第几页
     */
    public int pageNum = 1;
    /**
     * 每页条数
     */
    public int limit = 3;

    /**
     * The refresh layout is configured before initEvent, so listeners and footer exist before the
     * first load.
     */
    protected void initView(View view) {
        initRefreshLayout();
        initEvent();
    }

    public void setLimit(int limit){
        this.limit = limit;
    }

    /**
     * 初始化数据
     */
    protected abstract void initEvent();

    /**
     * 刷新数据
     */
    protected abstract void refreshData();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        view = inflater.inflate(R.layout.fragment_list_chat_detail, container, false);
        // addMain runs before bind, so views in the added content layout are already in the tree
        // when ids are looked up.
        addMain(view);
        BASE_TAG = getClass().getSimpleName();
        // bind must come before initView, since initRefreshLayout and subclass code use the bound
        // fields.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    protected void addMain(View view) {
        if (getContentResId() != 0) {

            rlMain = view.findViewById(R.id.rl_main);

            // The content is inflated without a parent, so its root layout params are replaced by
            // full width and wrap-content height.
            View inflate = getLayoutInflater()
                    .inflate(getContentResId(), null);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            rlMain.addView(inflate, layoutParams);

        }


    }

    protected int getContentResId() {
        return 0;
    }


    /**
     * When true, load-more moves to the next page and pull-down returns to page 1; when false, the
     * two are swapped and pull-down fetches the next page.
     */
    protected boolean isLoadDataDown() {
        return true;
    }


    @Override
    public void onSingleClick(View view) {

    }

    /**
     * 显示提示
     */
    public void showToast(Activity activity, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.show(activity, msg, 0);
    }


    /**
     * 是否启用下拉刷新
     */
    protected boolean isEnableRefresh() {
        // Pull-down is off unless a subclass returns true.
        return false;
    }

    /**
     * 初始化刷新布局
     */
    protected void initRefreshLayout() {

        mRefreshLayout.setRefreshHeader(new TClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Auto load-more is off, so the next page loads only on an explicit pull-up.
        mRefreshLayout.setEnableAutoLoadMore(false);
        //设置上拉加载可用
        mRefreshLayout.setEnableLoadMore(isLoadDataDown());
        mRefreshLayout.setEnableRefresh(isEnableRefresh());
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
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
            public void onRefresh(RefreshLayout refreshlayout) {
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
     * Ends a pull-down that fetched more rows, and with zero rows it marks no more data and shows
     * a toast.
     */
    protected void loadUpDataSuccess(int size) {
        llLoading.setVisibility(View.GONE);
        if (size > 0) {
            mRefreshLayout.finishRefresh(true);
        } else {
            mRefreshLayout.finishRefreshWithNoMoreData();

            showToast(getActivity(), "没有聊天记录了");
        }
    }

    /**
     * 拉取数据成功
     */
    protected void loadDataSuccess(int size) {
        // 1 是第一页
        if (1 == pageNum) {
            // Page 1 case: with limit 10, 4 rows hide the empty message and stop load-more, 10
            // rows keep it on, and 0 rows show "没有更多了".
            mRefreshLayout.finishRefresh(true);
            if (size > 0) {
                tvNoData.setVisibility(View.GONE);
            } else {
                tvNoData.setText("没有更多了");
                tvNoData.setVisibility(View.VISIBLE);
            }

            // 判断最后一页
            if (size < limit) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }

        } else {
            // Later pages stop load-more only when a page returns no rows, so a short page still
            // allows one more pull-up that then comes back empty.
            if (size > 0) {
                mRefreshLayout.finishLoadMore(true);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

    }

    /**
     * 拉取数据失败
     */
    protected void loadDataFail() {
        // The gesture is finished as failed according to the page, and pageNum keeps its value.
        llLoading.setVisibility(View.GONE);
        if (1 == pageNum) {
            mRefreshLayout.finishRefresh(false);
        } else {
            mRefreshLayout.finishLoadMore(false);
        }
    }

}
