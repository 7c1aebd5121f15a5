/*
 * Shows a paged three-column grid of either friends or group chats, chosen by the "textShareStr"
 * argument ("1" for friends, "2" for groups); ticking a row unticks the one ticked before.
 * initEvent builds the adapter and loads page 1 with six rows per page. initData turns either
 * response into ShareFriendGroupItem rows and appends them to mList through the adapter. Clicks
 * keep mChoosePosition on the ticked row, and getChooseData returns the item at that position to
 * the enclosing dialog.
 */
package com.zennetia.s22.module.articledetail.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.ShareFriendResp;
import com.zennetia.s22.http.bean.entity.ShareGroupListResp;
import com.zennetia.s22.http.bean.entity.item.ShareFriendGroupItem;
import com.zennetia.s22.http.bean.net.ShareHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.SpaceTwoItemDecoration;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章分享 - 好友 / 群聊 列表
 **/
public class FriendGroupFragment extends RefreshLayoutFragment {

    /**
     * The adapter holds this same list, so setRefreshData clears it in place.
     */
    private List<ShareFriendGroupItem> mList = new ArrayList<>();
    private BaseQuickAdapter<ShareFriendGroupItem, BaseViewHolder> adapter;
    /**
     * List kind: "1" for friends and "2" for group chats. Any other value makes initData send no
     * request.
     */
    private String mType = "1";
    /**
     * Adapter position of the ticked row, or -1 when none is ticked.
     */
    private int mChoosePosition = -1;

    public static FriendGroupFragment newInstance(String textShareStr) {
        FriendGroupFragment fragment = new FriendGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("textShareStr", textShareStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mType = bundle.getString("textShareStr");
    }

    /**
     * Returns null when nothing is ticked or the stored position is past the end of the current
     * data. Otherwise it returns the ticked row object held by the adapter.
     */
    public ShareFriendGroupItem getChooseData() {
        if ((-1 != mChoosePosition) && (mChoosePosition < adapter.getData().size())) {
            return adapter.getData().get(mChoosePosition);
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
     * The dialog also calls this when a tab is visited again, and the null check covers a call
     * made before initRv has built the adapter. Clearing mList empties the grid because the
     * adapter holds the same list; paging then restarts at page 1 with 6 rows.
     */
    public void setRefreshData() {
        mList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageNum = 1;
        setLimit(6);
        refreshData();
    }

    private void initRv() {
        // Three items per grid row, spaced by SpaceTwoItemDecoration(10).
        recycleView.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(), 3));
        recycleView.addItemDecoration(new SpaceTwoItemDecoration(10));

        adapter = new BaseQuickAdapter<ShareFriendGroupItem, BaseViewHolder>(R.layout.item_article_share_friend_group, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ShareFriendGroupItem item) {
                ImageView ivChoose = helper.getView(R.id.iv_choose);
                if (item.isChoose()) {
                    ivChoose.setImageResource(R.mipmap.ic_share_article_check);
                } else {
                    ivChoose.setImageResource(R.mipmap.ic_share_article_uncheck);
                }

                ImageView ivAvatar = helper.getView(R.id.iv);
                // Type 1 rows are friends, shown with name and upic. Any other type is a group
                // chat, shown with group_name and avatar.
                if (1 == item.getType()) {
                    helper.setText(R.id.tv, item.getName());
                    if ((item.getUpic() != null) && !TextUtils.isEmpty(item.getUpic())) {
                        new GlideUtils().displayCircleImage(FriendGroupFragment.this.getContext(), item.getUpic(), ivAvatar);
                    } else {
                        // The Glide load on this recycled view is cleared before the placeholder
                        // is set, so a late image from an earlier item cannot replace it.
                        Glide.with(ivAvatar).clear(ivAvatar);
                        ivAvatar.setImageResource(R.drawable.shape_avatar);
                    }
                } else {
                    helper.setText(R.id.tv, item.getGroup_name());
                    if ((item.getAvatar() != null) && !TextUtils.isEmpty(item.getAvatar())) {
                        new GlideUtils().displayCircleImage(FriendGroupFragment.this.getContext(), item.getAvatar(), ivAvatar);
                    } else {
                        Glide.with(ivAvatar).clear(ivAvatar);
                        ivAvatar.setImageResource(R.drawable.shape_avatar);
                    }
                }

                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first, so the branches below see the new state.
                        // Every click in this list follows single-choice rules.
                        item.setChoose(!item.isChoose());
                        if (item.isChoose()) {
                            // Ticking a new row unticks the recorded row and redraws it by
                            // position, but only if that position is in range and differs from
                            // this row. For example, ticking row 4 while row 1 is recorded clears
                            // row 1 and records 4.
                            if ((-1 != mChoosePosition) && (mChoosePosition < adapter.getData().size()) && (mChoosePosition != helper.getAdapterPosition())) {
                                adapter.getData().get(mChoosePosition).setChoose(false);
                                adapter.notifyItemChanged(mChoosePosition);
                            }
                            // The position is kept for getChooseData until the row is
                            // unticked.
                            mChoosePosition = helper.getAdapterPosition();
                            ivChoose.setImageResource(R.mipmap.ic_share_article_check);
                        } else {
                            // Unticking forgets the position, so getChooseData returns null
                            // afterwards.
                            mChoosePosition = -1;
                            ivChoose.setImageResource(R.mipmap.ic_share_article_uncheck);
                        }
                    }
                });
            }
        };
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void refreshData() {
        initData();
    }

    /**
     * 按当前页码加载数据
     */
    private void initData() {
        // Friend and group responses both become ShareFriendGroupItem rows. The trailing 1 or 2 is
        // the type that convert reads to pick the name and picture fields.
        if (!TextUtils.isEmpty(mType) && "1".equals(mType)) {
            // 好友列表
            ShareHttp.getInstance().doArticleFriendList(getActivity(), String.valueOf(pageNum), String.valueOf(limit), new IHttpListener() {
                @Override
                public void onSuccess(String respContent) {
                    ShareFriendResp resp = JSONObject.parseObject(respContent, ShareFriendResp.class);
                    List<ShareFriendGroupItem> tempList = new ArrayList<>();
                    // A null or empty list gives an empty append and loadDataSuccess(0).
                    if ((resp.getList() != null) && (resp.getList().size() > 0)) {
                        for (int i = 0; i < resp.getList().size(); i++) {
                            ShareFriendResp.ListDTO info = resp.getList().get(i);
                            tempList.add(new ShareFriendGroupItem(info.getSid(), info.getName(), info.getUpic(), 1));
                        }
                    }
                    adapter.addData(tempList);
                    loadDataSuccess(tempList.size());
                }

                @Override
                public void onError(String errorMessage) {
                    // Errors show a toast and go to loadDataFail without changing pageNum.
                    showToast(getActivity(), errorMessage);
                    loadDataFail();
                }
            });
        } else if (!TextUtils.isEmpty(mType) && "2".equals(mType)) {
            // 群聊列表
            ShareHttp.getInstance().doArticleGroupList(getActivity(), String.valueOf(pageNum), String.valueOf(limit), new IHttpListener() {
                @Override
                public void onSuccess(String respContent) {
                    ShareGroupListResp resp = JSONObject.parseObject(respContent, ShareGroupListResp.class);
                    List<ShareFriendGroupItem> tempList = new ArrayList<>();
                    if ((resp.getList() != null) && (resp.getList().size() > 0)) {
                        for (int i = 0; i < resp.getList().size(); i++) {
                            ShareGroupListResp.ListDTO info = resp.getList().get(i);
                            // The group id is converted with String.valueOf, and the group's sid
                            // is passed as an extra argument.
                            tempList.add(new ShareFriendGroupItem(String.valueOf(info.getGroup_id()),
                                    info.getGroup_name(), info.getAvatar(), info.getSid(), 2));
                        }
                    }
                    adapter.addData(tempList);
                    loadDataSuccess(tempList.size());
                }

                @Override
                public void onError(String errorMessage) {
                    showToast(getActivity(), errorMessage);
                    loadDataFail();
                }
            });
        }
    }
}
