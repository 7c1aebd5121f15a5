/*
 * Lists incoming friend requests page by page and lets the user accept or reject each one.
 * onResume clears the list and reloads page 1. refreshData builds a 20-item request for the
 * current pageNum, and initData appends the returned page to the adapter, whose data list is
 * mList. Scrolling down to the end raises pageNum and fetches the next page, guarded by the base
 * class's loading flag. Accepting or rejecting a request calls the server and, on success, removes
 * that row from the adapter.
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
import com.zennetia.s22.http.bean.entity.AddressAddFriendResp;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.entity.YmCodeReq;
import com.zennetia.s22.http.bean.net.ChatHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFriendFragment extends RefreshLayoutFragment {
    /**
     * Replaced with a fresh object in every refreshData call, so no fields carry over between page
     * requests.
     */
    private ChatListReq req = new ChatListReq();
    private LinearLayoutManager mLinearLayoutManager;
    private BaseQuickAdapter<AddressAddFriendResp.ListDTO, BaseViewHolder> adapter;
    /**
     * Handed to the adapter as its data list, so clearing it here also empties the adapter's
     * items.
     */
    private List<AddressAddFriendResp.ListDTO> mList = new ArrayList<>();

    public static AddFriendFragment newInstance() {
        AddFriendFragment fragment = new AddFriendFragment();
        return fragment;
    }

    @Override
    protected void initEvent() {
        initRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and notifying before the reload stops the previous visit's rows from staying on
        // screen under the fresh page 1. This relies on initEvent having already created the
        // adapter.
        mList.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        refreshData();
    }

    private void initRv() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        adapter = new BaseQuickAdapter<AddressAddFriendResp.ListDTO, BaseViewHolder>(R.layout.item_add_friend, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final AddressAddFriendResp.ListDTO item) {
                helper.setText(R.id.tv, item.getName());
                ImageView imageView = helper.getView(R.id.iv);
                // With no avatar, the pending Glide load and the drawable are both cleared so a
                // recycled row does not keep the previous user's picture.
                if (item.getUpic() != null && !TextUtils.isEmpty(item.getUpic())) {
                    new GlideUtils().displayCircleImage(AddFriendFragment.this.getContext(), item.getUpic(), imageView);
                } else {
                    Glide.with(imageView).clear(imageView);
                    imageView.setImageDrawable(null);
                }
                helper.getView(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAddFriendHttp(item, 1);
                    }
                });
                helper.getView(R.id.tv_disagree).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAddFriendHttp(item, 2);
                    }
                });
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
                // Only downward scrolls (positive dy) check for the end of the list.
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
        // Example: with 20 items, first visible position 14 and 6 rows on screen, 6 + 14 >= 20, so
        // pageNum becomes 2 and that page is requested. Setting loading first blocks later scroll
        // events from requesting again until the flag is cleared.
        if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
            loading = true;
            pageNum = pageNum + 1;
            refreshData();
        }
    }

    /**
     *
     * @param type 1 同意  2拒绝
     */
    private void doAddFriendHttp(final AddressAddFriendResp.ListDTO item, final int type) {
        // The vid and the action code are both sent as strings; for example, accepting vid 42
        // sends ("42", "1").
        ChatHttp.getInstance().doAddFriend(getActivity(), new YmCodeReq(String.valueOf(item.getVid()), String.valueOf(type)), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                if (1 == type) {
                    showToast(getActivity(), "添加成功");
                } else {
                    showToast(getActivity(), "拒绝成功");
                }
                // The row is found by matching vid against the adapter's current data rather than
                // by the position it was bound at.
                List<AddressAddFriendResp.ListDTO> mList = adapter.getData();
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getVid() == item.getVid()) {
                            adapter.remove(i);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
            }
        });
    }

    @Override
    protected void refreshData() {
        // The page comes from pageNum at call time, so callers set pageNum before calling this.
        req = new ChatListReq();
        req.setPage(String.valueOf(pageNum));
        req.setLimit("20");
        setLimit(20);
        initData();
    }

    private void initData() {
        ChatHttp.getInstance().doNewFriendList(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                // The page is appended with addData, not swapped in, which is why page 1 needs the
                // emptied list that onResume sets up. The page's size is then reported to the base
                // class.
                AddressAddFriendResp mResp = JSONObject.parseObject(msg, AddressAddFriendResp.class);
                adapter.addData(mResp.getList());
                loadDataSuccess(mResp.getList().size());
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
                loadDataFail();
            }
        });
    }
}
