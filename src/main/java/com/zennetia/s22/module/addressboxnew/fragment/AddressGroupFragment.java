/*
 * Lists the user's group chats and opens the chat screen for a group when its row is tapped.
 * initEvent builds the adapter, then refreshes the user's profile using the stored VID to obtain
 * their ym_code. Only after that reply does it load page 1 of groups, because every group request
 * carries that code. Each group reply is appended to the adapter, after which load-more is
 * finished with no more data.
 */
package com.zennetia.s22.module.addressboxnew.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.entity.ChatListResp;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.item.ChatItem;
import com.zennetia.s22.http.bean.net.ChatHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressGroupFragment extends RefreshLayoutFragment {
    private ChatListReq req = new ChatListReq();
    private BaseQuickAdapter<ChatItem, BaseViewHolder> adapter;
    private List<ChatItem> mList = new ArrayList<>();
    /**
     * Stays empty until the profile call succeeds, and is sent as-is with every group request.
     */
    private String mYmCode = "";

    @Override
    protected void initEvent() {
        initRv();
        initLocalData();
    }

    private void initLocalData() {
        UserInfoHttp.getInstance().doRefresh(getActivity(), SPUtils.get(BaseApps.getInstance(), "VID"), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                LoginResp mResp = JSONObject.parseObject(msg, LoginResp.class);
                if (mResp != null && mResp.getUserInfo() != null) {
                    mYmCode = mResp.getUserInfo().getYm_code();
                }
                // Page 1 is requested even when the reply lacks user info; in that case mYmCode
                // keeps its previous value.
                pageNum = 1;
                refreshData();
            }

            @Override
            public void onError(String msg) {
                // On failure no group list is requested, so the list stays empty.
                showToast(getActivity(), msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initRv() {
        recycleView.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<ChatItem, BaseViewHolder>(R.layout.item_add_friend, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final ChatItem item) {
                helper.setText(R.id.tv, item.getGroup_name());
                ImageView imageView = helper.getView(R.id.iv);
                // A missing avatar clears the Glide target and the drawable, so recycled rows lose
                // the old image.
                if (item.getAvatar() != null && !TextUtils.isEmpty(item.getAvatar())) {
                    new GlideUtils().displayCircleImage(AddressGroupFragment.this.getContext(), item.getAvatar(), imageView);
                } else {
                    Glide.with(imageView).clear(imageView);
                    imageView.setImageDrawable(null);
                }
                // The accept button is hidden for groups; the row click is the only action here.
                helper.getView(R.id.tv_agree).setVisibility(View.GONE);
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is filled with the group's id, name, sid, bid and avatar,
                        // then passed to ChatActivity as JSON in the "chatDetailReq" extra.
                        ChatDetailListReq chatDetailReq = new ChatDetailListReq("1002", String.valueOf(item.getGroup_id()), item.getGroup_name());
                        chatDetailReq.setToid(item.getSid());
                        chatDetailReq.setGroup_bid(item.getBid());
                        chatDetailReq.setGroup_img(item.getAvatar());
                        JumpActivityUtil.startActivityNoFinishExtra(getActivity(), ChatActivity.class, "chatDetailReq", JSONObject.toJSONString(chatDetailReq));
                    }
                });
            }
        };
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void refreshData() {
        req = new ChatListReq();
        req.setPage(String.valueOf(pageNum));
        req.setLimit("20");
        req.setYm_code(mYmCode);
        setLimit(20);
        initData();
    }

    private void initData() {
        ChatHttp.getInstance().doAddressGroupList(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                ChatListResp mResp = JSONObject.parseObject(msg, ChatListResp.class);
                adapter.addData(mResp.getList());
                loadDataSuccess(mResp.getList().size());
                // Called right after the page is appended, so load-more is closed after the first
                // reply whatever its size.
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
                loadDataFail();
            }
        });
    }

}
