/*
 * Shows a paged contribution ranking in a vertical list, with each row giving a rank, name,
 * integral value and circular avatar. Paging state such as pageNum and loading comes from
 * RefreshLayoutFragment. refreshData builds a request for the current page and initData sends it.
 * A page-1 answer replaces the rows and any later page is appended. Scrolling down to the last
 * item calls loadMoreRecycleView, which may advance the page before requesting again.
 */
package com.zennetia.s22.module.community.fragment;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.CContributionResp;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.net.HonorHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献榜
 */
public class CContributionFragment extends RefreshLayoutFragment  {

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * This is the starting backing list given to the adapter, and it is created in the constructor
     * so it exists before initEvent clears it.
     */
    private List<CContributionResp.UListDTO> mList;
    private BaseQuickAdapter<CContributionResp.UListDTO,BaseViewHolder> adapter;
    /**
     * A fresh request replaces this on every refreshData, so no request values carry over between
     * pages.
     */
    private ChatListReq req = new ChatListReq();


    public CContributionFragment() {
        this.mList=new ArrayList<>();
    }

    @Override
    protected void initEvent() {
        // The response handler writes straight into adapter, so initRv must have run before any
        // load is sent.
        initRv();
        mList.clear();
        pageNum=1;
    }

    /**
     * Reloads on every resume from page 1, whose answer replaces the rows shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageNum = 1;
        refreshData();
    }

    private void initRv() {
        mLinearLayoutManager=new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL,false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        adapter=new BaseQuickAdapter<CContributionResp.UListDTO, BaseViewHolder>(R.layout.item_c_contribution,mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, final CContributionResp.UListDTO item) {
                // The rank comes from the row's adapter position, not from the data: position 0
                // shows "1" and position 9 shows "10".
                helper.setText(R.id.tv_num,String.valueOf(helper.getAbsoluteAdapterPosition()+1));
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_integral,item.getIntegral());
                ImageView iv = helper.getView(R.id.iv);
                // The avatar is loaded only for a non-empty URL; a recycled view otherwise has
                // its image reset to the default avatar.
                if (item.getUpic()!=null && !TextUtils.isEmpty(item.getUpic())){
                    new GlideUtils().displayCircleImage(CContributionFragment.this.getContext(),item.getUpic(),iv);
                } else {
                    Glide.with(iv).clear(iv);
                    iv.setImageResource(R.drawable.shape_avatar);
                }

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
                // Only downward scrolls (dy > 0) check for more rows, so upward scrolls and
                // zero-offset passes do nothing.
                if (dy>0){
                    loadMoreRecycleView();
                }
            }
        });

    }

    public void loadMoreRecycleView(){
        int childCount = mLinearLayoutManager.getChildCount();
        int itemCount = mLinearLayoutManager.getItemCount();//数据总长度
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        // This is true once the last item is on screen: with 20 items, 8 attached children and
        // first visible position 12, 8 + 12 = 20 >= 20.
        if (childCount+firstVisibleItemPosition>=itemCount){//已滚动到最后一个item
            if (!loading) {
                // The flag is set before the request so that later scroll events skip loading
                // until it is cleared.
                loading = true;
                // The page advances only when isLoadDataDown() is true, and otherwise the same
                // page is requested again.
                if (isLoadDataDown()){
                    pageNum++;
                }
                refreshData();
            }
        }
    }

    @Override
    protected void refreshData() {
        req = new ChatListReq();
        req.setPage(String.valueOf(pageNum));
        req.setLimit("20");
        // Both limits use 20, so the page size sent to the server matches the one given to the
        // base class.
        setLimit(20);
        initData();
    }

    private void initData() {
        // A detached fragment has no activity, so the request is skipped.
        if (getActivity()==null) return;
        HonorHttp.getInstance().doRankList(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                CContributionResp resp = JSONObject.parseObject(msg,CContributionResp.class);
                // Page 1 empties the shown rows first, so a reload from onResume replaces them
                // rather than adding duplicates.
                if (1 == pageNum) {
                    adapter.setNewData(new ArrayList<>());
                }
                adapter.addData(resp.getU_list());
                // The number of rows this page returned is passed to the base class, for example
                // 20 for a full page.
                loadDataSuccess(resp.getU_list().size());
            }

            @Override
            public void onError(String msg) {
                // On failure the message is shown and the base class is told through loadDataFail,
                // while the rows already shown stay.
                showToast(getActivity(),msg);
                loadDataFail();
            }
        });
    }
}
