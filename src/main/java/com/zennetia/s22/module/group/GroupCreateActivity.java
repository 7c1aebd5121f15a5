/*
 * Creates a group from a name and an optional avatar. Tapping the image opens the inherited
 * picker. A confirmed picture's compressed file is Base64-encoded and uploaded, and the returned
 * URL is both shown as a rounded image and kept in mUrl. Tapping create checks that the trimmed
 * name is not empty and sends it with mUrl, closing the screen on success.
 */
package com.zennetia.s22.module.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.GroupCreateReq;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IChooseHeadPicListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.choosepic.activity.ChooseHeadPicActivity;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.GlideUtils;

/**
 * 创建群
 */
public class GroupCreateActivity extends ChooseHeadPicActivity {


    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv_create)
    TextView tvCreate;

    /**
     * Uploaded avatar URL; stays empty when no picture was uploaded, so the create request then
     * carries an empty string.
     */
    private String mUrl = "";

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_create;
    }

    @Override
    protected void initEvent() {
        initData();
        initListener();
    }

    private void initData() {
        setBaseTitleContent("新建群聊");
    }

    private void initListener() {
        iv.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        initPic(new IChooseHeadPicListener() {
            @Override
            public void onConfirm(LocalMedia data, int type) {
                // Pictures without a compressed path are ignored, so no upload starts.
                if (data != null && data.getCompressPath() != null) {
                    String s = FileUtils.pathToBase64ByUpload(data.getCompressPath());
                    doGroupHttp(s, data.getCompressPath());
                }
            }
        });
    }

    private void doGroupHttp(String pic,String compressPath) {
        // The progress dialog is dismissed on both the success and the error path.
        showProgressDialog();
        GroupHttp.getInstance().doHeadImg(this, pic, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                PicResp picResp = JSONObject.parseObject(msg, PicResp.class);
                GlideUtils glideUtils = new GlideUtils();
                glideUtils.displayRoundImage(picResp.getUrl(),iv,5);
                // A later upload replaces the stored URL, so only the latest picture goes with the
                // create request.
                mUrl = picResp.getUrl();
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv: {
                choosePic(1);
            }
            break;
            case R.id.tv_create: {
                doSave();
            }
            break;
            default:
                break;
        }
    }

    private void doSave() {
        String s = et.getText().toString().trim();
        // Whitespace-only names trim to empty and are rejected here before any request is made.
        if (TextUtils.isEmpty(s)) {
            showToast("请输入群聊名称");
            return;
        }
        doSaveHttp(new GroupCreateReq(mUrl,s));
    }

    private void doSaveHttp(GroupCreateReq req) {
        showProgressDialog();
        GroupHttp.getInstance().doCreate(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                // No toast on success; the screen simply closes.
                finish();
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

}
