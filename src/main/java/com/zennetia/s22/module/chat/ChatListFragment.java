/*
 * Shows one paged list of ChatItem rows fetched through ChatHttp: either the user's conversations
 * or a group list, depending on the mode argument. refreshData asks for the page in pageNum. It
 * replaces the adapter data on page 1 and appends on later pages. onResume and socket messages for
 * unknown conversations both restart at page 1. In chat mode a header counts new friend requests
 * fed by setFriendNum, and dealSocketMsg updates a known conversation in place. Tapping a row
 * clears its badge and opens ChatActivity with a JSON request built from the row.
 */
package com.zennetia.s22.module.chat;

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
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.entity.ChatListResp;
import com.zennetia.s22.http.bean.entity.item.ChatItem;
import com.zennetia.s22.http.bean.net.ChatHttp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.module.systemmsg.SystemMessageActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.widget.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表 / 群聊列表
 * Mode "1" is the chat tab: the conversations (friend/notice_app_list) under a "新的朋友" row that
 * opens the system-message centre.
 * Modes "0" and "2" list groups (friend/group_list with the given type: "1" created, "2" managed,
 * "3" joined from AddressBoxActivity, "4" from AddressBoxFragment). A row opens its chat; in mode
 * "1" a long press deletes the conversation.
 */
public class ChatListFragment extends RefreshLayoutFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_MODE = "mode";
    private static final String ARG_TYPE = "type";

    /**
     * Both stay null when the fragment is created without arguments, which makes it a group list
     * with no type.
     */
    private String mMode;
    private String mType;

    /**
     * Built in initRv and null until then, which dealSocketMsg and onResume check.
     */
    private BaseQuickAdapter<ChatItem, BaseViewHolder> adapter;
    private List<ChatItem> mList = new ArrayList<>();

    /**
     * Pending new-friend count; it is kept even while tvFriendNum is null and shown once the
     * header exists.
     */
    private int mFriendNum = 0;
    private TextView tvFriendNum;

    /**
     * Use this instead of the constructor, so mode and type survive fragment recreation through
     * the arguments Bundle.
     */
    public static ChatListFragment newInstance(String mode, String type) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODE, mode);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getString(ARG_MODE);
            mType = getArguments().getString(ARG_TYPE);
        }
    }

    /**
     * The constant comes first in the comparison, so a null mode simply means not chat mode.
     */
    private boolean isChatMode() {
        return "1".equals(mMode);
    }

    /**
     * Only the chat tab has the new-friends row above the list.
     */
    @Override
    protected int getContentResId() {
        return isChatMode() ? R.layout.layout_chat_list_head : 0;
    }

    @Override
    protected void initEvent() {
        // Page size for every request, sent as limit in refreshData.
        setLimit(20);
        if (isChatMode()) {
            initHead();
        }
        initRv();
    }

    @Override
    protected boolean isEnableRefresh() {
        return true;
    }

    private void initHead() {
        // Looked up in rlMain; in group modes initHead never runs, so tvFriendNum stays null and
        // showFriendNum does nothing.
        tvFriendNum = rlMain.findViewById(R.id.tv_num);
        showFriendNum();
        rlMain.findViewById(R.id.ll_new_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requests are seen once the page opens.
                mFriendNum = 0;
                showFriendNum();
                JumpActivityUtil.startActivityNoFinish(getActivity(), SystemMessageActivity.class);
            }
        });
    }

    /**
     * New friend requests from the host: isAdd adds friendNum to the count, otherwise it replaces
     * it.
     */
    public void setFriendNum(int friendNum, boolean isAdd) {
        // Example: with 98 pending, setFriendNum(3, true) makes 101, shown as 99; setFriendNum(3,
        // false) makes 3.
        mFriendNum = isAdd ? mFriendNum + friendNum : friendNum;
        showFriendNum();
    }

    private void showFriendNum() {
        // Reached from setFriendNum before initHead has run, or in group modes; the count is kept
        // and shown later.
        if (null == tvFriendNum) {
            return;
        }
        if (mFriendNum > 0) {
            tvFriendNum.setVisibility(View.VISIBLE);
            // The badge caps at 99: 150 shows as 99, and 0 or below hides it.
            tvFriendNum.setText(String.valueOf(mFriendNum > 99 ? 99 : mFriendNum));
        } else {
            tvFriendNum.setVisibility(View.GONE);
        }
    }

    /**
     * A socket message for a listed conversation moves that row to the top with the new message
     * and, unless it is my own, one more unread; a conversation not in the list reloads page 1.
     * The unread counts come from the server (unread_num), which clears one when it is read.
     */
    public void dealSocketMsg(ChatItem item) {
        // A message that arrives before the adapter exists is dropped here.
        if (null == adapter || null == item) {
            return;
        }
        List<ChatItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            ChatItem row = data.get(i);
            // Rows are matched on sid; a row with a null sid never matches, and only the first
            // match is updated.
            if (row.getSid() != null && row.getSid().equals(item.getSid())) {
                row.setType(item.getType());
                row.setShow_content(item.getShow_content());
                row.setAdd_time(item.getAdd_time());
                row.setTimestamp(item.getTimestamp());
                // When isOwnOuting is true, unread_num is left as it is, but the row still moves
                // to the top.
                if (!item.isOwnOuting()) {
                    row.setUnread_num(row.getUnread_num() + 1);
                }
                // Remove, then insert at 0: a row at index 4 becomes index 0, and rows 0 to 3
                // shift down by one; the full redraw covers both moves.
                data.remove(i);
                data.add(0, row);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // For an unknown conversation the list restarts at page 1, which replaces any later pages
        // already loaded.
        pageNum = 1;
        refreshData();
    }

    /**
     * Also called by hand from ChatFragment when the tab shows again: the list reloads from page 1
     * each time, e.g. after a chat was opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        // While adapter is null there is nothing to fill, so the reload is skipped.
        if (null == adapter) {
            return;
        }
        // Resetting pageNum makes the reply replace the list rather than append to it.
        pageNum = 1;
        refreshData();
    }

    private void initRv() {
        // Built with the application context rather than the activity.
        recycleView.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<ChatItem, BaseViewHolder>(R.layout.item_chat_list, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final ChatItem item) {
                helper.setText(R.id.tv_name, item.getGroup_name());
                helper.setText(R.id.tv_content, getShowContent(item));
                helper.setText(R.id.tv_time, item.getAdd_time());
                ImageView iv = helper.getView(R.id.iv);
                // Glide's pending load is cleared before the placeholder is set, so a recycled row
                // does not later show an avatar meant for another item.
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    new GlideUtils().displayCircleImage(getContext(), item.getAvatar(), iv);
                } else {
                    Glide.with(iv).clear(iv);
                    iv.setImageResource(R.drawable.shape_avatar);
                }
                TextView tvNum = helper.getView(R.id.tv_num);
                // Same 99 cap as the new-friends badge: 120 unread shows as 99.
                int num = item.getUnread_num();
                if (num > 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(String.valueOf(num > 99 ? 99 : num));
                } else {
                    tvNum.setVisibility(View.GONE);
                }
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The badge is cleared on the row before the chat opens; the next onResume
                        // reload replaces the row with whatever the list request returns.
                        item.setUnread_num(0);
                        // Position is read at click time, not bind time, so it stays right after
                        // rows have moved.
                        adapter.notifyItemChanged(helper.getAdapterPosition());
                        openChat(item);
                    }
                });
                // Long press is wired only in chat mode, so group rows cannot be deleted; the mode
                // is fixed for a fragment, so a recycled group row never carries a stale
                // long-press listener.
                if (isChatMode()) {
                    helper.getView(R.id.ll).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            doDelChatItem(item);
                            return true;
                        }
                    });
                }
            }
        };
        recycleView.setAdapter(adapter);
    }

    /**
     * The last message as the row shows it: the text, a tag for voice, card and picture, the title
     * of an article or link.
     */
    private String getShowContent(ChatItem item) {
        ChatItem.ShowContentDTO content = item.getShow_content();
        // Type codes not listed here give an empty preview, and a missing content object gives an
        // empty text or title rather than null.
        if ("100".equals(item.getType()) || "110".equals(item.getType())) {
            return null == content || null == content.getTxt() ? "" : content.getTxt();
        } else if ("101".equals(item.getType())) {
            return "[语音]";
        } else if ("102".equals(item.getType())) {
            return "[名片]";
        } else if ("103".equals(item.getType())) {
            return "[文章]" + (null == content || null == content.getArticle_title() ? "" : content.getArticle_title());
        } else if ("104".equals(item.getType())) {
            return "[图片]";
        } else if ("105".equals(item.getType())) {
            return "[链接]" + (null == content || null == content.getTitle() ? "" : content.getTitle());
        }
        return "";
    }

    /**
     * Opens the chat of a row as the contacts and group lists do: group_id is the group's id, or
     * the friend's member id for class_type 1001; rows of the group lists carry no class_type and
     * are groups.
     */
    private void openChat(ChatItem item) {
        // Example: class_type 0 becomes "1002" and 1001 stays "1001"; group_id is sent as a string
        // either way.
        String classType = 0 == item.getClass_type() ? "1002" : String.valueOf(item.getClass_type());
        ChatDetailListReq chatDetailReq = new ChatDetailListReq(classType, String.valueOf(item.getGroup_id()), item.getGroup_name());
        chatDetailReq.setToid(item.getSid());
        // Only a "1002" chat carries the row's bid; every other class type sends "0".
        chatDetailReq.setGroup_bid("1002".equals(classType) ? item.getBid() : "0");
        chatDetailReq.setGroup_img(item.getAvatar());
        // The whole request travels as a JSON string under the extra key chatDetailReq.
        JumpActivityUtil.startActivityNoFinishExtra(getActivity(), ChatActivity.class, "chatDetailReq", JSONObject.toJSONString(chatDetailReq));
    }

    private void doDelChatItem(final ChatItem item) {
        CommonDialogUtil.getInstance().show(getActivity(), "确定删除该聊天吗？", "取消", "确认", new IHttpListener() {
            @Override
            public void onSuccess(String data) {
                // Runs only from the dialog's success callback and sends the row's raw class_type
                // and group_id.
                GroupHttp.getInstance().doDelChatItem(getActivity(), String.valueOf(item.getClass_type()), String.valueOf(item.getGroup_id()), new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        // The row is looked up again when the reply comes, since the list may have
                        // been reloaded or reordered meanwhile; if it is no longer found, nothing
                        // is removed.
                        int position = adapter.getData().indexOf(item);
                        if (position >= 0) {
                            adapter.remove(position);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(getActivity(), msg);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    @Override
    protected void refreshData() {
        // pageNum and limit come from the parent's paging; both are sent as strings.
        ChatListReq req = new ChatListReq(String.valueOf(pageNum));
        req.setLimit(String.valueOf(limit));
        IHttpListener listener = new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                ChatListResp resp = JSONObject.parseObject(msg, ChatListResp.class);
                // A null response or list counts as an empty page, so page 1 then shows no rows
                // and loadDataSuccess gets 0.
                List<ChatItem> list = null == resp || null == resp.getList() ? new ArrayList<ChatItem>() : resp.getList();
                // Page 1 replaces the rows and any later page appends; e.g. with limit 20, page 2
                // adds rows 21 to 40.
                if (1 == pageNum) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
                loadDataSuccess(list.size());
            }

            @Override
            public void onError(String msg) {
                // On failure the error message is shown and the rows already on screen stay.
                showToast(getActivity(), msg);
                loadDataFail();
            }
        };
        // Chat mode uses the chat-list request; group modes add mType to the same request and use
        // the address-list request.
        if (isChatMode()) {
            ChatHttp.getInstance().doChatList(getActivity(), req, listener);
        } else {
            req.setType(mType);
            ChatHttp.getInstance().doAddressList(getActivity(), req, listener);
        }
    }
}
