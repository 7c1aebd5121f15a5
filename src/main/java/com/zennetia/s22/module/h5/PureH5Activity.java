/*
 * Hosts a BaseMethodWVFragment in the activity_h5_pure layout, with the page address taken from
 * the H5Bean JSON in the "extraJumpH5" extra. With no extra, no page is shown. There is no
 * starting title; the fragment pushes page titles up through setBaseTitle.
 */
package com.zennetia.s22.module.h5;

import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.ui.base.BaseActivity;

/**
 * 纯H5包含顶部titleView <Activity 适合H5（概要）有H5和native交互的页面 >
 */
public class PureH5Activity extends BaseActivity {

    private BaseMethodWVFragment webViewFragment;

    @Override
    protected void initEvent() {
        String temp = getIntent().getStringExtra("extraJumpH5");
        if (!TextUtils.isEmpty(temp)) {
            H5Bean h5Bean = JSONObject.parseObject(temp, H5Bean.class);
            initFragment(h5Bean.getUrl());
        }
    }

    /**
     * Called from BaseMethodWVFragment.setUrlBaseTitle; empty titles are dropped, so the bar keeps
     * its last text.
     */
    public void setBaseTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            setBaseTitleContent(title);
        }
    }

    private void initFragment(String temp) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        webViewFragment = BaseMethodWVFragment.newInstance(temp);
        fragmentTransaction.add(R.id.fl_h5_content, webViewFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_h5_pure;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }
}
