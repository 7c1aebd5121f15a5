/*
 * Shows a paged three-column grid of share targets and turns the ticked rows into chat send
 * requests; the list mode comes from the "textShareStr" argument. onCreate builds one
 * FriendGroupListReq from the arguments. initEvent then creates the adapter and loads page 1.
 * After that, a downward scroll that reaches the last item while no load is running asks for the
 * next page through refreshData and initNewData, which append the results to the adapter. mList is
 * the adapter's data list, so clearing it in setRefreshData empties the grid. getChooseData and
 * setRefreshData use the adapter directly, so initEvent must have run first.
 */
package com.zennetia.s22.module.articledetail.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.FriendGroupListReq;
import com.zennetia.s22.http.bean.entity.ArticleMetaResp;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.item.ArticleMetaItem;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.SpaceTwoItemDecoration;
import com.zennetia.s22.util.Tools;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章分享 - 用户 / 成员 列表
 **/
public class ArticleMetaFragment extends RefreshLayoutFragment {

    /**
     * Kept as a field because loadMoreRecycleView reads its child count, item count and first
     * visible position.
     */
    private GridLayoutManager mLinearLayoutManager;
    /**
     * The adapter holds this same list, so setRefreshData clears it in place.
     */
    private List<ArticleMetaItem> mList = new ArrayList<>();
    private BaseQuickAdapter<ArticleMetaItem, BaseViewHolder> adapter;
    /**
     * List mode sent as the request's mode. getChooseData maps "0" to class type 1001 and any
     * other value to 1002, and copies the item id only for "1".
     */
    private String mType = "1";
    /**
     * Adapter position of the last row ticked in single-choice mode, or -1 until one is ticked. It
     * is used to untick that row when another row is ticked.
     */
    private int mChoosePosition = -1;
    /**
     * True only when the "textShareStr1" argument is exactly "1"; an empty or missing value leaves
     * multi-choice on.
     */
    private boolean isSingleChoose = false;

    /**
     * One request object is reused for every page; initNewData overwrites its page, limit and
     * keywords before each call.
     */
    private FriendGroupListReq req;

    /**
     * Both strings go into the arguments Bundle, so they are kept when the fragment is re-created;
     * onCreate reads them back.
     */
    public static ArticleMetaFragment newInstance(String textShareStr, String textShareStr1) {
        ArticleMetaFragment fragment = new ArticleMetaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("textShareStr", textShareStr);
        bundle.putString("textShareStr1", textShareStr1);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getArguments is used without a null check here, so the fragment has to be built through
     * newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mType = bundle.getString("textShareStr");
        String shareType = bundle.getString("textShareStr1");
        if (!TextUtils.isEmpty(shareType)) {
            isSingleChoose = "1".equals(shareType);
        }

        req = new FriendGroupListReq();
        req.setMode(mType);
    }

    /**
     * Walks every adapter row and builds one request per ticked row: type "105", the row's sid as
     * target, and a send id from Tools.getRandomChar(8). It returns null rather than an empty list
     * when there are no rows or none is ticked, so callers must check for null.
     */
    public List<ChatDetailListReq> getChooseData() {
        List<ChatDetailListReq> list = new ArrayList<>();
        List<ArticleMetaItem> data = adapter.getData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ArticleMetaItem info = data.get(i);
                if (info.isChoose()) {
                    ChatDetailListReq req = new ChatDetailListReq();
                    req.setToid(info.getSid());
                    req.setType("105");
                    req.setClass_type("0".equals(this.req.getMode()) ? "1001" : "1002");
                    if ("1".equals(this.req.getMode()))
                        req.setId(info.getId());
                    req.setSend_id(Tools.getRandomChar(8));
                    list.add(req);
                }
            }
            if (list.size() == 0) {
                return null;
            } else {
                return list;
            }
        } else {
            return null;
        }
    }

    /**
     * The order matters: initRv must create the adapter before setRefreshData hands it the cleared
     * list.
     */
    @Override
    protected void initEvent() {
        initRv();
        setRefreshData();
    }

    /**
     * Restarts from page 1 with 12 rows per page. Clearing mList and setting it on the adapter
     * again drops the old rows and their ticks before refreshData appends fresh ones.
     */
    public void setRefreshData() {
        mList.clear();
        adapter.setNewData(mList);
        pageNum = 1;
        setLimit(12);
        refreshData();
    }

    private void initRv() {
        mLinearLayoutManager = new GridLayoutManager(BaseApps.getInstance(), 3);
        recycleView.setLayoutManager(mLinearLayoutManager);
        recycleView.addItemDecoration(new SpaceTwoItemDecoration(10));

        // Each row's icon is bound from its item's choose flag, so the tick state lives on the
        // items, not on the recycled views.
        adapter = new BaseQuickAdapter<ArticleMetaItem, BaseViewHolder>(R.layout.item_article_share_friend_group, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ArticleMetaItem item) {
                ImageView ivChoose = helper.getView(R.id.iv_choose);
                if (item.isChoose()) {
                    ivChoose.setImageResource(R.mipmap.ic_share_article_check);
                } else {
                    ivChoose.setImageResource(R.mipmap.ic_share_article_uncheck);
                }

                ImageView ivAvatar = helper.getView(R.id.iv);
                helper.setText(R.id.tv, item.getName());
                // When there is no picture, the Glide load on this recycled view is cleared first.
                // Otherwise a late image from an earlier item could replace the placeholder.
                if ((item.getUpic() != null) && !TextUtils.isEmpty(item.getUpic())) {
                    new GlideUtils().displayCircleImage(ArticleMetaFragment.this.getContext(), item.getUpic(), ivAvatar);
                } else {
                    Glide.with(ivAvatar).clear(ivAvatar);
                    ivAvatar.setImageResource(R.drawable.shape_avatar);
                }

                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped before branching, so item.isChoose() below already
                        // reads the new state.
                        item.setChoose(!item.isChoose());
                        if (isSingleChoose) {
                            if (item.isChoose()) {
                                // In single-choice mode, ticking a row unticks the recorded row
                                // and redraws it, but only if that position is in range and is a
                                // different row. For example, ticking row 5 while row 2 is
                                // recorded clears row 2 and records 5.
                                if ((-1 != mChoosePosition) && (mChoosePosition < adapter.getData().size())
                                        && (mChoosePosition != helper.getAdapterPosition())) {
                                    adapter.getData().get(mChoosePosition).setChoose(false);
                                    adapter.notifyItemChanged(mChoosePosition);
                                }
                                mChoosePosition = helper.getAdapterPosition();
                                ivChoose.setImageResource(R.mipmap.ic_share_article_check);
                            } else {
                                ivChoose.setImageResource(R.mipmap.ic_share_article_uncheck);
                            }
                        } else {
                            // In multi-choice mode the row is redrawn through the adapter, which
                            // rebinds the icon from the flipped flag.
                            adapter.setData(helper.getAdapterPosition(), item);
                            adapter.notifyItemChanged(helper.getAdapterPosition(), item);
                        }
                    }
                });
            }
        };

        recycleView.setAdapter(adapter);
        /**
         * RecyclerView滑动监听
         */
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can start loading the next page.
                if (dy > 0) {
                    loadMoreRecycleView();
                }
            }
        });
    }

    /**
     * 底部上拉加载更多数据
     */
    public void loadMoreRecycleView() {
        // 当前显示的条目数
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        // 总的条目
        int totalItemCount = mLinearLayoutManager.getItemCount();
        // 第一个条目显示的下标
        int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

        // Loads more when no load is running and the last item is on screen. For example, with 12
        // items, first visible 3 and 9 visible, 3 + 9 = 12 >= 12, so page 2 is requested. Setting
        // loading first stops later scroll events from requesting the same page twice.
        if (!loading && ((visibleItemCount + firstItemPosition) >= totalItemCount)) {
            loading = true;
            pageNum++;
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        initNewData();
    }

    /**
     * 按当前页码加载数据
     */
    private void initNewData() {
        // Keywords are cleared, so every page is an unfiltered listing.
        req.setPage(String.valueOf(pageNum));
        req.setLimit(String.valueOf(limit));
        req.setKeywords(null);
        GroupHttp.getInstance().doFriendGroupList(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String respContent) {
                ArticleMetaResp resp = JSONObject.parseObject(respContent, ArticleMetaResp.class);
                // Results are appended, so page 1 relies on setRefreshData having emptied the list
                // first. The number of rows received is passed to loadDataSuccess.
                adapter.addData(resp.getU_list());
                loadDataSuccess(resp.getU_list().size());
            }

            @Override
            public void onError(String errorMessage) {
                showToast(getActivity(), errorMessage);
                // For this one network message, the page number is stepped back and loading is
                // released, so the next downward scroll asks for the same page again: a failed
                // page 2 resets pageNum to 1, and the next scroll moves it back to 2. Any other
                // error goes to loadDataFail.
                if ("网络不佳，请重新再试".equals(errorMessage)) {
                    pageNum--;
                    loading = false;
                } else {
                    loadDataFail();
                }
            }
        });
    }
}
