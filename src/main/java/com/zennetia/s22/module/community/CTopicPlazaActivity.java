/*
 * Shows one CTopicDynamicFragment in its container, built from the intent's topic id; the activity
 * does nothing else besides setting its title.
 */
package com.zennetia.s22.module.community;

import com.zennetia.s22.R;
import com.zennetia.s22.module.community.fragment.CTopicDynamicFragment;
import com.zennetia.s22.ui.base.BaseActivity;

/**
 * 话题广场: the posts of one topic. Started from a topic tile of the community page with the
 * topic's id as the String extra "topic_id".
 */
public class CTopicPlazaActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_c_topic_plaza;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("话题广场");
        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_c_topic_content) == null) {
            // A missing extra gives null, which is passed to newInstance unchanged.
            String topicId = getIntent().getStringExtra("topic_id");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_c_topic_content, CTopicDynamicFragment.newInstance(topicId))
                    .commit();
        }
    }
}
