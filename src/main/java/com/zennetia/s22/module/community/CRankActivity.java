/*
 * Hosts two ranking fragments in one container and switches between them by hiding and showing, so
 * each keeps its state while the other tab is in front. The topic ranking is added at once and
 * gets its topic id through a fragment lifecycle callback. The contribution ranking is created
 * lazily by showTab. The tab labels act as buttons: onClick routes them into showTab, which also
 * recolours them.
 */
package com.zennetia.s22.module.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennetia.s22.R;
import com.zennetia.s22.module.community.fragment.CContributionFragment;
import com.zennetia.s22.module.community.fragment.CRankTopicFragment;
import com.zennetia.s22.ui.base.BaseActivity;

/**
 * 排行榜: the topic ranking and the contribution ranking as two tabs. Started from the community
 * page's topic shortcut, with no extras.
 */
public class CRankActivity extends BaseActivity {
    /**
     * Topic id given to the topic ranking: all topics. The ranking request does not send it on.
     */
    private static final String ALL_TOPICS = "0";

    private TextView tvRankTopic;
    private TextView tvRankContribution;
    private CRankTopicFragment topicFragment;
    private CContributionFragment contributionFragment;

    @Override
    protected int getContentResId() {
        return R.layout.activity_c_rank;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("排行榜");
        tvRankTopic = findViewById(R.id.tv_rank_topic);
        tvRankContribution = findViewById(R.id.tv_rank_contribution);
        tvRankTopic.setOnClickListener(this);
        tvRankContribution.setOnClickListener(this);
        initFragment();
    }

    /**
     * The topic ranking loads only through setTopicId, which needs the fragment's list, so it is
     * called once that fragment's view exists. The contribution ranking loads itself on resume and
     * is added the first time its tab is chosen.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Fires each time topicFragment gets a new view, so the id is set again if that view is
        // recreated; false limits the callback to fragments added directly to this manager.
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f == topicFragment) {
                    topicFragment.setTopicId(ALL_TOPICS);
                }
            }
        }, false);
        topicFragment = new CRankTopicFragment();
        // commit only schedules the add, so setTopicId runs later, when the callback sees the
        // view.
        fm.beginTransaction().add(R.id.fl_c_rank_content, topicFragment).commit();
    }

    /**
     * Shows the chosen ranking (0 topics, 1 contribution) and marks its tab.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == 0) {
            if (contributionFragment != null) {
                transaction.hide(contributionFragment);
            }
            transaction.show(topicFragment);
        } else {
            transaction.hide(topicFragment);
            // On the first choice it is added rather than shown, and the add makes it visible.
            if (contributionFragment == null) {
                contributionFragment = new CContributionFragment();
                transaction.add(R.id.fl_c_rank_content, contributionFragment);
            } else {
                transaction.show(contributionFragment);
            }
        }
        transaction.commit();
        // Red marks the chosen tab and grey the other; both labels are set each time, so tapping
        // the current tab again changes nothing.
        tvRankTopic.setTextColor(getColor(index == 0 ? R.color.c_E43037 : R.color.c_666666));
        tvRankContribution.setTextColor(getColor(index == 1 ? R.color.c_E43037 : R.color.c_666666));
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees every click first; ids other than the two tabs are not handled here.
        super.onClick(v);
        if (v.getId() == R.id.tv_rank_topic) {
            showTab(0);
        } else if (v.getId() == R.id.tv_rank_contribution) {
            showTab(1);
        }
    }
}
