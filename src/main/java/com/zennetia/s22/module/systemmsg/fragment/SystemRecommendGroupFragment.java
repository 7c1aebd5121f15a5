/*
 * Lists recommended groups from GroupHttp.doBrandGroupList. Each row shows the group's name and
 * head image and an "申请加入" button. The button calls ChatHttp.doAddFriendGroup, and a successful
 * join removes that group's row. onResume always clears the list and reloads from page 1. Every
 * successful load then tells the refresh layout that no more data exists, so load-more stops after
 * one response.
 */
package com.zennetia.s22.module.systemmsg.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.BrandGroupListResp;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.net.ChatHttp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐群
 */
public class SystemRecommendGroupFragment extends RefreshLayoutFragment {

    /**
     * Empty by default and sent as the request's ym_code.
     */
    private String mYmCode = "";
    private ChatListReq req = new ChatListReq();
    private BaseQuickAdapter<BrandGroupListResp.UListDTO, BaseViewHolder> adapter;
    private List<BrandGroupListResp.UListDTO> mList = new ArrayList<>();

    public static SystemRecommendGroupFragment newInstance() {
        SystemRecommendGroupFragment fragment = new SystemRecommendGroupFragment();
        return fragment;

    }

    @Override
    protected void initEvent() {

        initRv();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and resetting the adapter removes old rows before the reload; initEvent must
        // already have built the adapter, or this call fails.
        pageNum = 1;
        mList.clear();
        adapter.setNewData(mList);
        refreshData();
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);

        adapter = new BaseQuickAdapter<BrandGroupListResp.UListDTO, BaseViewHolder>(R.layout.item_add_friend, mList) {
            @Override
            protected void convert(BaseViewHolder helper, BrandGroupListResp.UListDTO item) {
                helper.setText(R.id.tv, item.getName());
                ImageView imageView = helper.getView(R.id.iv);
                // An item with no head image has the reused view's image cleared.
                if (item.getHead_img() != null && !TextUtils.isEmpty(item.getHead_img())) {
                    // Loads the image with rounded corners, using 5 as the radius.
                    new GlideUtils().displayRoundImage(item.getHead_img(), imageView, 5);
                } else {
                    Glide.with(imageView).clear(imageView);
                    imageView.setImageDrawable(null);
                }
                TextView tv = helper.getView(R.id.tv_agree);
                tv.setText("申请加入");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click acts on the item captured at bind time, not on the row's
                        // current position.
                        doInviteHttp(item);
                    }
                });
            }
        };
        recycleView.setAdapter(adapter);
    }



    private void doInviteHttp(BrandGroupListResp.UListDTO item){
        // Sends the group id as a string together with an empty second argument.
        ChatHttp.getInstance().doAddFriendGroup(getActivity(), String.valueOf(item.getId()), "", new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                showToast(getActivity(), "加群成功");
                //移出
                List<BrandGroupListResp.UListDTO> list = adapter.getData();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i <list.size() ; i++) {
                        if ((list.get(i)).getId() == item.getId()) {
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
        // Rebuilds the request with the current page, a limit of "20" and mYmCode, and matches
        // that limit in the base class.
        req = new ChatListReq();
        req.setPage(String.valueOf(pageNum));
        req.setLimit("20");
        req.setYm_code(mYmCode);
        setLimit(20);
        initData();
    }

    private void initData() {
        GroupHttp.getInstance().doBrandGroupList(getActivity(), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                BrandGroupListResp resp = JSONObject.parseObject(msg, BrandGroupListResp.class);
                // Page 1 replaces the shown rows; later pages append to them.
                if (1 == pageNum) {
                    mList.clear();
                    adapter.setNewData(resp.getU_list());

                } else {
                    adapter.addData(resp.getU_list());
                }
                loadDataSuccess(resp.getU_list().size());
                // Called after every successful load, so load-more ends once any response arrives.
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
                // On error the message is shown and the base class ends its loading state.
                loadDataFail();

            }
        });
    }
}
