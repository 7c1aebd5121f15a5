/*
 * Shows friend requests that the user has already agreed to, as read-only rows with an agreed
 * label in place of the action buttons. onResume empties mList, which is the adapter's own data
 * list, and reloads page 1. Downward scrolls that reach the end request the next page, and each
 * reply's u_list is appended. Every request is a new FriendListReq with page size 20 and type "1".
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

public class AgreeHistoryFragment extends RefreshLayoutFragment {
    private FriendListReq req = new FriendListReq();
    private LinearLayoutManager mLinearLayoutManager;
    private BaseQuickAdapter<FriendHistoryResp.UListDTO, BaseViewHolder> adapter;
    private List<FriendHistoryResp.UListDTO> mList = new ArrayList<>();

    public static AgreeHistoryFragment newInstance() {
        AgreeHistoryFragment fragment = new AgreeHistoryFragment();
        return fragment;
    }

    @Override
    protected void initEvent() {
        initRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before the reload keeps page 1 from being appended on top of the old rows. The
        // adapter must already exist from initEvent.
        mList.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        refreshData();
    }

    private void initRv() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        adapter = new BaseQuickAdapter<FriendHistoryResp.UListDTO, BaseViewHolder>(R.layout.item_add_friend, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final FriendHistoryResp.UListDTO item) {
                helper.setText(R.id.tv, item.getName());
                ImageView imageView = helper.getView(R.id.iv);
                if (item.getAvatar() != null && !TextUtils.isEmpty(item.getAvatar())) {
                    new GlideUtils().displayCircleImage(AgreeHistoryFragment.this.getContext(), item.getAvatar(), imageView);
                } else {
                    Glide.with(imageView).clear(imageView);
                    imageView.setImageDrawable(null);
                }
                // The label is shown and both buttons hidden on every bind, so any recycled holder
                // ends up in the read-only state.
                helper.getView(R.id.tv_history).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_disagree).setVisibility(View.GONE);
                helper.getView(R.id.tv_agree).setVisibility(View.GONE);
                helper.setText(R.id.tv_history,"已同意");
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
                // Only downward scrolls test for the end of the list.
                if (dy > 0) {
                    loadMoreRecycleView();
                }
            }
        });
    }

    /**
     * 到达底部加载更多
     */
    public void loadMoreRecycleView() {
        //可视的item条目个数
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        //该方法获取共有多少条目
        int totalItemCount = mLinearLayoutManager.getItemCount();
        //第一个可见view的位置
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Example: with 40 rows loaded, first visible position 33 and 7 rows on screen, 7 + 33 >=
        // 40, so pageNum goes from 2 to 3 and page 3 is fetched. The loading flag stops the same
        // scroll burst from requesting again.
        if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
            loading = true;
            pageNum = pageNum + 1;
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        req = new FriendListReq();
        req.setPage(String.valueOf(pageNum));
        req.setLimit("20");
        // The type is fixed at "1" here and does not depend on any field of the fragment.
        req.setType("1");
        setLimit(20);
        initData();
    }

    private void initData() {
        ChatHttp.getInstance().doFriendHistory(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                FriendHistoryResp mResp = JSONObject.parseObject(msg, FriendHistoryResp.class);
                adapter.addData(mResp.getU_list());
                // The count reported to the base class is this page's size, for example 20 for a
                // full page or fewer for the last one.
                loadDataSuccess(mResp.getU_list().size());
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
                loadDataFail();
            }
        });
    }
}
