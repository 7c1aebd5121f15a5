/*
 * Shows a paged ranking for one topic id, which is chosen through setTopicId. Calling setTopicId
 * empties the rows, resets to page 1 and requests data with the id sent as the request type. Every
 * response is appended. Scrolling down to the last item may advance the page and request again.
 * Rows show a "No.n" rank with the first three highlighted, and their taps only show a toast.
 * Paging state comes from RefreshLayoutFragment.
 */
package com.zennetia.s22.module.community.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.entity.HonorRankResp;
import com.zennetia.s22.http.bean.net.HonorHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题榜
 */
public class CRankTopicFragment extends RefreshLayoutFragment  {

    private LinearLayoutManager mLinearLayoutManager;
    private List<HonorRankResp.UListDTO> mList;
    private BaseQuickAdapter<HonorRankResp.UListDTO,BaseViewHolder> adapter;
    private ChatListReq req = new ChatListReq();
    /**
     * The topic id is sent as the request type and stays null until setTopicId is first called.
     */
    private String mId;

    public CRankTopicFragment() {
        this.mList=new ArrayList<>();
    }

    @Override
    protected void initEvent() {
        // This builds the adapter that setTopicId and the response handler use directly, so
        // setTopicId must not run before initEvent.
        initRv();
    }

    @Override
    public void onResume() {
        // Nothing is fetched on resume: data loads only through setTopicId and through scrolling.
        super.onResume();
    }

    public void setTopicId(String id){
        // Clearing mList and handing it back to the adapter empties the display before the first
        // page arrives, because responses here are always appended and never replace rows.
        mList.clear();
        adapter.setNewData(mList);
        this.pageNum=1;
        mId=id;
        refreshData();
    }

    private void initRv() {
        mLinearLayoutManager=new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL,false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        adapter=new BaseQuickAdapter<HonorRankResp.UListDTO, BaseViewHolder>(R.layout.item_c_rank_vertical,mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, final HonorRankResp.UListDTO item) {
                ImageView iv = helper.getView(R.id.iv_top);
                TextView mTvNum = helper.getView(R.id.tv_num);
                // The number is 1-based: position 0 shows "No.1" and position 3 shows "No.4".
                mTvNum.setText("No."+String.valueOf(helper.getAbsoluteAdapterPosition()+1));
                // 前三名显示标记并使用不同颜色
                if (helper.getAbsoluteAdapterPosition()<3){
                    iv.setVisibility(View.VISIBLE);
                    mTvNum.setTextColor(BaseApps.getInstance().getColor(R.color.c_F63F40));
                }else {
                    // INVISIBLE rather than GONE keeps the badge's space in the row layout.
                    iv.setVisibility(View.INVISIBLE);
                    mTvNum.setTextColor(BaseApps.getInstance().getColor(R.color.c_FF7B00));
                }
                helper.setText(R.id.tv_name,item.getName());
                helper.setText(R.id.tv_des,item.getHonor_name());
                TextView tv = helper.getView(R.id.tv_focus);
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(getActivity(),"跳转到广场");
                    }
                });
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(getActivity(),"关注话题");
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
                // Only downward scrolls check whether more rows are needed.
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
        // This is true once the last item is visible, for example with 6 children and first
        // visible position 14 against 20 items, since 6 + 14 >= 20.
        if (childCount+firstVisibleItemPosition>=itemCount){//已滚动到最后一个item
            if (!loading) {
                // The flag is raised before requesting so that further scroll events skip loading
                // until it is cleared.
                loading = true;
                // The page advances only when isLoadDataDown() is true, and otherwise the same
                // page is fetched again.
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
        // The topic id travels in the type field of the request.
        req.setType(mId);
        setLimit(20);
        initData();
    }

    private void initData() {
        // A detached fragment has no activity, so the request is skipped.
        if (getActivity()==null) return;
        // This logs the full request as JSON under the "topicRank" tag.
        lg.d("topicRank","req = "+JSON.toJSONString(req));
        HonorHttp.getInstance().doRankList(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                HonorRankResp resp = JSONObject.parseObject(msg,HonorRankResp.class);
                // Every page is appended with no page-1 reset here, because clearing is done
                // beforehand by setTopicId.
                adapter.addData(resp.getU_list());
                loadDataSuccess(resp.getU_list().size());
            }

            @Override
            public void onError(String msg) {
                // On failure the message is shown and loadDataFail is called, while the rows
                // already loaded stay.
                showToast(getActivity(),msg);
                loadDataFail();
            }
        });
    }
}
