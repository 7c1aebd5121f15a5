/*
 * Shows a web page in a BaseMethodWVFragment placed into the fl_h5_content container of
 * activity_h5, under the base title bar. initEvent adds the fragment with a fixed address, wires
 * the button and sets the title. Each button tap asks the fragment to send its "refresh" call to
 * the page, so webViewFragment must be set before a tap does anything.
 */
package com.zennetia.s22.module.h5;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.BaseActivity;

public class BaseH5Activity extends BaseActivity {
    @BindView(R.id.btn)
    Button btn;

    private BaseMethodWVFragment webViewFragment;
    @Override
    protected void initEvent() {
        initFragment("https://h5-test.example/client/news/article_content");
        initLocalListener();
        setBaseTitleContent("H5测试");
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
