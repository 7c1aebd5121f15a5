/*
 * Shows the user's avatar, name and code, plus a QR code built from the invite URL returned by a
 * refresh request that sends the stored "VID" value. mUrl and mBitmap carry the URL and its
 * generated QR bitmap from the response handler to the save path. Tapping save checks both
 * external-storage permissions, requests them if needed, and then writes the bitmap to the
 * gallery. A different saving routine is used on Android 11 and above than on older versions.
 */
package com.zennetia.s22.module.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.brarovik.module_zxing.util.QRCodeUtil;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.SPUtils;

public class SettingYmActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_ym)
    TextView tvYM;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * mUrl is the last URL encoded into the QR code. mBitmap is that code's bitmap, reused when
     * saving.
     */
    private String mUrl, mId;
    private Bitmap mBitmap;

    @Override
    protected void initEvent() {
        // The title is set before listeners are attached and before the request that fills the
        // views.
        initData();
        initListener();
        refreshData();
    }

    private void initData() {
        mId = getIntent().getStringExtra("groupId");
        setBaseTitleContent("我的二维码");
    }

    private void refreshData() {
        doInfoHttp();
    }

    private void doCodeHttp() {
        UserInfoHttp.getInstance().doYMCode(this, new IHttpListener() {
            @Override
            public void onSuccess(String body) {
                PicResp picResp = JSONObject.parseObject(body, PicResp.class);
                mUrl = picResp.getUrl();
                // An empty URL leaves the previous QR image and bitmap in place.
                if (!TextUtils.isEmpty(mUrl)) {
                    mBitmap = QRCodeUtil.genQRCode(mUrl);
                    ivCode.setImageBitmap(mBitmap);
                }
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    private void doInfoHttp() {
        // Both callbacks dismiss this dialog.
        showProgressDialog();
        UserInfoHttp.getInstance().doRefresh(this, SPUtils.get(BaseApps.getInstance(), "VID"), new IHttpListener() {

            @Override
            public void onSuccess(String body) {
                // Dismissed before the null check so the early return below still removes the
                // dialog.
                dismissProgressDialog();
                LoginResp loginResp = JSONObject.parseObject(body, LoginResp.class);
                // A response without user info leaves every view unchanged.
                if (loginResp == null || loginResp.getUserInfo() == null) {
                    return;
                }
                LoginResp.UserInfoDTO userInfoDTO = loginResp.getUserInfo();
                //获取头像信息
                if (!TextUtils.isEmpty(userInfoDTO.getUpic())) {
                    // Loaded with a corner radius of 5 only when an avatar URL is present.
                    new GlideUtils().displayRoundImage(userInfoDTO.getUpic(), iv, 5);
                }
                //获取帐号
                tv.setText(userInfoDTO.getName());
                //获取圆梦号
                tvYM.setText("圆梦号：" + userInfoDTO.getYm_code());
                // The invite URL replaces mUrl even when it is empty; an empty URL leaves the
                // image unset, and doSaveLocal then does nothing.
                mUrl = loginResp.getUserInfo().getInvite_url();
                if (!TextUtils.isEmpty(mUrl)) {
                    mBitmap = QRCodeUtil.genQRCode(mUrl);
                    ivCode.setImageBitmap(mBitmap);
                }

            }

            @Override
            public void onError(String error) {
                // The dialog is removed before the error text is shown.
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    private void initListener() {
        tvSave.setOnClickListener(this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting_ym;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_save:
                doSave();
                break;
            default:
                break;
        }
    }

    private void doSave() {
        //检查权限
        int permission = ActivityCompat.checkSelfPermission(SettingYmActivity.this, "android.permission.READ_EXTERNAL_STORAGE") + ActivityCompat.checkSelfPermission(SettingYmActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
        // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0 only when
        // both are granted. One denial gives -1 and two give -2.
        if (permission != 0) {
            //没有权限
            ActivityCompat.requestPermissions(SettingYmActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        } else {
          // Both permissions are already held, so the image is saved immediately.
          doSaveLocal();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 matches the request code passed to requestPermissions in doSave.
        if (200 == requestCode) {
            // Saving proceeds when the first requested permission, READ_EXTERNAL_STORAGE, is
            // granted. A denial does nothing and shows no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
              doSaveLocal();
            }
        }
    }

    private void doSaveLocal(){
        // With no URL nothing is saved and no toast is shown.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mBitmap == null) {
                // Rebuilds the bitmap if no QR image was generated earlier.
                mBitmap = QRCodeUtil.genQRCode(mUrl);
            }

            // Stays false unless the chosen save routine reports success.
            boolean success = false;
            
            // 根据Android版本选择不同的保存方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+
                success = FileUtils.saveImageToGallery2(SettingYmActivity.this, mBitmap);
            } else {
                // Android 11以下
                String imgName = "qr_" + System.currentTimeMillis() + ".jpg";
                // The name uses the current milliseconds, e.g. qr_<millis>.jpg, so saves made in
                // different milliseconds get different files. The API 30+ branch passes no name.
                success = FileUtils.saveImageToGallery(SettingYmActivity.this, mBitmap, imgName);
            }
            
            // The toast reports only the boolean result of the save routine.
            if (success) {
                showToast("图片已保存至本地");
            } else {
                showToast("保存图片失败，请稍后重试");
            }
        }
    }
}
