package com.zennetia.s22.module.socket;

import com.zennetia.s22.ui.base.BaseActivity;

/**
 * 长连接基类：主页面经由 GdtInterstitialActivity → ShareBaseActivity 继承它
 */
public abstract class SocketBaseActivity extends BaseActivity {

}
