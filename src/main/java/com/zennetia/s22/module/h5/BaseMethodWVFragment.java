/*
 * Web view fragment that carries one page address and exchanges named messages with the page
 * through the base bridge class. The address travels from newInstance through the arguments bundle
 * to mTempUrl in onCreate, and then on to setTempUrl in initData. The native side sends "refresh"
 * through refreshJS and shows the page's reply in doDealCallData. The page calls the registered
 * "userToken" and "backVC" handlers, which doDealRegisterData answers.
 */
package com.zennetia.s22.module.h5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.module.h5.base.BaseWVFragment;
import com.zennetia.s22.module.h5.entity.BaseCallResp;
import com.zennetia.s22.module.h5.entity.TokenBean;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.lg;

public class BaseMethodWVFragment extends BaseWVFragment {
    /**
     * Empty until onCreate copies the address from the arguments, and set in no other way, so the
     * fragment must be built through newInstance.
     */
    private String mTempUrl = "";

    @Override
    protected void initLocalRegisterListener() {
        initRegisterTokenListener("userToken");
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Context mContext) {
        setTempUrl(mTempUrl);
    }

    public static BaseMethodWVFragment newInstance(String textStr){
        BaseMethodWVFragment newFragment = new BaseMethodWVFragment();
        Bundle bundle = new Bundle();
        bundle.putString("textStr",textStr);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTempUrl = getArguments().getString("textStr");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshJS() {
        // Sends a freshly built TokenBean as JSON, and the reply comes back to doDealCallData
        // under the same "refresh" name.
        initCallListener("refresh", JSON.toJSONString(new TokenBean()));
    }

    @Override
    protected void doDealCallData(String methodStr, String data) {
        switch (methodStr) {
            case "refresh":
                if (!TextUtils.isEmpty(data)) {
                    showToast((BaseActivity) getActivity(), "refresh "+data);
                }else {
                    showToast((BaseActivity) getActivity(), "refresh 回值为空");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setUrlBaseTitle(String title) {
        // Only a PureH5Activity host has setBaseTitle, so other hosts keep their own title, and
        // empty titles are ignored.
        if (!TextUtils.isEmpty(title) && getActivity()!=null && getActivity() instanceof PureH5Activity) {
            ((PureH5Activity)getActivity()).setBaseTitle(title);
        }
    }

    @Override
    protected void doDealRegisterData(String methodStr, String data, CallBackFunction function) {
        switch (methodStr) {
            case "userToken":
                String temp = JSONObject.toJSONString(new TokenBean());
                lg.d(TAG, "指定registerHandler userToken temp ="+temp);
                // The page always gets a new TokenBean as its answer, before the data it sent is
                // looked at.
                function.onCallBack(temp);
                if (!TextUtils.isEmpty(data)) {
                    BaseCallResp baseCallResp = JSONObject.parseObject(data, BaseCallResp.class);
                    showToast((BaseActivity) getActivity(), "userToken "+data);
                    // Code -1 clears stored login data and opens the login screen on top, which
                    // leaves this activity in the back stack.
                    if (-1 == baseCallResp.getCode()) {
                        BaseConstants.logoutClearSp();
                        JumpActivityUtil.startActivityNoFinish((BaseActivity) getActivity(), LoginActivity.class);
                    }
                }else {
                    showToast((BaseActivity) getActivity(), "userToken 回值为空");
                }
                break;
            case "backVC":
                // Lets the page close the hosting activity.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    public void initBaseWebListener() {
        // Registers the same "userToken" handler name as initLocalRegisterListener does, through
        // the base's initRegisterListener, for callers that hold the fragment.
        initRegisterListener("userToken");
    }
}
