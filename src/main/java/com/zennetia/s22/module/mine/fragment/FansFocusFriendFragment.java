/*
 * A paged vertical list of fans, followed users or friends, refilled from a request object that
 * the host supplies through setListener together with the activity used for network calls. Each
 * page asks for 20 rows and appends them to the adapter; scrolling down near the end bumps pageNum
 * and fetches the next page, with the inherited loading flag blocking repeat requests. Each row
 * shows a follow toggle that calls the follow-change API and flips the row's mutual flag on
 * success, asking for confirmation before unfollowing. A contact icon opens a chat with that user.
 * Both controls are hidden on the row for the logged-in user.
 */
package com.zennetia.s22.module.mine.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.FanFocusFriendResp;
import com.zennetia.s22.http.bean.entity.FocusChangeReq;
import com.zennetia.s22.http.bean.entity.MineFanFocusFriendReq;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class FansFocusFriendFragment extends RefreshLayoutFragment {

    /**
     * Replaced on every setListener call; refreshData writes the page and limit into whichever
     * request is current.
     */
    private MineFanFocusFriendReq req = new MineFanFocusFriendReq();

    private LinearLayoutManager mLinearLayoutManager;

    private BaseQuickAdapter<FanFocusFriendResp.ListDTO, BaseViewHolder> adapter;

    /**
     * Backs the adapter directly, so clearing it and notifying empties the list on screen.
     */
    private List<FanFocusFriendResp.ListDTO> mList = new ArrayList<>();
    private Activity mActivity;

    @Override
    protected void initEvent() {
        initRv();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Switches to a new query: the old rows are dropped and paging restarts at page 1. The null
     * check covers a call made before initRv has built the adapter. Until this runs mActivity is
     * null and initData loads nothing.
     */
    public void setListener(MineFanFocusFriendReq reqLocal, Activity activity) {
        req = reqLocal;
        mActivity = activity;
        mList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageNum = 1;
        refreshData();
    }

    private void initRv() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(),
                LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);

        adapter = new BaseQuickAdapter<FanFocusFriendResp.ListDTO, BaseViewHolder>
                (R.layout.item_mine_fans_focus_friend, mList) {

            @Override
            protected void convert(BaseViewHolder helper,
                                   @SuppressLint("RecyclerView") FanFocusFriendResp.ListDTO item) {
                helper.setText(R.id.tv_title, item.getName());
                helper.setText(R.id.tv_des, item.getBrandName());

                TextView tvFocus = helper.getView(R.id.tv_focus);
                // Rows are recycled, so both branches set the text, color and background to avoid
                // carrying over another row's state.
                if (!item.isMutual()) {
                    tvFocus.setText("+关注");
                    tvFocus.setTextColor(BaseApps.getInstance().getColor(R.color.c_FFF));
                    tvFocus.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius15dp_red));
                } else {
                    tvFocus.setText("已关注");
                    tvFocus.setTextColor(BaseApps.getInstance().getColor(R.color.c_999999));
                    tvFocus.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius15dp_f5));
                }

                // The row's numeric vid is compared as a string with the stored "VID"; on a match
                // the row is the current user, and both controls are made invisible instead of
                // gone so the row layout keeps its width.
                String sVID = SPUtils.get(BaseApps.getInstance(), "VID");
                if (String.valueOf(item.getVid()).equals(sVID)){
                    tvFocus.setVisibility(View.INVISIBLE);
                    helper.getView(R.id.iv_contact).setVisibility(View.INVISIBLE);
                } else {
                    tvFocus.setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_contact).setVisibility(View.VISIBLE);
                }

                tvFocus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Following is sent at once; unfollowing first shows a confirm dialog and
                        // sends only when it reports success.
                        if (!item.isMutual()) {
                            doFocusHttp(item, new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    item.setMutual(!item.isMutual());
                                    // The position is read when the response arrives, not when the
                                    // row was bound, so the refresh targets wherever the row sits
                                    // now.
                                    adapter.notifyItemChanged(helper.getLayoutPosition(), item);
                                }
                            });
                        } else {
                            CommonDialogUtil.getInstance().show(getActivity(),
                                    "确定取消关注？", "取消", "确认",
                                    R.color.c_E43037, new IHttpListener() {
                                        @Override
                                        public void onSuccess(String msg) {
                                            doFocusHttp(item, new IHttpSuccessListener() {
                                                @Override
                                                public void onHttpSuccess() {
                                                    item.setMutual(!item.isMutual());
                                                    adapter.notifyItemChanged(helper.getLayoutPosition(), item);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(String msg) {

                                        }
                                    });
                        }
                    }
                });

                ImageView ivImg = helper.getView(R.id.iv_img);
                String sUpic = item.getUpic();
                // Rows without a picture are not loaded; a recycled ImageView is reset to the
                // default avatar instead.
                if (item.getUpic() != null && !TextUtils.isEmpty(sUpic)) {
                    new GlideUtils().displayCircleImage(getContext(), sUpic, ivImg);
                } else {
                    Glide.with(ivImg).clear(ivImg);
                    ivImg.setImageResource(R.drawable.shape_avatar);
                }
                helper.getView(R.id.iv_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null){
                            // The chat request takes the row's mid and name, with its sid as the
                            // target id and a group id of "0", and is passed to the chat screen as
                            // JSON under "chatDetailReq".
                            ChatDetailListReq chatDetailListReq = new ChatDetailListReq("1001",
                                    String.valueOf(item.getMid()), item.getName());
                            chatDetailListReq.setToid(item.getSid());
                            chatDetailListReq.setGroup_bid("0");
                            chatDetailListReq.setGroup_img(item.getUpic());

                            JumpActivityUtil.startActivityNoFinishExtra(getActivity(), ChatActivity.class,
                                    "chatDetailReq",
                                    JSONObject.toJSONString(chatDetailListReq));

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
                // Only downward scrolls (dy > 0) can trigger the next page.
                if (dy > 0) {
                    loadMoreRecycleView();
                }
            }
        });
    }

    /**
     * The action code comes from the row's current state: "2" while it is mutual and "1"
     * otherwise, so each tap sends the opposite of what is shown. On failure the server message is
     * shown as a toast, and the row is left unchanged.
     */
    private void doFocusHttp(FanFocusFriendResp.ListDTO item, IHttpSuccessListener listener) {
        FocusChangeReq focusChangeReq = new FocusChangeReq(String.valueOf(item.getVid()),
                item.isMutual() ? "2":"1", "2");
        UserInfoHttp.getInstance().doChangeFocus(getActivity(), focusChangeReq, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                listener.onHttpSuccess();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    /**
     * Loads when the last visible row reaches the end of the data: with 20 rows, first visible at
     * 12 and 8 children laid out, 8 + 12 = 20 >= 20, so page 2 is requested. The loading flag is
     * set before the request so later scroll events skip it.
     */
    public void loadMoreRecycleView() {
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (!loading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
            loading = true;//设置正在加载
            pageNum++;
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        req.setPage(String.valueOf(pageNum));
        // The limit is set both on the request and on the base class, so page size and the
        // end-of-data check use the same 20.
        req.setLimit(20 + "");
        setLimit(20);
        initData();
    }

    private void initData() {
        if (mActivity == null)
            return;
        lg.d("粉丝好友", "req = " + JSON.toJSONString(req));
        UserInfoHttp.getInstance().doMineFanFocusFriendList(mActivity, req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                FanFocusFriendResp fanFocusFriendResp = JSONObject.parseObject(msg, FanFocusFriendResp.class);
                // New rows are appended, never replaced; a fresh start relies on setListener
                // clearing mList first. The row count is passed on so the base class can tell
                // whether more pages remain.
                adapter.addData(fanFocusFriendResp.getList());
                loadDataSuccess(fanFocusFriendResp.getList().size());
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
                loadDataFail();
            }
        });
    }
}
