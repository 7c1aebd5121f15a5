/*
 * Shows a paged, read-only list of friend-request history entries fetched with request type "2".
 * Each row is labelled 已拒绝 and its accept and decline buttons are hidden. initRv wires the adapter
 * to mList and adds a scroll listener. onResume resets to page 1, and scrolling down to the end
 * raises pageNum and calls refreshData. refreshData builds a fresh FriendListReq, and initData
 * sends it, appends each returned page to mList through the adapter, and reports the page size or
 * the failure back to the RefreshLayoutFragment base.
 */
package com.zennetia.s22.module.addressboxnew.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.FriendHistoryResp;
import com.zennetia.s22.http.bean.entity.FriendListReq;
import com.zennetia.s22.http.bean.net.ChatHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已拒绝的添加记录页面
 *
 */
public class RefuseHistoryFragment extends RefreshLayoutFragment {

    /**
     * Backed by mList itself, so addData in initData appends straight to that list and
     * notifyDataSetChanged in onResume reflects mList.clear().
     */
    private BaseQuickAdapter<FriendHistoryResp.UListDTO, BaseViewHolder> adapter;//已拒绝列表适配器
    /**
     * Replaced on every refreshData call, so no field carries over from one page request to the
     * next.
     */
    private FriendListReq req = new FriendListReq();
    private List<FriendHistoryResp.UListDTO> mList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;

    public static RefuseHistoryFragment newInstance() {
        return new RefuseHistoryFragment();
    }

    @Override
    protected void initEvent() {
        initRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        mList.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        refreshData();
    }

    //设置好友历史列表
    private void initRv() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        adapter = new BaseQuickAdapter<FriendHistoryResp.UListDTO, BaseViewHolder>(R.layout.item_add_friend, mList) {

            @Override
            protected void convert(BaseViewHolder helper, FriendHistoryResp.UListDTO item) {
                helper.setText(R.id.tv, item.getName());
                ImageView view = helper.getView(R.id.iv);
                // A recycled row may still hold the previous item's avatar, so the else branch
                // cancels any pending Glide load on the view and blanks the image.
                if (item.getAvatar() != null && !TextUtils.isEmpty(item.getAvatar())) {
                    GlideUtils glideUtils = new GlideUtils();
                    glideUtils.displayCircleImage(RefuseHistoryFragment.this.getContext(), item.getAvatar(), view);
                } else {
                    Glide.with(view).clear(view);
                    view.setImageDrawable(null);
                }
                // Every row in this list is already rejected, so the status text is shown and both
                // action buttons are hidden.
                helper.getView(R.id.tv_history).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_agree).setVisibility(View.GONE);
                helper.getView(R.id.tv_disagree).setVisibility(View.GONE);
                helper.setText(R.id.tv_history, "已拒绝");
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls, where dy is positive, can trigger loading the next page.
                if (dy > 0) {
                    loadMoreRecycleView();
                }
            }
        });
    }

    public void loadMoreRecycleView() {
        /*总的条目数量*/
        int totalItemCount = mLinearLayoutManager.getItemCount();
        /*第一个可见条目的位置*/
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        /*当前屏幕可见条目数量*/
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        // True once the last item is on screen: with 20 items, a first visible index of 12 and 8
        // visible rows, 20 <= 20 holds. Setting loading before the request stops later scroll
        // events from firing the same page load again; this class never clears the flag itself.
        if (!loading && totalItemCount <= visibleItemCount + firstVisibleItem) {
            loading = true;
            pageNum += 1;
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        req = new FriendListReq();
        req.setPage(String.valueOf(pageNum));
        // The page size of 20 goes both to the server and to the base class through setLimit, so
        // the two stay equal.
        req.setLimit("20");
        req.setType("2");
        setLimit(20);
        initData();
    }


    private void initData() {
        ChatHttp.getInstance().doFriendHistory(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String s) {
                FriendHistoryResp historyResp = JSONObject.parseObject(s, FriendHistoryResp.class);
                // Appends the new page after the earlier rows instead of replacing them, then
                // passes that page's item count to loadDataSuccess.
                adapter.addData(historyResp.getU_list());
                loadDataSuccess(historyResp.getU_list().size());
            }

            @Override
            public void onError(String s) {
                // The server's error string is shown as a toast before the base class is told the
                // load failed.
                showToast(getActivity(), s);
                loadDataFail();
            }
        });
    }

}
