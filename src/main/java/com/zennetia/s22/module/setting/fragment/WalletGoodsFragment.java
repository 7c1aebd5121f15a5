/*
 * Shows wallet goods in a three-column grid, where tapping a cell opens a payment web page for
 * that item. Loading starts once in initEvent: the list is cleared, page 1 is requested and the
 * container background is set; onResume adds no reload. initData appends every page of 12 goods,
 * and loadMoreRecycleView, when called, asks for the next page once the end of the grid is
 * visible. Paging fields and result hooks come from RefreshLayoutFragment.
 */
package com.zennetia.s22.module.setting.fragment;

import android.graphics.Paint;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.net.WalletHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.module.setting.bean.WalletBean;
import com.zennetia.s22.module.setting.bean.WalletGoodsBean;
import com.zennetia.s22.util.base.JumpActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletGoodsFragment extends RefreshLayoutFragment {
    private GridLayoutManager gridLayoutManager;
    private BaseQuickAdapter<WalletGoodsBean, BaseViewHolder> adapter;
    private List<WalletGoodsBean> mList = new ArrayList<>();

    @Override
    protected void initEvent() {
        initRv();
        // Clearing before page 1 matters because initData always appends, so any leftover rows
        // would stay ahead of the new page.
        mList.clear();
        pageNum = 1;
        refreshData();
        setBg();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setBg() {
        setContainerBg();
    }

    private void initRv() {
        // Three columns with a page size of 12 gives four full rows per page.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recycleView.setLayoutManager(gridLayoutManager);
        adapter = new BaseQuickAdapter<WalletGoodsBean, BaseViewHolder>(R.layout.item_wallet_goods, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final WalletGoodsBean item) {
                Glide.with(getActivity())
                        .load(item.getImages())
                        .into((ImageView) helper.getView(R.id.iv_goods));
                helper.setText(R.id.tv_discount, item.getHigh_coin());
                helper.setText(R.id.tv_discount_price, item.getDiscount_price());
                helper.setText(R.id.tv_goods_title, item.getTitle());
                TextView tv_price = helper.getView(R.id.tv_price);
                // setFlags replaces every paint flag with strike-through alone, so anti-aliasing
                // has to be turned back on afterwards or the old price renders jagged.
                tv_price.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
                tv_price.getPaint().setAntiAlias(true);
                tv_price.setText("￥"+item.getPrice());
                // Each tap sends this item's hash_id and a fixed title as JSON under the
                // extraJumpH5 key to PayH5Activity.
                helper.getView(R.id.rl_container).setOnClickListener(v -> {
                    H5Bean bean = new H5Bean(item.getHash_id(),"优汇商城");
                    JumpActivityUtil.startActivityNoFinishExtra(getActivity(), PayH5Activity.class,
                            "extraJumpH5", JSON.toJSONString(bean));
                });
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.setNestedScrollingEnabled(false);
    }

    public void loadMoreRecycleView() {
        int visibleItemCount = gridLayoutManager.getChildCount();
        int totalItemCount = gridLayoutManager.getItemCount();
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        // Triggers when the end of the grid is visible, e.g. 9 visible cells from position 3 with
        // 12 items gives 3 + 9 >= 12. The page always advances here, unlike the list fragments,
        // which check isLoadDataDown first.
        if (!loading && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
            loading = true;
            pageNum++;
            refreshData();
        }
    }

    @Override
    protected void refreshData() {

        // Every load goes straight to initData with the current pageNum, since the page size is
        // fixed in the request.
        initData();
    }

    private void initData() {
        WalletHttp.getInstance().doHlGoods(getActivity(), String.valueOf(pageNum), "12", new IHttpListener() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("商品列表",responseInfo);
                WalletBean responseBean = JSON.parseObject(responseInfo, WalletBean.class);
                // Rows are always appended, so page 1 only starts clean because initEvent cleared
                // mList first.
                adapter.addData(responseBean.getU_list());
                loadDataSuccess(responseBean.getU_list().size());
            }
            @Override
            public void onError(String strMsg) {
                // On failure the message is toasted and the base class is told the load failed; no
                // rows are added.
                showToast(getActivity(), strMsg);
                loadDataFail();
            }
        });
    }

}
