/*
 * Wraps one request's lifecycle around a caller's listener. isHasNetwork stores the context and
 * listener, fails fast with a no-network message, and can show a shared loading dialog. Each
 * result handler dismisses that dialog and then sends the outcome to the success listener or to
 * mListener.onError. initData, which isHasNetwork calls, must run before any handler, because the
 * handlers use mListener and mContext.
 */
package com.zennetia.s22.http.base;

import android.content.Context;

import com.loading.dialog.IOSLoadingDialog;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.NetUtil;
import com.zennetia.s22.util.base.SPUtils;

/**
 * @describe 网络访问初步处理
 */

public class NetRequest {

	private final String TAG = NetRequest.class.getSimpleName();

	/**
	 * Created on first use and then reused, so one NetRequest shows one dialog at a time.
	 */
	private IOSLoadingDialog iosLoadingDialog;

	private IHttpListener mListener; //当前监听

	private Context mContext;

	public void initData(Context mtxt, IHttpListener listener) {
		mListener = listener;
		mContext = mtxt;
	}

	public void isHasNetwork(Context mtxt, IHttpListener listener) {
		isHasNetwork(mtxt, listener, false);
	}

	/**
	 * When isNeedCircle is true, mtxt must be a BaseActivity, or the cast throws. With no network,
	 * the method returns before any dialog is shown.
	 */
	public void isHasNetwork(Context mtxt, IHttpListener listener, boolean isNeedCircle) {

		initData(mtxt, listener);

		if (!NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
			mListener.onError(BaseApps.getInstance().getResources().getString(R.string.no_net));
			return;
		}

		if (isNeedCircle) {
			if (iosLoadingDialog == null){
				iosLoadingDialog = new IOSLoadingDialog().setOnTouchOutside(false);
			}
			iosLoadingDialog.show(((BaseActivity) mtxt).getFragmentManager(), "iosLoadingDialog");
		}

	}

	/**
	 * 请求成功结果集处理
	 */
	public void handlerNextResult(int code, String msg, final IHttpSuccessListener listener) {
		hideProgress();

		if (HttpConstants.HTTP_RESPONSE_SUCCESS == code) {
			if (listener != null) listener.onHttpSuccess();
		} else if (HttpConstants.HTTP_RESPONSE_LOGIN_FAIL == code) {//未登录
			// A 302 acts only while the stored IS_LOGIN flag is true. It then clears login data
			// and opens LoginActivity. If the flag is false, neither listener is called.
			if (SPUtils.getBoolean(BaseApps.getInstance(), "IS_LOGIN")) {
				mListener.onError(msg);
				BaseConstants.logoutClearSp();
				//跳转登录
				JumpActivityUtil.startActivityNoFinish((BaseActivity) mContext, LoginActivity.class);
			}
		}else{
			mListener.onError(msg);
		}
	}

	/**
	 * 请求成功结果集处理
	 */
	public void handlerNextResult(int code,String moduleTye ,String msg, final IHttpSuccessListener listener) {
		hideProgress();

		// Only the "pay" module type is handled here, and it treats 0, not 1, as success. For
		// example, code 1 reaches onError. For any other module type, the method only dismisses
		// the dialog.
		if ("pay".equals(moduleTye)){
			if (0 == code) {//支付接口以0表示成功
				if (listener != null) listener.onHttpSuccess();
			} else if (HttpConstants.HTTP_RESPONSE_LOGIN_FAIL == code) {//未登录
				if (SPUtils.getBoolean(BaseApps.getInstance(), "IS_LOGIN")) {
					mListener.onError(msg);
					BaseConstants.logoutClearSp();
					//跳转登录
					JumpActivityUtil.startActivityNoFinish((BaseActivity) mContext, LoginActivity.class);
				}
			}else{
				mListener.onError(msg);
			}
		}
	}

	/**
	 * 关闭dialog
	 */
	public void hideProgress(){
		if(iosLoadingDialog != null){
			iosLoadingDialog.dismiss();
		}
	}

	/**
	 * 失败结果集
	 */
	public void handlerErrorResult(String msg) {
		if(iosLoadingDialog != null){
			iosLoadingDialog.dismiss();
		}
		mListener.onError(msg);
	}

}
