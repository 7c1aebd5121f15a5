/*
 * Lists groups in a three-column grid with a check mark per item, loading pages of six from
 * GroupHttp as the user scrolls down. It reports the checked ids as a comma-separated string.
 * Selection is single when the argument is "1", where checking one item unchecks the one checked
 * before; otherwise it is multiple. initEvent builds the adapter and loads the first page,
 * setRefreshData restarts from page one, and refreshView checks or unchecks every loaded item at
 * once. pageNum, limit and loading come from RefreshLayoutFragment.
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
import com.zennetia.s22.http.bean.entity.TopGroupResp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class TopGroupFragment extends RefreshLayoutFragment {
    /**
     * Three-column grid manager, kept so loadMoreRecycleView can read the visible and total item
     * counts.
     */
    private GridLayoutManager mLinearLayoutManager;
    private BaseQuickAdapter<TopGroupResp.UListDTO, BaseViewHolder> adapter;
    /**
     * Backing list handed to the adapter. setRefreshData clears it to empty the grid before page
     * one is reloaded.
     */
    private List<TopGroupResp.UListDTO> mList = new ArrayList<>();

    private String mType = "1";

    private FriendGroupListReq req;

    private int mChoosePosition = -1; //单选时上一个选中项的位置，-1 表示未选择
    /**
     * True only when the argument equals "1". A null, empty or other argument leaves multi-choice
     * mode.
     */
    private boolean isSingleChoose = false;

    public static TopGroupFragment newInstance(String textShareStr1) {
        TopGroupFragment fragment = new TopGroupFragment();
        // Supply content selection as an argument.
        Bundle args = new Bundle();
        args.putString("textShareStr1", textShareStr1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String string = getArguments().getString("textShareStr1");
        if (!TextUtils.isEmpty(string)) {
            isSingleChoose = "1".equals(string);
        }
        req = new FriendGroupListReq();

    }

    /**
     * Walks every loaded item, joins the ids of the chosen ones with commas, then drops the
     * trailing comma. Example: chosen ids 12 and 40 build "12,40," and return "12,40". Returns
     * null when nothing is loaded or nothing is chosen. Needs initEvent to have created the
     * adapter.
     */
    public String getChooseData() {
        List<TopGroupResp.UListDTO> data = adapter.getData();
        if (data != null && data.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                TopGroupResp.UListDTO item = data.get(i);
                if (item.isChoose()) {
                    String chatId = String.valueOf(item.getId());
                    builder.append(chatId);
                    builder.append(",");
                }
            }
            if (TextUtils.isEmpty(builder.toString())) {
                return null;
            }
            return builder.toString().substring(0, builder.toString().length() - 1);
        } else {
            return null;
        }
    }

    @Override
    protected void initEvent() {
        initRv();
        setRefreshData();
    }

    /**
     * Empties the grid first, so the reloaded page one is not appended after old rows.
     */
    public void setRefreshData() {
        mList.clear();
        adapter.setNewData(mList);

        // 初始化刷新条件参数
        pageNum = 1;
        // Six items per page fill two rows of the three-column grid.
        setLimit(6);
        refreshData();
    }


    private void initRv() {
        mLinearLayoutManager = new GridLayoutManager(BaseApps.getInstance(), 3);
        recycleView.setLayoutManager(mLinearLayoutManager);
        adapter = new BaseQuickAdapter<TopGroupResp.UListDTO, BaseViewHolder>(
                R.layout.item_article_share_friend_group, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final TopGroupResp.UListDTO item) {
                ImageView iv = helper.getView(R.id.iv_choose);
                if (item.isChoose()) {
                    iv.setImageResource(R.mipmap.ic_share_article_check);
                } else {
                    iv.setImageResource(R.mipmap.ic_share_article_uncheck);
                }
                ImageView ivHead = helper.getView(R.id.iv);
                helper.setText(R.id.tv, item.getName());
                // Items without an avatar clear any pending Glide load on the reused view before
                // the placeholder is set, so an earlier row's image cannot show up here.
                if (item.getHead_img() != null && !TextUtils.isEmpty(item.getHead_img())) {
                    new GlideUtils().displayCircleImage(TopGroupFragment.this.getContext(), item.getHead_img(), ivHead);
                } else {
                    Glide.with(ivHead).clear(ivHead);
                    ivHead.setImageResource(R.drawable.shape_avatar);
                }
                // Positions are read from the holder at click time, not at bind time, so they
                // match the row's current place in the list.
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's flag is flipped first. The branches below only update icons
                        // and the previous selection.
                        item.setChoose(!item.isChoose());
                        if (isSingleChoose) { //如果是单选
                            if (item.isChoose()) {

                                // Example: item 2 was chosen and item 5 is tapped. mChoosePosition
                                // is 2, which is in range and different, so item 2 is unchecked
                                // and redrawn, and then mChoosePosition becomes 5.
                                if (-1 != mChoosePosition
                                        && mChoosePosition < adapter.getData().size()
                                        && mChoosePosition != helper.getAdapterPosition()) {
                                    TopGroupResp.UListDTO chooseData1 = adapter.getData().get(mChoosePosition);
                                    chooseData1.setChoose(false);
                                    adapter.notifyItemChanged(mChoosePosition);
                                }
                                mChoosePosition = helper.getAdapterPosition();
                                // The tapped row's icon is set directly instead of rebinding the
                                // row.
                                iv.setImageResource(R.mipmap.ic_share_article_check);

                            } else {
                                iv.setImageResource(R.mipmap.ic_share_article_uncheck);

                            }
                        } else {
                            // In multi-choice mode the row is rebound through the adapter, with
                            // the item as payload, to redraw its icon.
                            adapter.setData(helper.getAdapterPosition(), item);
                            adapter.notifyItemChanged(helper.getAdapterPosition(), item);
                        }
                    }
                });
            }
        };
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can reach the end of the list, so upward scrolls skip the
                // check.
                if (dy > 0) {
                    loadMoreRecycleView();
                }
            }
        });
    }

    public void loadMoreRecycleView() {
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Loads the next page once the last visible position reaches the end. Example: with 6
        // items loaded, first visible 0 and 6 children visible, 6 >= 6, so page 2 is requested.
        // While loading is true, no further request is made.
        if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
            loading = true;
            pageNum++;
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        initNewData();
    }

    private void initNewData() {
        // Page and limit are sent as strings, taken from the counters that setRefreshData and
        // loadMoreRecycleView update.
        req.setPage(String.valueOf(pageNum));
        req.setLimit(String.valueOf(limit));
        GroupHttp.getInstance().doAuthGroupTopList(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String entity) {
                TopGroupResp resp = JSONObject.parseObject(entity, TopGroupResp.class);
                // New rows are appended, so pages build up in one list. The size of this page is
                // then passed to loadDataSuccess.
                adapter.addData(resp.getU_list());
                loadDataSuccess(resp.getU_list().size());
            }

            @Override
            public void onError(String errMsg) {
                showToast(getActivity(), errMsg);
                loadDataFail();
            }
        });
    }

    /**
     * Sets every loaded item's chosen flag to mChooseAll, then resets the adapter with a new list
     * of the same items so all rows redraw. Does nothing when no items are loaded. Items loaded
     * later keep their own flags.
     */
    public void refreshView(boolean mChooseAll) {
        List<TopGroupResp.UListDTO> data = adapter.getData();
        List<TopGroupResp.UListDTO> list = new ArrayList<>();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                TopGroupResp.UListDTO item = data.get(i);
                item.setChoose(mChooseAll);
                list.add(item);
            }
            adapter.setNewData(list);
        }
    }
}
