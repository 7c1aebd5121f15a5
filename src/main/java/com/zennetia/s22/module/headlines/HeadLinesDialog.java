/*
 * A promotional dialog with two buttons, inflated from dialog_head_lines when it is created. The
 * receive button opens the shop pay page in PayH5Activity when a URL is stored under
 * DOMAIN_SHOP_PAY_URL, and both buttons close the dialog. The separate activity argument is what
 * the jump helper launches from, while the context only backs the Dialog itself.
 */
package com.zennetia.s22.module.headlines;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

public class HeadLinesDialog extends Dialog implements View.OnClickListener {
    private Button btnReceive;
    private Button btnClose;
    private String mHealthyUrl;
    private Activity activity;

    public HeadLinesDialog(Context context, Activity activity) {
        super(context);

        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_head_lines);

        initView();
    }


    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化参数
     */
    private void initView() {
        btnReceive = findViewById(R.id.btn_receive);
        btnClose = findViewById(R.id.btn_close);


        //点击空白部分，dialog不消失
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Together with the transparent window background, this stops a tap outside the panel from
        // dismissing it, so a tap lands only on the two buttons or is ignored.
        setCanceledOnTouchOutside(false);


        btnReceive.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_receive:

                // The URL is reread on each click, so a value stored after the dialog opened is
                // still used. A missing or empty value skips the jump, but the dialog is still
                // dismissed below.
                mHealthyUrl = SPUtils.get(BaseApps.getInstance(), "DOMAIN_SHOP_PAY_URL");
                if (!TextUtils.isEmpty(mHealthyUrl)) {
                    H5Bean bean = new H5Bean(mHealthyUrl, "优汇商城");
                    // The bean travels as a JSON string under the extraJumpH5 key and is launched
                    // from the activity given to the constructor, not from the dialog's context.
                    JumpActivityUtil.startActivityNoFinishExtra(activity, PayH5Activity.class, "extraJumpH5", JSON.toJSONString(bean));
                }
                dismiss();
                break;

            case R.id.btn_close:

                dismiss();
                break;


        }
    }


}
