/*
 * Shows the user's feedback records as a paged vertical list. Each resume resets to page 1 and
 * reloads. Scrolling down near the end asks for the next page through loadMoreRecycleView. Both
 * paths run refreshData, which builds a ten-row request, and then initData, which sends it and
 * replaces or appends the adapter's rows. The paging fields pageNum, loading and limit, and the
 * load result hooks, come from RefreshLayoutFragment and are shared by all these methods.
 */
package com.zennetia.s22.module.setting.fragment;

import android.text.TextUtils;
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
import com.zennetia.s22.http.bean.entity.FeedBackListResp;
import com.zennetia.s22.http.bean.entity.FeedBackReq;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.DateYMUtil;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.StringTextUtil;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackFragment extends RefreshLayoutFragment {

    private LinearLayoutManager mLinearLayoutManager;
    private BaseQuickAdapter<FeedBackListResp.UListDTO, BaseViewHolder> adapter;
    /**
     * Rebuilt by refreshData before every request, so the request it holds always carries the
     * current page number.
     */
    private FeedBackReq req = new FeedBackReq();
    private List<FeedBackListResp.UListDTO> mList = new ArrayList<>();

    @Override
    protected void initEvent() {
        initRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 before reloading makes onSuccess replace the rows instead of
        // appending, so coming back to the screen shows fresh first-page data.
        pageNum = 1;
        refreshData();
    }

    private void initRv() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        // The adapter starts on mList, and convert renders one feedback record into each row of
        // the item layout.
        adapter = new BaseQuickAdapter<FeedBackListResp.UListDTO, BaseViewHolder>(R.layout.item_setting_feedback, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final FeedBackListResp.UListDTO item) {
                GlideUtils glideUtils = new GlideUtils();
                glideUtils.displayRoundImage(BaseApps.getInstance().getDrawable(R.mipmap.ic_customer_head), (ImageView) helper.getView(R.id.iv_head), 5);
                // add_time is in seconds, and the L suffix makes the multiply by 1000 run in long
                // arithmetic, so 90 becomes 90000 ms and large second counts cannot overflow int.
                helper.setText(R.id.tv, DateYMUtil.getTimeStringAutoShort2(new Date(item.getAdd_time() * 1000L), true, true));
                TextView tv = helper.getView(R.id.tv_content);
                StringBuilder sb = new StringBuilder();
                sb.append("您于" + DateYMUtil.getChat(item.getAdd_time() * 1000L));
                sb.append("分投诉的内容已进行处理");
                sb.append("\n");
                String content;
                // Proposal text wins when present, otherwise the complaint text is used. If both
                // are empty, the next check shows an image placeholder instead.
                if (TextUtils.isEmpty(item.getProposal())) {
                    content = item.getComplaint();
                } else {
                    content = item.getProposal();
                }
                if (!TextUtils.isEmpty(content)) {
                    sb.append("投诉内容：" + "[" + content + "]");
                } else {
                    sb.append("投诉内容：" + "[图片]");
                }
                sb.append("\n");
                // An empty reply means the record has not been answered yet, so a pending marker
                // stands in for the result text.
                if (TextUtils.isEmpty(item.getReply_content())) {
                    sb.append("投诉结果：" + "[正在处理]");
                } else {
                    sb.append("投诉结果：" + "[" + item.getReply_content() + "]");
                }
                // The prefix tag and the built body go in with separate color strings, so one
                // TextView can show them in two colors.
                tv.setText(StringTextUtil.setString(" [客服消息] ", "#376ABF", sb.toString(), "#333333"));
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.setBackgroundColor(BaseApps.getInstance().getColor(R.color.c_F4F4F4));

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
        // Fires when the last visible row reaches the end. For example, 5 visible rows from
        // position 6 with 11 items in total gives 5 + 6 >= 11, which triggers a load. Setting
        // loading first blocks repeat triggers from later scroll events while it stays set.
        if (!loading && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
            loading = true;
            // The page only advances when isLoadDataDown() is true; otherwise the same page is
            // requested again.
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
        // Both the request limit and the inherited limit are set to 10, so the page size that is
        // sent and the one the base class holds agree.
        req.setLimit("10");
        setLimit(10);
        initData();
    }

    private void initData() {
        // Skips the request when the fragment has no host activity, since the HTTP call and toast
        // both take it.
        if (getActivity() == null) {
            return;
        }
        lg.d("topicRank", "req = " + JSON.toJSONString(req));
        UserInfoHttp.getInstance().doFeedBackList(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String responseInfo) {
                FeedBackListResp resp = JSONObject.parseObject(responseInfo, FeedBackListResp.class);
                // Page 1, reloaded on each resume, replaces the rows; later pages are appended.
                if (1 == pageNum) {
                    adapter.setNewData(resp.getU_list());
                } else {
                    adapter.addData(resp.getU_list());
                }
                // Reports how many rows this page returned to the base class after the adapter has
                // been updated.
                loadDataSuccess(resp.getU_list().size());
            }

            @Override
            public void onError(String strMsg) {
                // On failure the server message is shown and the base class is told the load
                // failed; the adapter rows are left untouched.
                showToast(getActivity(), strMsg);
                loadDataFail();
            }
        });
    }

}
