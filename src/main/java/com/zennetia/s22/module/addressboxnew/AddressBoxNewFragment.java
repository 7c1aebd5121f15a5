/*
 * Shows the contact list. Each resume fetches the address book and flattens its letter groups into
 * one row list behind two fixed head rows, with a letter index beside it. Tapping an index letter
 * works out a target row and smooth-scrolls the main list there through the handler, using the
 * visible range that the scroll listener records. Head rows open the new-friends and group pages,
 * and a contact row opens a chat. A contact's avatar opens a brand page, and a long press offers
 * deletion at the last touch point that setMotion recorded. The top-right icon toggles a popup of
 * four shortcuts, which share onClick with the search icon.
 */
package com.zennetia.s22.module.addressboxnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ChooseAddressBean;
import com.zennetia.s22.entity.MenuItem;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.http.bean.entity.AddressBookNewResp;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.DelFriendReq;
import com.zennetia.s22.http.bean.entity.item.AddressBookNewItem;
import com.zennetia.s22.http.bean.net.ChatHttp;
import com.zennetia.s22.listener.IChooseAddressHeadListener;
import com.zennetia.s22.listener.IChooseAddressItemListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.addressboxnew.binder.CAHeadTvViewBinder;
import com.zennetia.s22.module.addressboxnew.binder.CANameTvViewBinder;
import com.zennetia.s22.module.addressboxnew.binder.CATvViewBinder;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.group.GroupCreateActivity;
import com.zennetia.s22.module.group.GroupInviteNumEnterActivity;
import com.zennetia.s22.module.scancode.CaptureCodeActivity;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.ui.base.BaseFragment;
import com.zennetia.s22.util.DiffCallback;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.widget.floatpop.FloatMenu;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AddressBoxNewFragment  extends BaseFragment {
    @BindView(R.id.iv_address_chat_search)
    ImageView ivAddressChatSearch;
    @BindView(R.id.iv_address_chat_else)
    ImageView ivAddressChatElse;
    @BindView(R.id.tv_address_chat_content)
    TextView tvAddressChatContent;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_slide)
    RecyclerView rvSlide;

    /**
     * Shared by the scroll listener, which reads the visible range and top child from it, and by
     * dealListData, which restores the saved position through it.
     */
    private LinearLayoutManager mLinearLayoutManager;

    private BaseQuickAdapter<StringItem, BaseViewHolder> adapterSlide;

    private MultiTypeAdapter adapter;
    /**
     * Copy of the rows last passed to DiffCallback. After clearData the adapter is given
     * mBeanList, which dealListData refills in place, so the previous contents are kept here to
     * compare against.
     */
    protected Items oldItems = new Items();

    /**
     * Index entry from the first letter tap; dealScroll reads it when the handler delivers message
     * 1.
     */
    private StringItem mFirstItem;
    /**
     * Letter index entries. Each id counts rows from the first letter header, so its adapter index
     * is id + 2 after the two head rows, and resourceId holds the group's contact count. Example:
     * A with 3 contacts gets id 0 (row 2), and the next letter B gets id 4 (row 6).
     */
    private List<StringItem> mList = new ArrayList<>();

    /**
     * Rows of the main list in display order: the new-friends head, the group head, then for each
     * letter a type-1 header followed by its type-2 contacts.
     */
    private List<ChooseAddressBean> mBeanList = new ArrayList<>();

    /**
     * Adapter position that the next message 0 smooth-scrolls to.
     */
    private int mNeedScrollPosition;

    /**
     * Rows visible past the first one (last minus first visible position), refreshed on each
     * scroll state change. It stays 0 until the list has been scrolled, which is why the first
     * index tap sets it to 13.
     */
    private int mVisibleItemCount = 0;
    /**
     * First visible adapter position from the last scroll state change. A letter's id is compared
     * against it to choose between scrolling down and scrolling up.
     */
    private int mFirstVisibleItemPosition = 0;

    /**
     * Mirrors onHiddenChanged; while true, network results are dropped and touch points are not
     * recorded.
     */
    private boolean isHidden;
    /**
     * Top edge and adapter position of the first child at the last scroll state change;
     * dealListData scrolls back to them after each reload.
     */
    private int lastOffset;
    private int lastPosition;

    private PopupWindow popupWindow;

    private LinearLayout llPopAdd;
    private LinearLayout llPopScan;
    private LinearLayout llPopGroup;
    private LinearLayout llPopBarcode;

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 0 smooth-scrolls to
     * mNeedScrollPosition, and message 1 runs dealScroll for the first index tap.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //可见的第一条滚动
                    rv.smoothScrollToPosition(mNeedScrollPosition);
                    break;
                case 1:
                    dealScroll();
                    break;
            }
        }
    };

    /**
     * Chooses mNeedScrollPosition for mFirstItem and posts message 0; later taps run the same
     * rules inline in the index click handler. Moving down aims mVisibleItemCount - 2 rows past
     * the letter's id, unless too few rows remain, in which case it aims at size - 2. Moving up
     * aims 2 rows before the id, or 0 for the first letter. Example: id 10, 13 visible, a group of
     * 3 and 40 rows give 40 - 10 = 30 > 13, so the target is 10 + 13 - 2 = 21.
     */
    private void dealScroll() {
        if (mFirstItem.getId() > mFirstVisibleItemPosition) { //往下滚动
            if (mFirstItem.getResourceId() > mVisibleItemCount) { //该组内容大于屏幕内容
                mNeedScrollPosition = mFirstItem.getId() + mVisibleItemCount - 2;
                mHandler.sendEmptyMessage(0);
            } else { //该组内容小于屏幕内容
                if (mBeanList.size() - mFirstItem.getId() > mVisibleItemCount) { //最后的字母距离还可以滚动
                    mNeedScrollPosition = mFirstItem.getId() + mVisibleItemCount - 2;
                    mHandler.sendEmptyMessage(0);
                } else { //最后的字母距离不足以滚动
                    // Example: id 30 with 13 visible and 40 rows leaves 10, not more than 13, so
                    // the target is 40 - 2 = 38.
                    mNeedScrollPosition = mBeanList.size() - 2;
                    mHandler.sendEmptyMessage(0);
                }
            }
        } else {
            if (mFirstItem.getId() == 0) { //选择的是第一个位置时
                mNeedScrollPosition = mFirstItem.getId();
                mHandler.sendEmptyMessage(0);
            } else {
                mNeedScrollPosition = mFirstItem.getId() - 2;
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(View view) {
        initLocalData();
        initRv();
        initSlideRv();
        initPop();
    }

    /**
     * Builds the top-right popup once. Its four rows use the fragment as click listener, so their
     * ids are handled in onClick.
     */
    private void initPop() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop, null);
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // An empty background together with outside touch lets a tap outside the popup dismiss it;
        // focusable lets it take key events such as back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        llPopAdd = popView.findViewById(R.id.ll_pop_add);
        llPopScan = popView.findViewById(R.id.ll_pop_scan);
        llPopGroup = popView.findViewById(R.id.ll_pop_group);
        llPopBarcode = popView.findViewById(R.id.ll_pop_barcode);

        llPopAdd.setOnClickListener(this);
        llPopScan.setOnClickListener(this);
        llPopGroup.setOnClickListener(this);
        llPopBarcode.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the contact list on every resume, so changes made on pages opened from here show
        // on return.
        initData();

    }

    /**
     * 设置新的好友数量
     */
    public void setFriendNum(int num) {
        notifyNewFriendNum(num);
    }

    /**
     * Updates row 0, the "new friends" header, with a count capped at 99: the row is drawn from
     * its stored bean, which takes the new StringItem (also the payload). The addressBean built
     * here is never added to the list.
     */
    private void notifyNewFriendNum(int num) {
        StringItem stringItem = new StringItem();
        stringItem.setId(1);
        stringItem.setName("新的朋友");
        stringItem.setResourceId(R.mipmap.ic_address_new_friend);
        stringItem.setData(String.valueOf(num > 99 ? 99 : num));

        ChooseAddressBean addressBean = new ChooseAddressBean();
        addressBean.setType(3);
        addressBean.setStringItem(stringItem);
        if (!adapter.getItems().isEmpty()) {
            ((ChooseAddressBean) adapter.getItems().get(0)).setStringItem(stringItem);
        }
        adapter.notifyItemChanged(0, stringItem);
    }

    /**
     * Unlike notifyNewFriendNum, stores the count uncapped. Id 1 is the value doHeadClickItem maps
     * to the new-friends page.
     */
    private ChooseAddressBean initFriendHeadData(int num) {
        StringItem stringItem = new StringItem();
        stringItem.setId(1);
        stringItem.setName("新的朋友");
        stringItem.setResourceId(R.mipmap.ic_address_new_friend);
        stringItem.setData(String.valueOf(num));

        ChooseAddressBean bean = new ChooseAddressBean();
        bean.setStringItem(stringItem);
        bean.setType(3);
        return bean;
    }

    /**
     * Group head row with id 2, which doHeadClickItem maps to AddressGroupActivity; it carries no
     * count data.
     */
    private ChooseAddressBean initGroupHeadData() {
        StringItem stringItem = new StringItem();
        stringItem.setId(2);
        stringItem.setName("群聊");
        stringItem.setResourceId(R.mipmap.ic_address_new_group);

        ChooseAddressBean bean = new ChooseAddressBean();
        bean.setType(3);
        bean.setStringItem(stringItem);
        return bean;
    }

    /**
     * 刷新新的好友数量数据
     */
    public void addFriendNum(int num) {
        // With no rows loaded yet, the increment is dropped and not kept for the next load.
        if (adapter.getItems().isEmpty()) {
            return;
        }
        ChooseAddressBean chooseAddressBean = (ChooseAddressBean) adapter.getItems().get(0);
        if (3 == chooseAddressBean.getType()) { //新的好友
            // Row 0 holds its count as a decimal string. A stored 99 stays 99; otherwise num is
            // added and notifyNewFriendNum caps the total. Example: a stored 97 plus 5 gives 102,
            // shown as 99.
            int friendNum = Integer.valueOf(chooseAddressBean.getStringItem().getData());
            int toNum = 99 == friendNum ? 99 : friendNum + num;
            notifyNewFriendNum(toNum);
        }
    }

    private void initLocalData() {
        tvAddressChatContent.setText("通讯录");

        ivAddressChatElse.setOnClickListener(this);
        ivAddressChatSearch.setOnClickListener(this);
    }

    private void initSlideRv() {
        rvSlide.setLayoutManager(new LinearLayoutManager(
                BaseApps.getInstance(), RecyclerView.VERTICAL, false));
        // Letter index backed by mList; tapping a row scrolls the main list to that letter.
        adapterSlide = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_choose_brand_no_tv, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv, item.getName());

                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap has no measured visible count yet, so it assumes 13 and
                        // hands the item to dealScroll through message 1. Later taps repeat
                        // dealScroll's rules inline with the measured count.
                        if (!mFirstScroll) {
                            mVisibleItemCount = 13;
                            mFirstScroll = true;
                            mFirstItem = item;
                            mHandler.sendEmptyMessage(1);
                        } else {
                            if (item.getId() > mFirstVisibleItemPosition) { //往下滚动
                                if (item.getResourceId() > mVisibleItemCount) { //该组内容大于屏幕内容
                                    mNeedScrollPosition = item.getId() + mVisibleItemCount - 2;
                                    mHandler.sendEmptyMessage(0);
                                } else { //该组内容小于屏幕内容
                                    if (mBeanList.size() - item.getId() > mVisibleItemCount) { //最后的字母距离还可以滚动
                                        mNeedScrollPosition = item.getId() + mVisibleItemCount - 2;
                                        mHandler.sendEmptyMessage(0);
                                    } else { //最后的字母距离不足以滚动
                                        mNeedScrollPosition = mBeanList.size() - 2;
                                        mHandler.sendEmptyMessage(0);
                                    }
                                }
                            } else {
                                if (item.getId() == 0) { //选择的是第一个位置时
                                    mNeedScrollPosition = item.getId();
                                    mHandler.sendEmptyMessage(0);
                                } else {
                                    mNeedScrollPosition = item.getId() - 2;
                                    mHandler.sendEmptyMessage(0);
                                }
                            }
                        }
                    }
                });
            }
        };
        rvSlide.setAdapter(adapterSlide);
    }

    private void initRv() {
        mLinearLayoutManager = new LinearLayoutManager(
                BaseApps
                        .getInstance(), RecyclerView.VERTICAL, false);
        // Stacking from the end fills the view from the bottom when the content is shorter than
        // the list.
        mLinearLayoutManager.setStackFromEnd(true);
        ((DefaultItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.setLayoutManager(mLinearLayoutManager);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        adapter = new MultiTypeAdapter(oldItems);
        // Every row is a ChooseAddressBean, and the linker picks a binder by type: 1 is a letter
        // header, 3 a head row, and anything else (the type-2 contacts) a contact row.
        adapter.register(ChooseAddressBean.class)
                .to(new CATvViewBinder(),
                        new CANameTvViewBinder(new IChooseAddressItemListener() {
                            @Override
                            public void onConfirm(AddressBookNewItem item) {//进入单聊
                                // Chat request for one contact, passed to ChatActivity as JSON in
                                // the chatDetailReq extra. It carries the contact id and name, the
                                // sid as recipient, group bid 0 and the contact picture as image.
                                ChatDetailListReq chatRsp = new ChatDetailListReq("1001", String.valueOf(item.getId()), item.getName());
                                chatRsp.setToid(item.getSid());
                                chatRsp.setGroup_bid("0");
                                chatRsp.setGroup_img(item.getUpic());
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), ChatActivity.class, "chatDetailReq", JSONObject.toJSONString(chatRsp));

                            }

                            @Override
                            public void onHeadImg(AddressBookNewItem item) {
                                // Request code REQUEST_BRAND marks the result that comes back from
                                // BrandActivity.
                                JumpActivityUtil.startActivityForResult(getActivity(), BrandActivity.class, "otherVid", item.getVid(), MainActivity.REQUEST_BRAND);
                            }

                            @Override
                            public void onLongClick(AddressBookNewItem item) {
                                doLongPop(item);
                            }
                        }),
                        new CAHeadTvViewBinder(new IChooseAddressHeadListener() {
                            @Override
                            public void onClick(StringItem item) {
                                doHeadClickItem(item);
                            }
                        }))
                .withClassLinker((position, chooseBean) -> {
                    if (1 == chooseBean.getType()) {
                        return CATvViewBinder.class;
                    }
                    if (3 == chooseBean.getType()) {
                        return CAHeadTvViewBinder.class;
                    }
                    return CANameTvViewBinder.class;
                });
        rv.setAdapter(adapter);

        //监听Rv
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Read on each state change, not on every scroll step, so the values date from
                // when scrolling last started, settled or was dragged. Example: first 5 and last
                // 17 visible give a count of 12.
                mFirstVisibleItemPosition = mLinearLayoutManager
                        .findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                mVisibleItemCount = lastVisibleItemPosition - mFirstVisibleItemPosition;

                // getChildAt(0) returns null when the list has no children; the saved spot is
                // then kept.
                View topView = mLinearLayoutManager.getChildAt(0);
                if (topView != null) {
                    lastOffset = topView.getTop();
                    lastPosition = mLinearLayoutManager.getPosition(topView);
                }
            }
        });
    }

    /**
     * 处理各个点击事件
     */
    private void doHeadClickItem(StringItem item) {
        // Head row ids: 1 opens the new-friends page and 2 the group list; other ids do nothing.
        switch (item.getId()) {
            case 1: //新的朋友，跳转到新的朋友的页面
                JumpActivityUtil.startActivityNoFinish(getActivity(), FriendNewAddActivity.class);
                break;
            case 2: //群聊
                JumpActivityUtil.startActivityNoFinish(getActivity(), AddressGroupActivity.class);
                break;
        }
    }

    /**
     * Screen coordinates of the last touch recorded by setMotion; the long-press menu opens there.
     */
    private Point floatMenuShowPoint = new Point();
    private List<AddressBookNewResp.ListDTO> mOriginalList = new ArrayList<>();

    /**
     * Offers a one-item menu whose entry has action id 1; choosing it deletes this contact.
     */
    private void doLongPop(AddressBookNewItem item) {
        ArrayList<MenuItem> menuItemList = new ArrayList<>();
        final MenuItem deleteItem = new MenuItem().setItem("删除").setItemResId(-1).setItemActionId(1);
        menuItemList.add(deleteItem);
        final FloatMenu floatMenu = new FloatMenu(getActivity());
        floatMenu.items(menuItemList);
        floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                MenuItem menuItem = menuItemList.get(position);
                if (menuItem == null) {
                    return;
                }
                if (menuItem.getItemActionId() == 1) { //删除好友
                    doDelFriend(item);
                }
            }
        });
        floatMenu.show(floatMenuShowPoint);
    }

    /**
     * 删除好友
     */
    private void doDelFriend(AddressBookNewItem item) {
        // Sends the stored UID and the contact id. On success the whole list is reloaded from the
        // server rather than the row being removed locally.
        ChatHttp.getInstance().doDelFriend(getActivity(), new DelFriendReq(SPUtils.get(BaseApps.getInstance(), "UID"), String.valueOf(item.getId())), new IHttpListener() {
            @Override
            public void onSuccess(String result) {
                showToast(getActivity(), "删除成功");
                initData();
            }

            @Override
            public void onError(String message) {
                showToast(getActivity(), message);
            }
        });
    }

    private final int CONTEXT_MENU_ID_COPY = 1;

    /**
     * Set by the first index tap and never reset, so only that tap goes through the handler with
     * the assumed visible count of 13.
     */
    private boolean mFirstScroll = false;

    /**
     * Records the raw screen coordinates of a touch event for the long-press menu; ignored while
     * the fragment is hidden.
     */
    public void setMotion(MotionEvent ev) {
        if (!isHidden) {
            floatMenuShowPoint.x = (int) ev.getRawX();
            floatMenuShowPoint.y = (int) ev.getRawY();
        }
    }

    /**
     * 请求列表数据
     */
    private void initData() {
        //刷新前先清空数据
        clearData();

        // The response is parsed as AddressBookNewResp. A null body or list, or a hidden fragment,
        // leaves the cleared list as it is.
        ChatHttp.getInstance().doAddressListNew(getActivity(), new IHttpListener() {
            @Override
            public void onSuccess(String result) {
                AddressBookNewResp addressBookNewResp = JSONObject.parseObject(result, AddressBookNewResp.class);
                if (addressBookNewResp == null || addressBookNewResp.getList() == null) {
                    return;
                }
                if (isHidden) { //如果已经不是当前页面
                    return;
                }

                //设置新的朋友数量
                dealListData(addressBookNewResp.getStatistics().getFriend_new_num(), addressBookNewResp.getList());
            }

            @Override
            public void onError(String message) {
                if (isHidden) { //如果已经不是当前页面
                    return;
                }

                showToast(getActivity(), message);
            }
        });
    }

    /**
     * 清空初始化数据
     */
    private void clearData() {
        // Empties both lists and the index adapter, hands mBeanList to the main adapter and diffs
        // the old snapshot against an empty copy. oldItems ends empty, so the diff in dealListData
        // compares against no rows.
        mList.clear();
        mBeanList.clear();
        adapterSlide.setNewData(mList);
        adapter.setItems(mBeanList);
        final Items newItems = new Items(mBeanList);
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Set when the host hides or shows this fragment; read by the network callbacks, setMotion
        // and dealListData.
        isHidden = hidden;
    }

    /**
     * 数据处理
     */
    private void dealListData(int friendNum, List<AddressBookNewResp.ListDTO> listDTOS) {
        mList.clear();
        mBeanList.clear();
        // While hidden nothing is added, so both lists stay empty, though the saved scroll
        // position is still applied.
        if (!isHidden) {
            //设置新的朋友数量
            mBeanList.add(initFriendHeadData(friendNum));
            //设置群聊
            mBeanList.add(initGroupHeadData());

            if (listDTOS != null && listDTOS.size() > 0) {
                // position starts at -1 and counts every letter header and contact, leaving out
                // the two head rows, so the first header gets 0.
                int position = -1;
                for (int i = 0; i < listDTOS.size(); i++) {
                    if (!isHidden) {
                        String chr = listDTOS.get(i).getChr();
                        List<AddressBookNewItem> itemList = listDTOS.get(i).getData();

                        position++;

                        ChooseAddressBean chooseAddressBean = new ChooseAddressBean(1, position, chr);
                        StringItem item = new StringItem(position, chr);
                        // A group with null data counts as 0.
                        item.setResourceId(itemList == null ? 0 : itemList.size()); //放的数量
                        mList.add(item);

                        mBeanList.add(chooseAddressBean);
                        if (itemList != null && itemList.size() > 0) {
                            for (int j = 0; j < itemList.size(); j++) {
                                AddressBookNewItem chooseItem = itemList.get(j);
                                // Contacts take the positions right after their header, so the
                                // next header's position is its own plus the group size plus one.
                                ChooseAddressBean addressBean = new ChooseAddressBean(2, ++position, chooseItem);
                                mBeanList.add(addressBean);
                            }
                        }
                    }
                }
            }
        }

        if (!isHidden) {
            // Diffs the previous snapshot against a copy of the rebuilt rows, then keeps that copy
            // as the snapshot for the next reload.
            final Items newItems = new Items(mBeanList);
            DiffCallback.create(oldItems, newItems, adapter);
            oldItems.clear();
            oldItems.addAll(newItems);

            adapterSlide.setNewData(mList);
        }

        // Returns the list to the first child and offset saved by the scroll listener; both are 0
        // before any scroll.
        mLinearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The search icon and the popup's add row both open SearchYmCodeActivity; the popup rows
        // dismiss the popup before leaving.
        switch (view.getId()) {
            case R.id.iv_address_chat_search:
            case R.id.ll_pop_add:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                JumpActivityUtil.startActivityNoFinish(getActivity(), SearchYmCodeActivity.class);
                break;
            // The menu icon toggles the popup: a tap while it is showing only dismisses it.
            case R.id.iv_address_chat_else:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                popupWindow.showAsDropDown(ivAddressChatElse);
                break;
            case R.id.ll_pop_scan:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                //跳转相机
                ((MainActivity) getActivity()).doCameraPermission(new IHttpListener() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent(getActivity(), CaptureCodeActivity.class);
                        // Started from the host activity with request code REQUEST_SCAN, so that activity
                        // gets the result. The cast to MainActivity means this fragment must be
                        // hosted there.
                        getActivity().startActivityForResult(intent, MainActivity.REQUEST_SCAN);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
                break;
            case R.id.ll_pop_group:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                JumpActivityUtil.startActivityNoFinish(getActivity(), GroupCreateActivity.class);
                break;
            case R.id.ll_pop_barcode:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Opens the invite-code entry page with a StringItem of id 1 and a title, passed
                // as JSON in the inviteInfo extra.
                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), GroupInviteNumEnterActivity.class, "inviteInfo", JSON.toJSONString(new StringItem(1, "邀请码进群")));
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_new_address_box;
    }

    /**
     * Empty: this page handles its clicks in onClick.
     */
    @Override
    public void onSingleClick(View view) {

    }
}
