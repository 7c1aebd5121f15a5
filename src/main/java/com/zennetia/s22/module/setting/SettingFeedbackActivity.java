/*
 * Shows the customer-service message screen: it sets the title, adds a FeedbackFragment into
 * fl_feedback_content and calls the read-feedback endpoint.
 */
package com.zennetia.s22.module.setting;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.setting.fragment.FeedbackFragment;
import com.zennetia.s22.ui.base.BaseActivity;

/**
 * 客服消息
 */
public class SettingFeedbackActivity extends BaseActivity {


    /**
     * Reference to the fragment added in initFragment.
     */
    private FeedbackFragment feedbackFragment;

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting_feedback;
    }


    @Override
    protected void initEvent() {
        setBaseTitleContent("客服消息");

        initFragment();

        initReadHttp();
    }

    /**
     * Both callbacks are empty, so neither a success nor an error changes the screen or shows a
     * message.
     */
    private void initReadHttp() {
        UserInfoHttp.getInstance().doReadFeedback(this, new IHttpListener() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void initFragment() {
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_feedback_content, feedbackFragment = new FeedbackFragment());
        transaction.commit();
    }
}
