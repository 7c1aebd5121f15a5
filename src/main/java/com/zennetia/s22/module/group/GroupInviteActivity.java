/*
 * Shows a group invitation card: the group's avatar and name from one request, and a QR code built
 * from an invite URL returned by another, with the two requests running independently. The save
 * button writes the QR bitmap to the gallery. When either storage permission is missing it first
 * asks for read and write access with request code 200, and the save resumes from the permission
 * callback. Saving does nothing until an invite URL has arrived.
 */
package com.zennetia.s22.module.group;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.brarovik.module_zxing.util.QRCodeUtil;
import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.GroupInfoResp;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.GlideUtils;

/**
 * 邀请好友
 */
public class GroupInviteActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private String mId;
    /**
     * Invite URL filled by doCodeHttp; doSaveLocal does nothing while it is empty.
     */
    private String mUrl;
    /**
     * QR bitmap cached from the invite URL so the save path can reuse it.
     */
    private Bitmap mBitmap;

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_invite;
    }

    @Override
    protected void initEvent() {
        initData();
        initListener();
        refreshData();
    }

    private void initData() {
        mId = getIntent().getStringExtra("groupId");
        setBaseTitleContent("邀请好友");
    }

    private void refreshData() {
        doInfoHttp();
        doCodeHttp();
    }

    private void doCodeHttp() {
        GroupHttp.getInstance().doInvite(this,mId,"1", new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                PicResp picResp = JSONObject.parseObject(msg, PicResp.class);
                mUrl = picResp.getUrl();
                // An empty URL leaves the code image blank and the bitmap null.
                if (!TextUtils.isEmpty(mUrl)) {
                    mBitmap = QRCodeUtil.genQRCode(mUrl);
                    ivCode.setImageBitmap(mBitmap);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void doInfoHttp() {
        GroupHttp.getInstance().doInfo(this,mId, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                GroupInfoResp resp = JSONObject.parseObject(msg, GroupInfoResp.class);
                GlideUtils glideUtils = new GlideUtils();
                glideUtils.displayRoundImage(resp.getHead_img(),iv,5);
                tv.setText(resp.getName());
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }


    private void initListener() {
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_save: {
                doSave();
            }
            break;
            default:
                break;
        }
    }

    private void doSave() {
        // Both permissions must already be granted to save directly; otherwise the system dialog
        // is shown and the save waits for onRequestPermissionsResult.
        boolean b = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (b) {
            doSaveLocal();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the grant for the first requested permission, READ_EXTERNAL_STORAGE, is checked
        // before saving.
        if (200 == requestCode) {
            // an interrupted permission request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doSaveLocal();
            }
        }
    }

    private void doSaveLocal() {

        // With no URL yet the method returns silently, showing neither toast.
        if (!TextUtils.isEmpty(mUrl)) {
            // Rebuilds the QR bitmap from the URL when none is cached.
            if (mBitmap == null) {
                mBitmap = QRCodeUtil.genQRCode(mUrl);
            }
            boolean isSave = false;
            // On Android 11 (API 30, VERSION_CODES.R) and later one gallery helper is used; older
            // versions use another that takes an explicit file name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                isSave = FileUtils.saveImageToGallery2(this, mBitmap);
            } else {
                // The file name comes from the current time in milliseconds, as
                // qr_<milliseconds>.jpg, so repeated saves get different names.
                String timeReq = "qr_" + System.currentTimeMillis() + ".jpg";
                isSave = FileUtils.saveImageToGallery(this, mBitmap, timeReq);
            }
            if (isSave) {
                showToast("图片已保存至本地");
            } else {
                showToast("保存图片失败，请稍后重试");
            }
        }

    }
}
