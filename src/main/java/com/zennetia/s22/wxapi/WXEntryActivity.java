/*
 * Receives WeChat OpenSDK callbacks for login, payment and sharing. onCreate hands the launching
 * intent to the shared API object from BaseApps, which calls back onReq or onResp. onResp turns
 * each response of these three types into a bean posted on RxBus, passes a readable result text to
 * lg.d and closes the activity. Requests are ignored, and responses of any other type are neither
 * posted nor followed by finish().
 */
package com.zennetia.s22.wxapi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.rx.WxCodeBean;
import com.zennetia.s22.entity.rx.WxPayBean;
import com.zennetia.s22.entity.rx.WxShareBean;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.lg;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);

        // Without this call neither callback runs; only onResp calls finish(), so an intent that
        // never reaches onResp leaves the activity open.
        BaseApps.getInstance().mWxApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests sent from WeChat are ignored and do not close the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // The full response may carry the login code, so only type and error code are logged
        lg.d("WXEntryActivity", "登录请求返回：type=" + baseResp.getType() + ", errCode=" + baseResp.errCode);

        // Holds only the text for the result log line; subscribers never receive it.
        String code;
        // A type matching none of these cases skips posting and finish(), so the activity stays
        // open.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // The bean gets a code only on ERR_OK; on every other outcome it carries just
                // success false and no code.
                WxCodeBean codeBean = new WxCodeBean();
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // The cast relies on a COMMAND_SENDAUTH response being a SendAuth.Resp.
                        codeBean.setCode(((SendAuth.Resp) baseResp).code);
                        codeBean.setSuccess(true);
                        code = "登录成功";
                        break;
                    // Denied, cancelled and unknown errors all post success false, so subscribers
                    // cannot tell them apart; only the log text differs.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        codeBean.setSuccess(false);
                        code = "登录失败";
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        codeBean.setSuccess(false);
                        code = "用户取消";
                        break;
                    default:
                        codeBean.setSuccess(false);
                        code = "未知错误";
                        break;
                }
                // A bean is posted for every login outcome, failures included, so a waiting
                // subscriber always gets one answer per auth response.
                RxBus.getInstance().post(codeBean);
                lg.d("WXEntryActivity", "登录请求返回结果：" + code);
                finish();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX://微信支付
                WxPayBean payBean = new WxPayBean();
                // The raw errCode goes out as a string, so subscribers decide success by comparing
                // it with String.valueOf(BaseResp.ErrCode.ERR_OK).
                payBean.setCode(String.valueOf(baseResp.errCode));
                // This switch only picks the log text; the posted bean is the same whatever the
                // error code.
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
                lg.d("WXEntryActivity", "支付结果：" + code);
                finish();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://分享
                WxShareBean shareBean = new WxShareBean();
                // The transaction from the request comes back in the response, letting subscribers
                // match the result to the share they started.
                shareBean.setTransaction(baseResp.transaction);
                // Denied, cancelled and unknown outcomes all post shareSuccess false; only the log
                // text tells them apart.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        shareBean.setShareSuccess(true);
                        code = "分享成功";
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        shareBean.setShareSuccess(false);
                        code = "分享失败";
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        shareBean.setShareSuccess(false);
                        code = "用户取消";
                        break;
                    default:
                        shareBean.setShareSuccess(false);
                        code = "未知错误";
                        break;
                }
                RxBus.getInstance().post(shareBean);
                lg.d("WXEntryActivity", "分享返回结果：" + code);
                finish();
                break;
        }
    }
}
