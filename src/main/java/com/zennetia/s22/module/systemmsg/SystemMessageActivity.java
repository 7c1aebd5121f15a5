/*
 * Hosts three tab pages in a ViewPager2 linked to a TabLayout: new friends, recommended groups and
 * system messages. The title bar's right text opens SearchYmCodeActivity without closing this
 * screen. initEvent sets up the title bar and then calls initData, which fills tabList and
 * fragmentList in the same order. initViewPages2 then reads both lists, so position i's tab title
 * and its fragment share index i. The page-change callback only logs the selected position.
 */
package com.zennetia.s22.module.systemmsg;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zennetia.s22.R;
import com.zennetia.s22.module.addressboxnew.SearchYmCodeActivity;
import com.zennetia.s22.module.group.fragment.tab.BasePagerAdapter;
import com.zennetia.s22.module.group.fragment.tab.MyTabLayoutMediator;
import com.zennetia.s22.module.systemmsg.fragment.FriendStatusFragment;
import com.zennetia.s22.module.systemmsg.fragment.SystemMessageFragment;
import com.zennetia.s22.module.systemmsg.fragment.SystemRecommendGroupFragment;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    private List<String> tabList;
    private BasePagerAdapter adapter;
    /**
     * Index of the tab selected when the screen opens; 0 picks the first tab, "新的好友".
     */
    private int mChoosePosition = 0;
    /**
     * Built at declaration and filled by initData; its order must match tabList, because the
     * adapter takes pages from this list by position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected int getContentResId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("系统消息");
        setBaseTitleRightText("添加好友");
        setBaseTitleRightTextColor(R.color.c_5F85FF);

        // initData must run first, because the adapter and the tab callback both index into the
        // lists it fills.
        initData();
        initViewPages2();
    }

    private void initData() {
        tabList = new ArrayList<>();
        tabList.add("新的好友");
        tabList.add("推荐群");
        tabList.add("系统消息");

        FriendStatusFragment friendStatusFragment = FriendStatusFragment.newInstance();
        SystemRecommendGroupFragment systemRecommendGroupFragment = SystemRecommendGroupFragment.newInstance();
        SystemMessageFragment systemMessageFragment = SystemMessageFragment.newInstance();

        fragmentList.add(friendStatusFragment);
        fragmentList.add(systemRecommendGroupFragment);
        fragmentList.add(systemMessageFragment);
    }

    private void initViewPages2() {
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        adapter = new BasePagerAdapter(this, fragmentList);
        viewPager.setAdapter(adapter);
        MyTabLayoutMediator mediator = new MyTabLayoutMediator(tabLayout, viewPager, false,false, new MyTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(tabList.get(position));
                // Each configured tab also moves the pager to its page without animation; the tab
                // selection at the end then settles on mChoosePosition.
                viewPager.setCurrentItem(position,false);
            }
        });
        mediator.attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Only logs the new position; selecting a page triggers no other work here.
                lg.d("amy","" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Must follow mediator.attach(), which creates the tabs; before that getTabAt would find
        // no tab to select.
        tabLayout.getTabAt(mChoosePosition).select();
    }

    @Override
    protected void onRightClick() {
        // Runs the base handling first, then opens the friend search screen and keeps this
        // activity on the back stack.
        super.onRightClick();
        //添加好友
        JumpActivityUtil.startActivityNoFinish(SystemMessageActivity.this, SearchYmCodeActivity.class);
    }
}
