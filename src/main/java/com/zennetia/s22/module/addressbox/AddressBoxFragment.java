/*
 * Sets up the address-book home screen. initView first fills a vertical list of entries from
 * BaseConstants, then embeds a ChatListFragment (arguments "0", "4") through the child fragment
 * manager. Clicking an entry with id 1, 2 or 3 opens AddressBoxActivity with that id as the
 * "addressType" extra, which picks what the opened group list shows. A three-column grid builder
 * with toast-only clicks is also defined here.
 */
package com.zennetia.s22.module.addressbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.http.bean.entity.item.AddressBookItem;
import com.zennetia.s22.module.chat.ChatListFragment;
import com.zennetia.s22.ui.base.BaseFragment;
import com.zennetia.s22.util.base.JumpActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @descriptions 通讯录首页
 */
public class AddressBoxFragment extends BaseFragment {

    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.banner_container)
    ViewGroup bannerContainer;
    private List<AddressBookItem> mList = new ArrayList<>();
    private BaseQuickAdapter<AddressBookItem, BaseViewHolder> adapter;
    /**
     * Holds the embedded list fragment, whether it was found already in the container or newly
     * created below.
     */
    private ChatListFragment chatListFragment;

    @Override
    protected void initView(View view) {

        initVerRv();

        initFragment();
    }

    private void initFragment() {
        // When the screen is recreated, the child manager restores its fragments by itself, so a
        // lookup by container id comes first to avoid a second list stacking on the restored one.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.fl_address_content);
        if (existing instanceof ChatListFragment) {
            chatListFragment = (ChatListFragment) existing;
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The host is the child manager, so fl_address_content must exist in this fragment's
        // layout, and an existing list fragment is reused rather than added again.
        fragmentTransaction.add(R.id.fl_address_content,
                chatListFragment = ChatListFragment.newInstance("0", "4"));
        // commit only schedules the transaction, so chatListFragment is set at once but is not yet
        // attached when this method returns.
        fragmentTransaction.commit();
    }

    private void initVerRv() {
        // The layout manager gets the application-wide context from BaseApps rather than this
        // fragment's activity.
        rvGroup.setLayoutManager(
                new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        // Each row binds the item's name and icon, and its click handler is set on the row's ll
        // container view.
        BaseQuickAdapter verAdapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_img_tv_horiz,BaseConstants.getABVerticalList()) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv, item.getName());
                ((ImageView) helper.getView(R.id.iv))
                        .setImageResource(item.getResourceId());
                // The listener is set again on every bind, so a recycled row always acts on the
                // item it currently shows.
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item id becomes the string extra, for example id 1 gives "1", which
                        // makes AddressBoxActivity show its "new group chat" action; any id
                        // outside 1 to 3 does nothing.
                        switch (item.getId()) {
                            case 1:
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), AddressBoxActivity.class,
                                        "addressType", "1");
                                break;
                            case 2:
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), AddressBoxActivity.class,
                                        "addressType", "2");
                                break;
                            case 3:
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), AddressBoxActivity.class,
                                        "addressType", "3");
                                break;
                        }
                    }
                });
            }
        };

        rvGroup.setAdapter(verAdapter);
    }

    private void initHorizRv() {
        // Three cells per row, so six entries take two rows.
        rv.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(), 3));
        // Pairs the horizontal entry list with the vertical item layout, with the icon placed
        // above the text in each grid cell.
        BaseQuickAdapter horizAdapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_img_tv_vertical,BaseConstants.getABHorizontalList()) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv, item.getName());
                ((ImageView) helper.getView(R.id.iv))
                        .setImageResource(item.getResourceId());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click only shows the item's name as a toast and starts no screen.
                        showToast(getActivity(), item.getName());
                        item.getId();
                    }
                });
            }
        };

        rv.setAdapter(horizAdapter);
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onSingleClick(View view) {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_address_book;
    }
}
