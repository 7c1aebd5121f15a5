/*
 * Builds the settings screen: it shows the app version, the cache size and a rounded logo, and
 * turns taps on its rows into actions. The agreement and privacy rows open PureH5Activity with an
 * H5Bean serialized to JSON as the extraJumpH5 extra. The cache row clears the cache and reads its
 * size again, and the logout row asks for confirmation before calling the logout service. The
 * version row runs a chain: ask the server for an update, let the update service handle it, make
 * sure storage access is held, then ask the service to download. Storage access may be granted
 * later, through a settings page or a permission dialog, so the listener for that last step is
 * kept in mDownListener until a result callback fires.
 */
package com.zennetia.s22.module.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.http.bean.entity.UpdateResp;
import com.zennetia.s22.http.bean.net.LoginHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.h5.PureH5Activity;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.module.update.imp.UpdateAppServiceImpl;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.CacheUtil;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.VersionUtil;
import com.zennetia.s22.widget.CommonDialogUtil;

public class SettingAboutUsActivity extends BaseActivity {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_server)
    LinearLayout llServer;
    @BindView(R.id.ll_private)
    LinearLayout llPrivate;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;

    /**
     * Callback to run once storage access is held; doUpdate sets it, and both result callbacks
     * read it and do nothing while it is null.
     */
    private IHttpListener mDownListener;
    private UpdateAppServiceImpl updateAppService;

    public SettingAboutUsActivity() {
        // Created in the constructor, so the update service is handed the activity before any
        // lifecycle method has run.
        updateAppService = new UpdateAppServiceImpl(this);
    }

    @Override
    protected void initEvent() {
        initData();
        initListener();
    }

    private void initData() {
        setBaseTitleContent("设置");
        // The string from VersionUtil gets the suffix 版本, so 2.1.0 is shown as 2.1.0版本.
        tvVersion.setText(VersionUtil.getVersion(this) + "版本");
        showCacheView();
        new GlideUtils().displayRoundImage(getResources().getDrawable(R.mipmap.logo), iv, 5);
    }

    /**
     * An empty size string hides the label with INVISIBLE, which keeps its space in the layout;
     * any exception while reading the size is printed and leaves the label as it was.
     */
    private void showCacheView() {
        try {
            String size = CacheUtil.getTotalCacheSize(this);
            if (!TextUtils.isEmpty(size)) {
                tvCache.setVisibility(View.VISIBLE);
                tvCache.setText(size);
            } else {
                tvCache.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        llServer.setOnClickListener(this);
        llPrivate.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        llCache.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; the switch handles only these five ids, and any
        // other id does nothing here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_server:
                JumpActivityUtil.startActivityNoFinishExtra(this, PureH5Activity.class, "extraJumpH5", JSON.toJSONString(new H5Bean(H5Constants.EXTRA_REGISTER, "服务协议")));
                break;
            case R.id.ll_private:
                JumpActivityUtil.startActivityNoFinishExtra(this, PureH5Activity.class, "extraJumpH5", JSON.toJSONString(new H5Bean(H5Constants.EXTRA_YINSI, "隐私政策")));
                break;
            case R.id.ll_version:
                doUpdateHttp();
                break;
            case R.id.ll_cache:
                // The size is read again right after clearing, so the label shows what remains or
                // is hidden if the size comes back empty.
                CacheUtil.clearAllCache(this);
                showCacheView();
                break;
            case R.id.tv_logout:
                // The listener's onSuccess starts the logout request; its onError body is empty,
                // so that outcome does nothing.
                CommonDialogUtil.getInstance().show(this, "确定退出登录？", "取消", "确认", R.color.c_E43037, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        doLogoutHttp();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
                break;
        }
    }

    private void doUpdateHttp() {
        LoginHttp.getInstance().doUpdate(this, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                UpdateResp resp = JSONObject.parseObject(msg, UpdateResp.class);
                // An update is offered only when android_update equals 1; a null parse result or
                // any other value, for example 0 or 2, shows the already-latest toast instead.
                if (resp == null || 1 != resp.getAndroid_update()) {
                    showToast("您当前安装的已是最新版本");
                } else {
                    doUpdateVersion(resp);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Three steps nest here: updateVersion must report success, then doUpdate must find or obtain
     * storage access, and only then does getPermissionDown run with the same resp. Both error
     * bodies are empty, so a failure at either step ends the chain without a message.
     */
    public void doUpdateVersion(UpdateResp resp) {
        updateAppService.updateVersion(resp, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                doUpdate(new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        updateAppService.getPermissionDown(resp);
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void doUpdate(final IHttpListener listener) {
        // Stored before any branch, so that a grant arriving later through onActivityResult or
        // onRequestPermissionsResult can still resume the download.
        mDownListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //安卓11及以上
            // When all-files access is already held, the listener runs at once, inside this call.
            if (Environment.isExternalStorageManager()) {
                mDownListener.onSuccess("");
            } else {
                //申请 MANAGE_EXTERNAL_STORAGE 权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                // The settings page answers request 202 through onActivityResult.
                startActivityForResult(intent, 202);
            }
        } else { //安卓10及以下
            // Both read and write must already be granted; if either one is missing, both are
            // requested together under code 201.
            boolean isPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (isPermission) {
                mDownListener.onSuccess("");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 201 only the first result is checked, which is the read permission given the
        // order requested in doUpdate.
        if (201 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mDownListener != null) {
                    mDownListener.onSuccess("");
                }
            }
        }
        // Code 202 is also handled here by checking the current all-files access state directly.
        if (202 == requestCode) {
            if (Environment.isExternalStorageManager()) {
                if (mDownListener != null) {
                    mDownListener.onSuccess("");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page's resultCode is ignored; the grant is judged only by asking
        // isExternalStorageManager after the user returns.
        if (202 == requestCode && Environment.isExternalStorageManager() && mDownListener != null) {
            mDownListener.onSuccess("");
        }
    }

    private void doLogoutHttp() {
        LoginHttp.getInstance().doLogout(this, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                // The tab choice is saved before MainActivity starts, and the HeadlinesRefreshBean
                // with value 2 is posted after this screen has been asked to finish.
                SPUtils.put(BaseApps.getInstance(), "CHAT_CHOOSE", String.valueOf(MainActivity.TAB_CHAT));
                JumpActivityUtil.startActivityFinish(SettingAboutUsActivity.this, MainActivity.class);
                RxBus.getInstance().post(new HeadlinesRefreshBean(2));
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_about_us;
    }
}
