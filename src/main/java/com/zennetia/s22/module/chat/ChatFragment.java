/*
 * Runs the chat tab: it sets the header title, wires the search icon and a "more" icon that
 * toggles a dropdown popup with four actions, and hosts a child ChatListFragment in
 * fl_chat_content. initView calls initLocalData and then initPop, and both register this fragment
 * as the click listener, so every header and popup tap goes through onClick, which switches on the
 * view id. The child list is created or recovered on the first onResume. setFriendNum and
 * dealSocketMsg then forward to it.
 */
package com.zennetia.s22.module.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.entity.UnreadNumResp;
import com.zennetia.s22.http.bean.entity.item.ChatItem;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.addressboxnew.SearchYmCodeActivity;
import com.zennetia.s22.module.group.GroupCreateActivity;
import com.zennetia.s22.module.group.GroupInviteNumEnterActivity;
import com.zennetia.s22.module.scancode.CaptureCodeActivity;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.ui.base.BaseFragment;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.lg;

public class ChatFragment extends BaseFragment {

    @BindView(R.id.banner_container)
    ViewGroup bannerContainer;

    @Override
    public void onSingleClick(View view) {

    }

    /**
     * Null until the first onResume runs initFragment, so the forwarding methods check it before
     * use.
     */
    private ChatListFragment chatListFragment;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_address_chat_search)
    ImageView ivAddressChatSearch;
    @BindView(R.id.iv_address_chat_else)
    ImageView ivAddressChatElse;
    @BindView(R.id.tv_address_chat_content)
    TextView tvAddressChatContent;
    /**
     * Built once in initPop. onClick uses it without a null check, so initPop must run before any
     * click can arrive.
     */
    private PopupWindow popupWindow;
    private LinearLayout llPopAdd;
    private LinearLayout llPopScan;
    private LinearLayout llPopGroup;
    private LinearLayout llPopBarcode;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initData(Context mContext) {

    }

    @Override
    protected void initView(View view) {
        initLocalData();
        initPop();

    }

    private void initPop() {
        // Inflated with no parent. The popup's size comes from the WRAP_CONTENT values passed to
        // the PopupWindow constructor.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop, null);

        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A non-null background lets the popup react to outside touches, so setOutsideTouchable
        // can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点
        popupWindow.setFocusable(true);

         llPopAdd = view.findViewById(R.id.ll_pop_add);
         llPopScan = view.findViewById(R.id.ll_pop_scan);
         llPopGroup = view.findViewById(R.id.ll_pop_group);
         llPopBarcode = view.findViewById(R.id.ll_pop_barcode);

        // All four rows share onClick, which tells them apart by their layout ids.
        llPopAdd.setOnClickListener(this);
        llPopScan.setOnClickListener(this);
        llPopGroup.setOnClickListener(this);
        llPopBarcode.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still on screen when the fragment is destroyed. The field is
        // cleared only in that case.
        if(popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initLocalData() {
        tvAddressChatContent.setText("消息");
        ivAddressChatElse.setOnClickListener(this);
        ivAddressChatSearch.setOnClickListener(this);
    }

    /**
     * The count is dropped if the child list has not been created yet.
     */
    public void setFriendNum(int friendNum, boolean isAdd) {
        if (chatListFragment != null) {
            lg.d("ChatListFragment", " friendNum = " + friendNum);
            chatListFragment.setFriendNum(friendNum, isAdd);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_address_chat_else:
                // Tapping the "more" icon toggles the popup, anchored below that same icon.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {

                    popupWindow.showAsDropDown(ivAddressChatElse);
                }
                break;
            // The search icon and the popup's add row share one branch. The search icon can be
            // tapped while the popup is closed, so the dismiss is guarded by isShowing.
            case R.id.iv_address_chat_search:
            case R.id.ll_pop_add:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                JumpActivityUtil.startActivityNoFinish(getActivity(), SearchYmCodeActivity.class);

                break;
            // The cast assumes the host activity is MainActivity. The scanner opens only from
            // onSuccess of the permission request; onError does nothing.
            case R.id.ll_pop_scan:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                ((MainActivity)getActivity()).doCameraPermission(new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        Intent intent = new Intent(getActivity(), CaptureCodeActivity.class);
                        // The scan is started through the activity, not this fragment, so the
                        // result with request code REQUEST_SCAN arrives at the activity's
                        // onActivityResult.
                        getActivity().startActivityForResult(intent, MainActivity.REQUEST_SCAN);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
                break;
            case R.id.ll_pop_group:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                JumpActivityUtil.startActivityNoFinish(getActivity(), GroupCreateActivity.class);


                break;
            // Opens GroupInviteNumEnterActivity with the extra "inviteInfo", which holds a
            // StringItem with id 1 serialized to a JSON string by fastjson.
            case R.id.ll_pop_barcode:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                //创建一个邀请信息对象
                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), GroupInviteNumEnterActivity.class, "inviteInfo", JSON.toJSONString(new StringItem(1, "邀请码进群")));

                break;
            default:
                break;
        }
    }

    public void refreshTabNum(UnreadNumResp item) {

    }


    /**
     * A socket message that arrives before the first onResume has created chatListFragment is
     * dropped silently.
     */
    public void dealSocketMsg(ChatItem item) {
        if (chatListFragment != null) {
            chatListFragment.dealSocketMsg(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume creates or recovers the child list. Later resumes call the child's
        // onResume directly from here.
        if (chatListFragment == null) {
            initFragment();
        } else {
            chatListFragment.onResume();
        }
    }

    private void initFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // After a configuration change or process restore, the child FragmentManager has already
        // re-added the ChatListFragment. Reusing it avoids stacking a second list in the same
        // container.
        Fragment restored = fragmentManager.findFragmentById(R.id.fl_chat_content);
        if (restored instanceof ChatListFragment) {
            chatListFragment = (ChatListFragment) restored;
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        chatListFragment = ChatListFragment.newInstance("1", "4");
        // newInstance receives the fixed arguments "1" and "4".
        transaction.add(R.id.fl_chat_content, chatListFragment);
        // commit() schedules the add to run later, but the field is set right away. Forwarded
        // calls can therefore reach the child before it is attached.
        transaction.commit();
    }

    /**
     * Shows BaseConstants.getChatList() as a three-column grid. Each cell shows the item's name
     * and image resource, and tapping a cell shows its name in a toast.
     */
    private void initRv() {
        rv.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(), 3));
        BaseQuickAdapter adapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_img_tv_vertical, BaseConstants.getChatList()) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv, item.getName());
                ImageView iv = helper.getView(R.id.iv);
                iv.setImageResource(item.getResourceId());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast(getActivity(), item.getName());
                        item.getId();
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }


}
