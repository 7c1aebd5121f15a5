/*
 * A dialog that offers a shop link: when created it requests a refresh of the current user's info
 * and keeps the returned URL, and its go button opens that URL in an in-app web page. The URL
 * arrives asynchronously, so a tap before the response arrives, or after a failed one, only closes
 * the dialog. Both buttons dismiss the dialog.
 */
package com.zennetia.s22.module.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

public class ShopDialog extends Dialog implements View.OnClickListener{
    private Button btnShopGo, btnClose;

    private Activity activity;

    /**
     * The context builds the dialog, while the activity is passed to the refresh request and used
     * to start the web page.
     */
    public ShopDialog(@NonNull Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine_shop);
        initView();
        initData();
    }

    /**
     * Stays null until a refresh succeeds with a user-info object, and is read only on the
     * go-button click.
     */
    private String mShopUrl;

    private void initData() {
        // The user id is read from shared preferences under "VID"; errors are ignored and leave
        // mShopUrl unset.
        UserInfoHttp.getInstance().doRefresh(activity, SPUtils.get(BaseApps.getInstance(),
                "VID"), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                LoginResp loginResp = JSONObject.parseObject(msg, LoginResp.class);
                if (loginResp != null && loginResp.getUserInfo() != null) {
                    mShopUrl = loginResp.getHealthy_url();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    private void initView() {
        btnShopGo = findViewById(R.id.btn_shop_go);
        btnClose = findViewById(R.id.btn_close);

        // A transparent window background lets the layout's own shape show, and outside touches do
        // not close the dialog, so only the buttons do.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);

        btnShopGo.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_close){
            dismiss();
        }else if (viewId == R.id.btn_shop_go){
            // The page is opened with a fixed title and the bean serialized as JSON under
            // "extraJumpH5"; with no URL the dialog still closes.
            if (!TextUtils.isEmpty(mShopUrl)) {
                H5Bean h5Bean = new H5Bean(mShopUrl, "示例商城");
                JumpActivityUtil.startActivityNoFinishExtra(activity, PayH5Activity.class,
                        "extraJumpH5", JSON.toJSONString(h5Bean));
            }
            dismiss();
        }
    }

}
