/*
 * Hosts a FansFocusFriendFragment configured by a request parsed from the JSON string extra
 * fanFocusItem. The request's title becomes the screen title.
 */
package com.zennetia.s22.module.mine;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.MineFanFocusFriendReq;
import com.zennetia.s22.module.mine.fragment.FansFocusFriendFragment;
import com.zennetia.s22.ui.base.BaseActivity;

public class FanFocusFriendActivity extends BaseActivity {
    private MineFanFocusFriendReq req;
    private FansFocusFriendFragment fansFriendFragment;

    @Override
    protected void initEvent() {
        String item = getIntent().getStringExtra("fanFocusItem");
        req = JSONObject.parseObject(item, MineFanFocusFriendReq.class);
        setBaseTitleContent(req.getTitle());
        // Runs after req is set because initFragment passes req to the fragment.
        initFragment();
    }

    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Assigning inside add keeps the same instance that setListener is called on below.
        fragmentTransaction.add(R.id.fl_fans_content, fansFriendFragment = new FansFocusFriendFragment());
        fragmentTransaction.commit();
        // commit only schedules the transaction, so req and this activity are handed over by a
        // direct call on the instance.
        fansFriendFragment.setListener(req, FanFocusFriendActivity.this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_mine_fans_focus_friend;
    }
}
