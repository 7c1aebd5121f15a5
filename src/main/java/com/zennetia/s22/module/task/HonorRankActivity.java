/*
 * Shows the island ranking as a podium header for the top three entries above a HonorRankFragment
 * placed in fl_honor_rank_content, all inside one NestedScrollView. Since the outer view does the
 * scrolling, a scroll listener detects when the bottom is reached and asks the fragment to load
 * more rows. refreshData is public and fills the podium from a list of ranking entries.
 */
package com.zennetia.s22.module.task;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.HonorRankResp;
import com.zennetia.s22.module.task.fragment.HonorRankFragment;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.List;

/**
 * 小岛排行榜
 */
public class HonorRankActivity extends BaseActivity {

    @BindView(R.id.nsc)
    NestedScrollView nsc;
    @BindView(R.id.tv_name_first)
    TextView tvNameFirst;
    @BindView(R.id.tv_name_second)
    TextView tvNameSecond;
    @BindView(R.id.tv_name_third)
    TextView tvNameThird;
    @BindView(R.id.iv_head_first)
    ImageView ivHeadFirst;
    @BindView(R.id.iv_head_second)
    ImageView ivHeadSecond;
    @BindView(R.id.iv_head_third)
    ImageView ivHeadThird;
    @BindView(R.id.tv_name_honor_first)
    TextView tvNameHonorFirst;
    @BindView(R.id.tv_name_honor_second)
    TextView tvNameHonorSecond;
    @BindView(R.id.tv_name_honor_third)
    TextView tvNameHonorThird;
    /**
     * Kept so the scroll listener can reach the fragment; it stays null until initFragment runs.
     */
    private HonorRankFragment honorRankFragment;


    @Override
    protected int getContentResId() {
        return R.layout.activity_honor_rank;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("小岛排行榜");

        // initFragment runs before initView, so the fragment reference already exists when the
        // scroll listener is installed.
        initFragment();
        initView();
    }

    private void initView() {
        // Loading more fires only when scrollY equals the maximum scroll exactly; for example,
        // with a child 2400 px tall and a view 1600 px tall that happens at scrollY 800.
        nsc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 内容总高度 - scrollview高度 = 滚动条滚动到底坐标
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Guards against a scroll event arriving while no fragment is set.
                    if (honorRankFragment != null) {
                        honorRankFragment.loadMoreRecycleView();
                    }

                }
            }
        });
    }

    /**
     * Fills the podium from the first three entries; with fewer, only the places there are.
     */
    public void refreshData(List<HonorRankResp.UListDTO> list){
        // An empty list leaves every podium place as it was.
        if (list.isEmpty()) {
            return;
        }
        tvNameFirst.setText(list.get(0).getName());
        tvNameHonorFirst.setText(list.get(0).getHonor_name());
        // An empty upic skips the Glide call, so the avatar view keeps whatever image it already
        // had.
        if (!TextUtils.isEmpty(list.get(0).getUpic())){
            new GlideUtils().displayCircleImage(HonorRankActivity.this, list.get(0).getUpic(), ivHeadFirst);
        }

        if (list.size() < 2) {
            return;
        }
        tvNameSecond.setText(list.get(1).getName());
        tvNameHonorSecond.setText(list.get(1).getHonor_name());
        if (!TextUtils.isEmpty(list.get(1).getUpic())){
            new GlideUtils().displayCircleImage(HonorRankActivity.this, list.get(1).getUpic(), ivHeadSecond);
        }

        if (list.size() < 3) {
            return;
        }
        tvNameThird.setText(list.get(2).getName());
        tvNameHonorThird.setText(list.get(2).getHonor_name());
        if (!TextUtils.isEmpty(list.get(2).getUpic())){
            new GlideUtils().displayCircleImage(HonorRankActivity.this, list.get(2).getUpic(), ivHeadThird );
        }
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A new fragment is added each time initFragment runs, and commit schedules the
        // transaction rather than running it at once.
        honorRankFragment = new HonorRankFragment();
        transaction.add(R.id.fl_honor_rank_content, honorRankFragment);
        transaction.commit();
    }
}
