/*
 * Paged list of people who can be invited to a group, each with a tick box. The group id comes in
 * as a fragment argument and goes into one request object reused for every page. Each page is
 * fetched through GroupHttp and its rows are appended to the adapter, and the next page is
 * requested when a downward scroll reaches the end. Tapping a row flips a choose flag stored on
 * the row object itself, refreshView sets that flag on every row at once, and getChooseData hands
 * the rows to the host.
 */
package com.zennetia.s22.module.group.fragment;

import android.os.Bundle;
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
import com.zennetia.s22.entity.FriendGroupListReq;
import com.zennetia.s22.http.bean.entity.InviteFriendListResp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupInviteFriendFragment extends RefreshLayoutFragment {
    private BaseQuickAdapter<InviteFriendListResp.UListDTO, BaseViewHolder> adapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Paging request; onCreate sets the group id, and each refreshData sets the page number and
     * limit before the call.
     */
    private FriendGroupListReq req = new FriendGroupListReq();
    private List<InviteFriendListResp.UListDTO> mList = new ArrayList<>();
    private String mGroupId;
    /**
     * Adapter position of the row most recently switched on; switching a row off leaves it
     * unchanged.
     */
    private int mChoosePosition = -1;

    public static GroupInviteFriendFragment newInstance(String s) {
        GroupInviteFriendFragment fragment = new GroupInviteFriendFragment();
        Bundle args = new Bundle();
        args.putString("textShareStr", s);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "textShareStr" argument carries the group id here, as set by newInstance.
        mGroupId = getArguments().getString("textShareStr");
        req = new FriendGroupListReq();
        req.setGroup_id(mGroupId);

    }

    @Override
    protected void initEvent() {
        initRv();
        refreshData();
    }

    /**
     * Returns every loaded row, chosen or not; the selection is the rows whose isChoose is true.
     */
    public List<InviteFriendListResp.UListDTO> getChooseData() {
        return adapter.getData();
    }

    private void initRv() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        adapter = new BaseQuickAdapter<InviteFriendListResp.UListDTO, BaseViewHolder>(R.layout.item_group_invite_friend, mList) {
            @Override
            protected void convert(BaseViewHolder holder, InviteFriendListResp.UListDTO o) {
                holder.setText(R.id.tv, o.getName());
                ImageView iv = holder.getView(R.id.iv);
                // Rows are recycled, so an empty avatar cancels any Glide load and clears the
                // drawable rather than leaving another person's picture in the view.
                if (o.getAvatar() != null && !TextUtils.isEmpty(o.getAvatar())) {
                    new GlideUtils().displayRoundImage(o.getAvatar(), iv, 5);
                } else {
                    Glide.with(iv).clear(iv);
                    iv.setImageDrawable(null);
                }
                ImageView ivCb = holder.getView(R.id.iv_cb);
                if (o.isChoose()) {
                    ivCb.setImageResource(R.mipmap.ic_l_checked);

                } else {
                    ivCb.setImageResource(R.mipmap.ic_l_unchecked);

                }

                holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is stored on the bound item, so the choice stays with the data
                        // when the row is rebound or scrolled away.
                        o.setChoose(!o.isChoose());
                        if (o.isChoose()) {
                            // Switching a row on also notifies the adapter with the item as
                            // payload so it rebinds; switching it off only swaps the icon in
                            // place.
                            mChoosePosition = holder.getAdapterPosition();
                            adapter.notifyItemChanged(mChoosePosition, o);
                            ivCb.setImageResource(R.mipmap.ic_l_checked);
                        } else {
                            ivCb.setImageResource(R.mipmap.ic_l_unchecked);
                        }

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
                // Only downward scrolls (positive dy) can trigger the next page.
                if (dy > 0) {
                    loadMoreRecycleView();
                }
            }
        });
    }


    public void loadMoreRecycleView() {
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int mFirstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Loads more once the last visible row reaches the end, e.g. 20 rows, first visible at 14
        // and 6 on screen gives 20 >= 20; the loading check stops a second request while one is
        // running.
        if (!loading && (visibleItemCount + mFirstVisibleItemPosition) >= totalItemCount) {
            // Set before the request so further scroll events during it do not bump pageNum again.
            loading = true;
            pageNum++;
            refreshData();
        }

    }

    @Override
    protected void refreshData() {
        // Page number and a fixed size of 20 go into the request, and setLimit hands the same size
        // to the base class.
        req.setPage(String.valueOf(pageNum));
        req.setLimit("20");
        setLimit(20);

        initData();
    }

    private void initData() {
        GroupHttp.getInstance().doMyGroupNoFriend(getActivity(),
                req,
                new IHttpListener() {
                    @Override
                    public void onSuccess(String o) {
                        InviteFriendListResp resp = JSONObject.parseObject(o, InviteFriendListResp.class);
                        // Every page, the first included, is appended; nothing in this fragment
                        // clears the rows before adding.
                        adapter.addData(resp.getU_list());
                        loadDataSuccess(resp.getU_list().size());


                    }

                    @Override
                    public void onError(String error) {
                        showToast(getActivity(), error);
                        // On failure the rows already shown stay in place and only the base class
                        // is told the load failed.
                        loadDataFail();
                    }
                });
    }

    /**
     * 刷新所有条目的选中状态
     */
    public void refreshView(boolean b) {
        // The same row objects are reused, so flags change in place; handing a new list to
        // setNewData rebinds every row. With nothing loaded the adapter is left untouched.
        List<InviteFriendListResp.UListDTO> oldList = adapter.getData();
        List<InviteFriendListResp.UListDTO> list = new ArrayList<>();
        if (oldList.size() > 0) {
            for (int i = 0; i < oldList.size(); i++) {
                InviteFriendListResp.UListDTO dto = oldList.get(i);
                dto.setChoose(b);
                list.add(dto);
            }
            adapter.setNewData(list);
        }
    }
}
