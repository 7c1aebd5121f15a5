/*
 * Paged, searchable list of a group's members, driven by one request object parsed from a JSON
 * argument and reused for every page. Each resume and each keyword change restart at page 1, whose
 * response replaces the rows, while later pages are appended. Rows show avatar, name, join time
 * and a leader badge; when the request marks the viewer as a manager, mute and remove buttons
 * appear too, and both call GroupHttp and drop the row on success. Tapping the avatar opens a
 * profile screen, and tapping the row opens a chat with that member.
 */
package com.zennetia.s22.module.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.GroupMemberAuthReq;
import com.zennetia.s22.http.bean.entity.GroupMemberReq;
import com.zennetia.s22.http.bean.entity.GroupMemberResp;
import com.zennetia.s22.http.bean.entity.GroupRemoveReq;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends RefreshLayoutFragment {
    /**
     * Request parsed from the "contentStr" argument; besides the group id it carries the manager
     * flag, the status used by the mute button, the keyword and the page, and each call changes
     * only the latter two.
     */
    private GroupMemberReq mReq;
    private BaseQuickAdapter<GroupMemberResp.ListDTO, BaseViewHolder> mAdapter;
    /**
     * Initial list handed to the adapter; setKeyword clears it before reloading.
     */
    private List<GroupMemberResp.ListDTO> mList = new ArrayList<>();


    public static MemberFragment getInstance(String contentStr) {
        MemberFragment memberFragment = new MemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentStr", contentStr);
        memberFragment.setArguments(bundle);
        return memberFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contentStr = getArguments().getString("contentStr");
        mReq = JSONObject.parseObject(contentStr, GroupMemberReq.class);

    }

    @Override
    protected void initEvent() {
        // No load here; onResume starts it, and resets to page 1 each time.
        initRv();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Back to page 1 so the reload replaces the rows instead of appending, e.g. after
        // returning from a chat or profile.
        pageNum = 1;
        refreshData();
    }

    /**
     * Restarting at page 1 with the new keyword makes the response replace the current rows.
     */
    public void setKeyword(String keyword) {
        mList.clear();
        pageNum = 1;
        mReq.setKeyword(keyword);
        refreshData();
    }

    private void initRv() {
        recycleView.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<GroupMemberResp.ListDTO, BaseViewHolder>(R.layout.item_group_member, mList) {
            @Override
            protected void convert(BaseViewHolder holder, GroupMemberResp.ListDTO o) {
                ImageView iv = holder.getView(R.id.iv);
                // Rows are recycled, so an empty avatar cancels any Glide load and clears the old
                // drawable.
                if (o.getAvatar() != null && !TextUtils.isEmpty(o.getAvatar())) {
                    new GlideUtils().displayCircleImage(getContext(), o.getAvatar(), iv);
                } else {
                    Glide.with(iv).clear(iv);
                    iv.setImageDrawable(null);
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the member's profile for a result with request code 1001, passing
                        // the member's vid as "otherVid".
                        JumpActivityUtil.startActivityForResult(getActivity(), BrandActivity.class, "otherVid", o.getVid(), 1001);
                    }
                });
                holder.setText(R.id.tv_name, o.getName());
                holder.setText(R.id.tv_date, o.getAdd_time() + "入群");

                if (1 == o.getIs_leader()) {
                    holder.getView(R.id.tv_manager).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_manager).setVisibility(View.GONE);
                }

                TextView tvStatus = holder.getView(R.id.tv_status);
                // Mute and remove controls appear on every row only when the viewer is a manager;
                // otherwise both are hidden.
                if (mReq.isManager()) {

                    tvStatus.setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_remove).setVisibility(View.VISIBLE);
                    // The label comes from the request's status, not from the member, so every row
                    // on the page shows the same label.
                    if ("1".equals(mReq.getStatus())) {
                        tvStatus.setText("禁言");
                    } else {
                        tvStatus.setText("解禁");
                    }
                } else {
                    tvStatus.setVisibility(View.GONE);
                    holder.getView(R.id.tv_remove).setVisibility(View.GONE);

                }

                tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The requested status flips the request's status: "1" sends "2", any
                        // other value sends "1".
                        GroupMemberAuthReq req = new GroupMemberAuthReq(
                                mReq.getId(),
                                String.valueOf(o.getId()),
                                "1".equals(mReq.getStatus()) ? "2" : "1");
                        // The position is taken at click time and used when the response arrives
                        // to drop that row.
                        doGroupAuth(req, holder.getAdapterPosition());
                    }
                });

                holder.getView(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupRemoveReq req = new GroupRemoveReq(
                                String.valueOf(o.getId()),
                                mReq.getId()
                        );
                        doGroupRemoveSomeone(req, holder.getAdapterPosition());
                    }
                });
                holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a one-to-one chat with type "1001", the member id and name, toid
                        // from the member's sid, group_bid "0" and the avatar, serialized as JSON
                        // into the "chatDetailReq" extra.
                        ChatDetailListReq req = new ChatDetailListReq("1001",
                                String.valueOf(o.getId()),
                                o.getName());
                        req.setToid(o.getSid());
                        req.setGroup_bid("0");
                        req.setGroup_img(o.getAvatar());
                        JumpActivityUtil.startActivityNoFinishExtra(getActivity(),
                                ChatActivity.class,
                                "chatDetailReq",
                                JSONObject.toJSONString(req));
                    }
                });
            }
        };
        recycleView.setAdapter(mAdapter);
    }

    private void doGroupRemoveSomeone(GroupRemoveReq req, int adapterPosition) {
        GroupHttp.getInstance().doRemove(getActivity(),
                req,
                new IHttpListener() {
                    @Override
                    public void onSuccess(String o) {
                        showToast(getActivity(), "移除成功");
                        // On success the row leaves the list locally; no reload is made.
                        mAdapter.remove(adapterPosition);
                    }

                    @Override
                    public void onError(String error) {
                        showToast(getActivity(), error);

                    }
                });
    }

    private void doGroupFocus(GroupMemberAuthReq req, TextView tvFocus, String followStr) {
        GroupHttp.getInstance().doMemberFocus(getActivity(),
                req,
                new IHttpListener() {
                    @Override
                    public void onSuccess(String o) {
                        showToast(getActivity(), "修改成功");
                        tvFocus.setText(followStr);
                    }

                    @Override
                    public void onError(String error) {
                        showToast(getActivity(), error);
                    }
                });
    }

    private void doGroupAuth(GroupMemberAuthReq req, int adapterPosition) {
        GroupHttp.getInstance().doMemberAuth(getActivity(),
                req,
                new IHttpListener() {
                    @Override
                    public void onSuccess(String s) {
                        showToast(getActivity(), "修改成功");
                        // A successful mute or unmute also removes the row from this list instead
                        // of updating its label.
                        mAdapter.remove(adapterPosition);

                    }

                    @Override
                    public void onError(String error) {
                        showToast(getActivity(), error);

                    }
                });
    }

    @Override
    protected void refreshData() {
        // Fixed page size of 20 for the base class; this method sets only the page number on mReq
        // before the call.
        setLimit(20);
        mReq.setPage(String.valueOf(pageNum));
        initData();

    }

    private void initData() {
        GroupHttp.getInstance().doMemberList(getActivity(),
                mReq,
                new IHttpListener() {
                    @Override
                    public void onSuccess(String o) {
                        GroupMemberResp resp = JSONObject.parseObject(o, GroupMemberResp.class);
                        // The first page replaces the whole list; later pages are added to it.
                        if (pageNum == 1) {
                            mAdapter.setNewData(resp.getList());
                        } else {
                            mAdapter.addData(resp.getList());
                        }
                        loadDataSuccess(resp.getList().size());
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

    @Override
    protected boolean isLoadDataDown() {
        return true;
    }


}
