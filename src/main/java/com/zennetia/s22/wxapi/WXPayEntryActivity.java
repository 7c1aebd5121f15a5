/*
 * Receives WeChat payment responses. onCreate passes the launching intent to the shared API object
 * from BaseApps, and onResp posts the raw error code as a WxPayBean on RxBus, then finishes.
 * Responses of other types are neither posted nor finished.
 */
package com.zennetia.s22.wxapi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.rx.WxPayBean;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.lg;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);

        BaseApps.getInstance().mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Unlike WXEntryActivity, the whole response is serialized into this line.
        lg.d("WXPayEntryActivity", "支付请求返回：" + JSON.toJSONString(baseResp));

        String code;
        // Any other response type leaves the activity open, since finish() is only called inside
        // this branch.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayBean payBean = new WxPayBean();
            // The format matches the payment branch of WXEntryActivity, so subscribers read both
            // the same way.
            payBean.setCode(String.valueOf(baseResp.errCode));
            // Only the log text depends on the error code; the bean was already filled.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    code = "成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    code = "用户取消";
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    code = "可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等";
                    break;
                default:
                    code = "未知错误";
                    break;
            }
            RxBus.getInstance().post(payBean);
            lg.d("WXPayEntryActivity", "支付结果：" + code);
            finish();
        }
    }
}
