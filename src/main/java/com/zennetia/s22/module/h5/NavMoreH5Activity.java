/*
 * Same page host as BaseH5Activity, but the address and title come from the "extraJumpH5" intent
 * extra, a JSON string parsed into H5Bean. When the extra is missing or empty, no fragment is
 * added and the title is left alone. webViewFragment then stays null, so the refresh button does
 * nothing.
 */
package com.zennetia.s22.module.h5;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.ui.base.BaseActivity;

public class NavMoreH5Activity extends BaseActivity {
    @BindView(R.id.btn)
    Button btn;

    private BaseMethodWVFragment webViewFragment;
    @Override
    protected void initEvent() {
        String temp = getIntent().getStringExtra("extraJumpH5");
        if (!TextUtils.isEmpty(temp)) {
            H5Bean h5Bean = JSONObject.parseObject(temp, H5Bean.class);
            initFragment(h5Bean.getUrl());
            setBaseTitleContent(h5Bean.getTitle());
        }

        // The button is wired even when no page was created, which is why the click handler checks
        // for null.
        initLocalListener();
    }

    private void initLocalListener() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewFragment!=null) {
                    webViewFragment.refreshJS();
                }
            }
        });
    }

    private void initFragment(String temp) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        webViewFragment = BaseMethodWVFragment.newInstance(temp);
        fragmentTransaction.add(R.id.fl_h5_content, webViewFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_h5;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }
}
