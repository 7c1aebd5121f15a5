/*
 * Lists invitation records as a paged vertical list. On the first page it also passes the invite
 * title and link text up to the hosting SettingInviteActivity. Each resume resets to page 1, and
 * downward scrolling near the end loads further pages. Both paths run refreshData, which sets a
 * page size of 10, and then initData. initData sends the page number and the inherited limit, then
 * replaces or appends rows. Paging fields and load hooks are inherited from RefreshLayoutFragment.
 */
package com.zennetia.s22.module.setting.fragment;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.FeedBackReq;
import com.zennetia.s22.http.bean.entity.InviteNewResp;
import com.zennetia.s22.http.bean.net.InviteHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.module.setting.SettingInviteActivity;
import com.zennetia.s22.util.base.DateYMUtil;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 邀请记录
 */
public class InviteNewFragment extends RefreshLayoutFragment {

    private LinearLayoutManager mLinearLayoutManager;
    private BaseQuickAdapter<InviteNewResp.UListDTO, BaseViewHolder> adapter;
    private FeedBackReq req = new FeedBackReq();
    private List<InviteNewResp.UListDTO> mList = new ArrayList<>();
    private List<InviteNewResp.UListDTO> list = new ArrayList<>();

    @Override
    protected void initEvent() {
        initRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on page 1, the success handler replaces the rows and refreshes the invite text in
        // the activity.
        pageNum = 1;
        refreshData();
    }

    private void initRv() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        // The adapter starts on list; each row shows one invitee's avatar, name and join time.
        adapter = new BaseQuickAdapter<InviteNewResp.UListDTO, BaseViewHolder>(R.layout.item_setting_invite, list) {
            @Override
            protected void convert(BaseViewHolder helper, final InviteNewResp.UListDTO item) {
                GlideUtils glideUtils = new GlideUtils();
                // Loads the picture from the URL in upic as a circle into the row's head view.
                glideUtils.displayCircleImage(getActivity(), item.getUpic(), (ImageView) helper.getView(R.id.iv_head));
                helper.setText(R.id.tv_name, item.getName());
                // add_time is in seconds; the multiply happens on a long, so a value such as 120
                // becomes 120000 ms without int overflow.
                helper.setText(R.id.tv_time, DateYMUtil.getChatLine(Long.valueOf(item.getAdd_time()) * 1000));
            }
        };
        recycleView.setAdapter(adapter);
        // Sets a fixed background color on the list behind the rows.
        recycleView.setBackgroundColor(getResources().getColor(R.color.c_C22527));

        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    //大于0表示，正在向下滚动
                    loadMoreRecycleView();
                }
            }
        });
    }

    public void loadMoreRecycleView() {
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Triggers when the end of the list is visible, for example 4 visible rows from position 6
        // with 10 items in total. Setting loading first keeps later scroll events from sending
        // duplicate requests while it stays set.
        if (!loading && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
            loading = true;
            // Without isLoadDataDown() returning true, the current page is fetched again rather
            // than the next one.
            if (isLoadDataDown()) {
                pageNum++;
            }
            refreshData();
        }
    }

    @Override
    protected void refreshData() {

        req = new FeedBackReq();
        req.setPage(String.valueOf(pageNum));
        req.setLimit("10");
        // setLimit(10) must run before initData, because the request sends the inherited limit,
        // not the value stored in req.
        setLimit(10);
        initData();
    }

    private void initData() {
        // A detached fragment has no activity to pass to the HTTP call or to cast below, so
        // nothing is sent.
        if (getActivity() == null) {
            return;
        }
        lg.d("topicRank", "req = " + JSON.toJSONString(req));
        InviteHttp.getInstance().doProInfo(getActivity(),String.valueOf(pageNum),String.valueOf(limit), new IHttpListener() {
            @Override
            public void onSuccess(String responseInfo) {
                InviteNewResp resp = JSONObject.parseObject(responseInfo, InviteNewResp.class);
                if (1 == pageNum) {
                    // The title is followed by a newline only when present. A link alone is passed
                    // as-is, and if both are empty an empty string reaches the activity.
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(resp.getPro_title())) {
                        sb.append(resp.getPro_title());
                        sb.append("\n");
                    }
                    if (!TextUtils.isEmpty(resp.getPro_link())) {
                        sb.append(resp.getPro_link());
                    }
                    // The cast requires the host to be a SettingInviteActivity; any other host
                    // throws ClassCastException here.
                    if (getActivity() != null) {
                        ((SettingInviteActivity) getActivity()).refreshView(sb.toString());
                    }
                }
                // Page 1, reloaded on each resume, replaces the rows; later pages are appended.
                if (1 == pageNum) {
                    adapter.setNewData(resp.getU_list());
                } else {
                    adapter.addData(resp.getU_list());
                }
                // Tells the base class how many rows this page held, after the adapter has been
                // updated.
                loadDataSuccess(resp.getU_list().size());
            }

            @Override
            public void onError(String strMsg) {
                // The server message is toasted and the failure is reported, while the rows
                // already shown stay in place.
                showToast(getActivity(), strMsg);
                loadDataFail();
            }
        });
    }

}
