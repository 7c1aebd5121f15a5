/*
 * Shows an app-update prompt with release notes, the version, and update and cancel buttons, and
 * turns into a progress view once a download reports progress. renderContent finds the views in
 * the getLayout layout and hides the progress area. The setters write into those views, so
 * renderContent must have run before they are called. Button clicks go through onClick to
 * listeners supplied by the caller.
 */
package com.zennetia.s22.module.update.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetia.s22.R;

public class AppUpdateSystemSettingDialog extends AbstractBaseDialog implements View.OnClickListener {
    private TextView tvUpdateContent;
    private TextView tvVersion;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private Button btnUpdate;
    private Button btnCancel;
    private View.OnClickListener updateOnclick;
    private View.OnClickListener updateCancelOnclick;
    private RelativeLayout rlProgress;

    public AppUpdateSystemSettingDialog(Context context) {
        super(context);
    }

    @Override
    public void renderContent() {
        tvUpdateContent = findViewById(R.id.tv_content_update);
        tvVersion = findViewById(R.id.tv_version);
        btnUpdate = findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(this);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        progressBar = findViewById(R.id.pb);
        tvProgress = findViewById(R.id.tv_progress);
        rlProgress = findViewById(R.id.rl_progress);
        rlProgress.setVisibility(View.GONE);
    }

    /**
     * Progress mode is one-way, because the buttons are hidden here and never shown again. For
     * example, 42 sets the bar to 42 and the label to 42%.
     */
    public void setProgress(int progress) {
        btnUpdate.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        rlProgress.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }

    public void setUpdateContentTv(String content) {
        tvUpdateContent.setText(content);
    }

    public void setVersionTv(String version) {
        tvVersion.setText(version);
    }

    public void setUpdateOnclick(View.OnClickListener updateOnclick) {
        this.updateOnclick = updateOnclick;
    }

    public void setUpdateCancelOnclick(View.OnClickListener updateCancelOnclick) {
        this.updateCancelOnclick = updateCancelOnclick;
    }

    /**
     * Back and outside taps are disabled for every update, forced or not; isForced only decides
     * whether the cancel button stays.
     */
    public void setForceUpdate(boolean isForced) {
        //点击返回键 不能取消  点击外部不能取消
        settingDialogCancelAndOutside(false, false);
        if (isForced) {
            btnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The update button only forwards the click and leaves the dialog open to show progress.
        // Cancel forwards the click and then dismisses, checking isShowing because the caller's
        // listener may already have dismissed.
        switch (v.getId()) {
            case R.id.btn_update:
                if (null != updateOnclick) {
                    updateOnclick.onClick(v);
                }
                break;
            case R.id.btn_cancel:
                if (null != updateCancelOnclick) {
                    updateCancelOnclick.onClick(v);
                }
                if (isShowing()) {
                    this.dismiss();
                }
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_update_app_tip_system;
    }
}
