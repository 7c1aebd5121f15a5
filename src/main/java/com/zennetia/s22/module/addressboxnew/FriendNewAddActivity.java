/*
 * Shows a screen of three tabs, each backed by its own fragment in a ViewPager2, and links a
 * title-bar action to the friend search screen. initEvent sets the title texts, then fills the tab
 * labels and fragments, then wires the pager, the tab mediator and the page callback. The two
 * lists are built in matching order, so the label and the fragment at any position belong
 * together. Tapping the right-hand title text opens SearchYmCodeActivity.
 */
package com.zennetia.s22.module.addressboxnew;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zennetia.s22.R;
import com.zennetia.s22.module.addressboxnew.fragment.AddFriendFragment;
import com.zennetia.s22.module.addressboxnew.fragment.AgreeHistoryFragment;
import com.zennetia.s22.module.addressboxnew.fragment.RefuseHistoryFragment;
import com.zennetia.s22.module.group.fragment.tab.BasePagerAdapter;
import com.zennetia.s22.module.group.fragment.tab.MyTabLayoutMediator;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.List;

public class FriendNewAddActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    /**
     * Index of the tab selected when the screen opens. It is never changed, so the first tab
     * starts selected. It must stay within 0..2, the three tabs built in initData.
     */
    private int mChoosePosition = 0;
    /**
     * Its order must match tabList: the adapter shows fragmentList at a position and the mediator
     * labels that same position from tabList.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabList;
    private BasePagerAdapter adapter;
    private AddFriendFragment addFriendFragment;

    @Override
    protected int getContentResId() {
        return R.layout.activity_friend_new_add;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("新的朋友");
        setBaseTitleRightText("添加好友");
        setBaseTitleRightTextColor(R.color.c_5F85FF);

        // initData must run first, because the adapter and the mediator built in initViewPages2
        // read fragmentList and tabList.
        initData();
        initViewPages2();
    }

    private void initData() {
        // Labels are added in the same order as the fragments below, so position 0 labels
        // AddFriendFragment, 1 AgreeHistoryFragment and 2 RefuseHistoryFragment.
        tabList = new ArrayList<>();
        tabList.add("待处理");
        tabList.add("已同意");
        tabList.add("已拒绝");

        AddFriendFragment friendFragment = AddFriendFragment.newInstance();
        AgreeHistoryFragment agreeFragment = AgreeHistoryFragment.newInstance();
        RefuseHistoryFragment refuseFragment = RefuseHistoryFragment.newInstance();
        fragmentList.add(friendFragment);
        fragmentList.add(agreeFragment);
        fragmentList.add(refuseFragment);
    }

    private void initViewPages2() {
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        adapter = new BasePagerAdapter(this, fragmentList);
        viewPager.setAdapter(adapter);

        // Each tab takes its text from tabList at the same position. The callback also moves the
        // pager to that position without animation. The two false flags are passed to
        // MyTabLayoutMediator as they stand.
        MyTabLayoutMediator mediator = new MyTabLayoutMediator(tabLayout, viewPager, false, false, new MyTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(tabList.get(position));
                viewPager.setCurrentItem(position, false);
            }
        });
        mediator.attach();

        // Only onPageSelected adds behaviour, logging the newly selected position. The other two
        // overrides just call the base class.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                lg.d("amy", "" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Runs after attach so that the tab at mChoosePosition exists when it is selected.
        tabLayout.getTabAt(mChoosePosition).select();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();

        JumpActivityUtil.startActivityNoFinish(this, SearchYmCodeActivity.class);
    }

}
