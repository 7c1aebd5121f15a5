/*
 * Presents a confirm/cancel message dialog on top of AbstractBaseDialog, using the dialog_common
 * layout. renderContent binds the message view and both buttons and routes their clicks to this
 * class's own onClick. Callers then set the text, optional confirm color and callbacks. Either
 * button closes the dialog first and then calls the matching callback, if one was set.
 */
package com.zennetia.s22.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetia.s22.R;
import com.zennetia.s22.module.update.dialog.AbstractBaseDialog;

public class CommonDialog extends AbstractBaseDialog implements View.OnClickListener {

    private Context mContext;
    private TextView tvContent;
    private Button btConfirm;
    private Button btCancel;
    private View.OnClickListener confirmOnclick;
    private View.OnClickListener cancelOnclick;

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_common;
    }

    @Override
    public void renderContent() {
        // setContentTv, setTvShow and setCancel use the fields bound here, so they only work after
        // this has run; CommonDialogUtil calls show() before setTvShow to keep that order.
        tvContent = findViewById(R.id.tv_content_update);
        btConfirm = findViewById(R.id.btn_update);
        btConfirm.setOnClickListener(this);
        btCancel = findViewById(R.id.btn_cancle);
        btCancel.setOnClickListener(this);
    }

    public void setContentTv(String content) {
        tvContent.setText(content);
    }

    public void setTvShow(String content, String left, String right){
        tvContent.setText(content);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the cancel button and
        // leaves a dialog with only the confirm button.
        if (TextUtils.isEmpty(left)){
            btCancel.setVisibility(View.GONE);
        } else {
            btCancel.setVisibility(View.VISIBLE);
            btCancel.setText(left);
        }
        btConfirm.setText(right);
    }

    public void setTvShow(String content, String left, String right, int rightColor){
        tvContent.setText(content);
        if (TextUtils.isEmpty(left)){
            btCancel.setVisibility(View.GONE);
        } else {
            btCancel.setVisibility(View.VISIBLE);
            btCancel.setText(left);
        }
        btConfirm.setText(right);
        // rightColor is read as a color resource id and looked up through the context's resources,
        // not as a packed ARGB value.
        btConfirm.setTextColor(mContext.getResources().getColor(rightColor));
    }

    public void setConfirmOnclick(View.OnClickListener confirmOnclick) {
        this.confirmOnclick = confirmOnclick;
    }

    public void setCancelOnclick(View.OnClickListener cancelOnclick) {
        this.cancelOnclick = cancelOnclick;
    }

    public void setCancel(boolean isHide) {
        // Passes false, false whatever isHide is; isHide only decides whether the cancel button is
        // also removed.
        settingDialogCancelAndOutside(false, false);
        if (isHide) {
            btCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancle) {
            // The dialog closes before the callback runs, so the listener sees it already
            // dismissed; when no callback is set, a click just closes the dialog.
            if (isShowing()) {
                dismiss();
            }
            if (cancelOnclick != null) {
                cancelOnclick.onClick(v);
            }
        } else if (id == R.id.btn_update) {
            if (isShowing()) {
                dismiss();
            }
            if (confirmOnclick != null) {
                confirmOnclick.onClick(v);
            }
        }
    }
}
