/*
 * Shows a row of tabs over a horizontal ViewPager2, built from a JSON tab list passed in the
 * fragment arguments. onCreate parses the arguments and, for type 1, makes one MemberFragment per
 * tab. onCreateView then binds the views, gives that list to the pager adapter and links the tabs
 * to it. mChoosePosition starts as the requested tab and then follows the selected page, so
 * setKeyword reaches the visible page.
 */
package com.zennetia.s22.module.group.fragment.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.entity.StringItemList;
import com.zennetia.s22.http.bean.entity.GroupMemberReq;
import com.zennetia.s22.module.group.fragment.MemberFragment;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.List;

public class TabTopFragment extends Fragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    private String mId;

    private String mReq;

    private List<Fragment> fragmentList = new ArrayList<>();

    private BasePagerAdapter adapter;

    private List<StringItem> beanList = new ArrayList<>();

    private int mType;

    private int mChoosePosition = 0;

    private static TabTopFragment instance;

    /**
     * strChoose must be empty, null or a decimal integer, because onCreate parses it with
     * Integer.valueOf.
     */
    public static TabTopFragment getInstance(String req, String tabListJson, String strChoose, int type) {
        TabTopFragment fragment = new TabTopFragment();
        Bundle args = new Bundle();
        args.putString("contentStr", req);
        args.putString("strTab", tabListJson);
        args.putString("position", strChoose);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mReq = args.getString("contentStr");
        String tabJson = args.getString("strTab");
        mType = args.getInt("type");
        String content = args.getString("position");
        if (!TextUtils.isEmpty(content)) {
            // A non-numeric string throws NumberFormatException here, and the fragment fails to
            // create.
            mChoosePosition = Integer.valueOf(content);
        } else {
            mChoosePosition = 0;
        }
        StringItemList stringItemList = JSONObject.parseObject(tabJson, StringItemList.class);
        beanList.addAll(stringItemList.getList());
        addFragmentsList();
    }

    /**
     * Each tab gets its own page, so the page order matches beanList order, and the tab titles
     * rely on that.
     */
    private void addFragmentsList() {
        // For any other type no pages are added, so the pager stays empty and selecting the
        // initial tab has nothing to select.
        if (mType == 1) {//用户类型
            for (int i = 0; i < beanList.size(); i++) {
                // mReq is parsed again on each pass, so each page gets its own request object. For
                // tab ids 3 and 5, the two pages get status "3" and "5".
                GroupMemberReq req = JSONObject.parseObject(mReq, GroupMemberReq.class);
                req.setStatus(String.valueOf(beanList.get(i).getId()));
                MemberFragment details = MemberFragment.getInstance(JSON.toJSONString(req));
                fragmentList.add(details);
            }
        }
    }

    public void setKeyword(String key) {
        // The cast holds only because type 1 fills fragmentList with MemberFragment instances.
        if (mType == 1) {//用户类型
            ((MemberFragment) getCurrentFragment()).setKeyword(key);
        }
    }

    public Fragment getCurrentFragment() {
        // mChoosePosition starts from the arguments and follows the selected page, so this returns
        // the visible page. It must be a valid index into fragmentList.
        return fragmentList.get(mChoosePosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_top, container, false);
        ButterKnife.bind(this, view);
        initViewPages2();
        return view;
    }

    /**
     * Only the titles change. fragmentList and the adapter are not rebuilt, so the list should
     * keep the same length and order as the pages.
     */
    public void setTabDataList(List<StringItem> stringItems) {
        beanList.clear();
        beanList.addAll(stringItems);
    }

    private void initViewPages2() {
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // fragmentList must already be filled, which onCreate does before the view is created.
        adapter = new BasePagerAdapter(getActivity(), fragmentList);
        viewPager.setAdapter(adapter);
        new MyTabLayoutMediator(tabLayout, viewPager, false, false, new MyTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // The title comes from the beanList entry at the same index as the page.
                tab.setText(beanList.get(position).getName());
                viewPager.setCurrentItem(position, false);
            }
        }).attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps getCurrentFragment and the initial tab selection pointing at the page the
                // user sees.
                mChoosePosition = position;
                lg.d("kira", position + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // TabLayout.getTabAt returns null for an index outside the tabs, so a requested position
        // past the last tab throws a NullPointerException here.
        tabLayout.getTabAt(mChoosePosition).select();
    }

}
