/*
 * Hosts a MineBrandFragment built from the "otherVid" intent extra and returns a result through
 * JumpActivityUtil.goResult. The title-bar back button returns "type" set to "0", and the
 * fragment's check-more callback returns "type" set to "1".
 */
package com.zennetia.s22.module.brand;

import androidx.fragment.app.FragmentTransaction;

import com.zennetia.s22.R;
import com.zennetia.s22.listener.IMineBrandListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;

public class BrandActivity extends BaseActivity {
    private String otherVid;

    private MineBrandFragment brandFragment;

    @Override
    protected int getContentResId() {
        return R.layout.activity_brand;
    }

    @Override
    protected boolean onLeftFinish() {
        return false;
    }

    @Override
    protected void initEvent() {
        // The extra is read before initFragment runs, because newInstance is given otherVid when
        // the fragment is created.
        otherVid = getIntent().getStringExtra("otherVid");
        initFragment();
        setBaseTitleContent("名片");
    }

    @Override
    protected void onLeftClick() {
        JumpActivityUtil.goResult(this, "type", "0");
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        brandFragment = MineBrandFragment.newInstance(otherVid);
        brandFragment.setListener(new IMineBrandListener() {
            @Override
            public void onCheckMore() {
                JumpActivityUtil.goResult(BrandActivity.this, "type", "1");
            }
        });
        // The fragment goes into the fl_chat_content_activity container and is committed at once.
        transaction.add(R.id.fl_chat_content_activity, brandFragment);
        transaction.commit();
    }
}
