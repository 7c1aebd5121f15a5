/*
 * Shows a ranking list loaded page by page, 20 entries per request. Each onResume clears the list,
 * returns to page 1 and reloads. On page 1 the first three entries are left out of this list and
 * the whole page is passed to HonorRankActivity. Later pages are numbered from their page offset.
 * loadMoreRecycleView requests the next page when the last row is visible, using the pageNum and
 * loading state kept by RefreshLayoutFragment.
 */
package com.zennetia.s22.module.task.fragment;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.entity.HonorRankResp;
import com.zennetia.s22.http.bean.net.HonorHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.module.task.HonorRankActivity;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献值排行界面
 */
public class HonorRankFragment extends RefreshLayoutFragment {
    private BaseQuickAdapter<HonorRankResp.UListDTO, BaseViewHolder> adapter;
    /**
     * Replaced with a fresh request on every refreshData.
     */
    private ChatListReq req = new ChatListReq();
    private List<HonorRankResp.UListDTO> mList = new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;

    @Override
    protected void initEvent() {
        initRv();
        // The adapter was built on mList, so clearing it empties the adapter data too.
        mList.clear();
        pageNum = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        //入口需要刷新数据
        mList.clear();
        pageNum = 1;
        // Redraws the empty list before the reload so rows from the earlier visit do not stay on
        // screen.
        adapter.notifyDataSetChanged();
        refreshData();
    }

    private void initRv() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        adapter = new BaseQuickAdapter<HonorRankResp.UListDTO, BaseViewHolder>(R.layout.item_honor_rank, mList) {
            @Override
            protected void convert(BaseViewHolder helper, HonorRankResp.UListDTO item) {
                // Alternates row backgrounds by layout position, even rows white.
                if (helper.getLayoutPosition() % 2 == 0) {
                    helper.getView(R.id.ll).setBackgroundColor(BaseApps.getInstance().getColor(R.color.c_FFF));
                } else {
                    helper.getView(R.id.ll).setBackgroundColor(BaseApps.getInstance().getColor(R.color.c_F2F2F2));
                }
                helper.setText(R.id.tv, item.getRank());
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_des, item.getHonor_name());

                ImageView iv = helper.getView(R.id.iv);
                // With no avatar, the pending Glide load is cleared so a recycled row cannot later
                // show another user's picture.
                if (item.getUpic() != null && !TextUtils.isEmpty(item.getUpic())) {
                    new GlideUtils().displayCircleImage(getContext(), item.getUpic(), iv);
                } else {
                    Glide.with(iv).clear(iv);
                    iv.setImageResource(R.drawable.shape_avatar);
                }
            }
        };

        recycleView.setAdapter(adapter);
    }

    //加载更多
    public void loadMoreRecycleView() {
        int visibleCount = mLinearLayoutManager.getChildCount();
        int totalCount = mLinearLayoutManager.getItemCount();
        int firstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Fires once the last visible row reaches the end, e.g. first visible 15 plus 5 children
        // is at least 20 total; the loading flag blocks repeat requests until a response arrives.
        if (!loading && visibleCount + firstVisiblePosition >= totalCount) {
            loading = true;
            // The page advances only when isLoadDataDown() is true; otherwise the same page is
            // requested again.
            if (isLoadDataDown()) {
                ++pageNum;
            }
            refreshData();
        }
    }

    /**
     * 刷新数据
     */
    @Override
    protected void refreshData() {
        req = new ChatListReq();
        req.setPage(String.valueOf(pageNum));
        // The rank offset for later pages assumes this page size of 20.
        req.setLimit("20");
        setLimit(20);

        initData();
    }

    private void initData() {
        // Skips the request when the fragment is not attached.
        if (getActivity() == null)
            return;
        HonorHttp.getInstance().doRankList(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                HonorRankResp resp = JSONObject.parseObject(msg, HonorRankResp.class);
                List<HonorRankResp.UListDTO> u_list = resp.getU_list();
                List<HonorRankResp.UListDTO> list = new ArrayList<>();
                // Page 1 skips indices 0 to 2 and pads ranks below 10, so index 3 becomes "04" and
                // index 9 becomes "10".
                if (1 == pageNum) {
                    for (int i = 0; i < u_list.size(); i++) {
                        if (i > 2) {
                            HonorRankResp.UListDTO uListDTO = u_list.get(i);
                            uListDTO.setRank(i < 9 ? ("0" + (i + 1)) : String.valueOf(i + 1));// 下标从0开始 所以+1
                            list.add(uListDTO);
                        }
                    }

                    //刷新顶部的前3名
                    if (getActivity() != null && (getActivity() instanceof HonorRankActivity)) {
                        ((HonorRankActivity) getActivity()).refreshData(resp.getU_list());
                    }
                } else {
                    for (int i = 0; i < u_list.size(); i++) {
                        HonorRankResp.UListDTO uListDTO = u_list.get(i);
                        // Ranks continue from the page offset, e.g. page 2, index 0 gives 1 * 20 +
                        // 0 + 1 = 21.
                        uListDTO.setRank(String.valueOf((pageNum - 1) * 20 + i + 1));
                        list.add(uListDTO);
                    }
                }
                adapter.addData(list);
                // Reports the raw response size, so a full first page counts as 20 even though
                // only 17 rows were added.
                loadDataSuccess(resp.getU_list().size());
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
                // The failure is passed to the base class after the toast.
                loadDataFail();
            }
        });

    }


}
