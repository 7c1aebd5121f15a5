/*
 * Lets the user view and replace two profile images, one shown in iv and one in ivGroup. On start
 * it fetches the user's info by the stored VID and shows ad_pic and qc_url where they are
 * non-empty. Tapping either image calls choosePic with type 1 or 2. The picked picture returns
 * through the initPic callback with that type, is converted to Base64, and is sent to
 * doPrivacyCode for type 1 or to doPrivacyGroup for any other type.
 */
package com.zennetia.s22.module.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.net.UpImgHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IChooseHeadPicListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.choosepic.activity.ChooseHeadPicActivity;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.SPUtils;

public class SettingCodeActivity extends ChooseHeadPicActivity {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.iv_group)
    ImageView ivGroup;

    @Override
    protected void initEvent() {
        initData();
    }

    private void initData() {
        setBaseTitleContent("二维码管理");
        refreshData();
        initLocalListener();
        refreshChooseView();
    }

    private void initLocalListener() {
        iv.setOnClickListener(this);
        ivGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv:
                choosePic(1);
                break;
            case R.id.iv_group:
                choosePic(2);
                break;
        }
    }

    private void refreshChooseView() {
        initPic(new IChooseHeadPicListener() {
            @Override
            public void onConfirm(LocalMedia data, int type) {
                // Nothing is uploaded when the picture or its compressed path is missing; type 1
                // updates the first image, and every other type updates the group image.
                if (data != null && data.getCompressPath() != null) {
                    String s = FileUtils.pathToBase64ByUpload(data.getCompressPath());
                    if (1 == type) {
                        doPrivacyHttp(s, data.getCompressPath());
                    } else {
                        doGroupHttp(s, data.getCompressPath());
                    }
                }
            }
        });
    }

    private void refreshData() {
        String vid = SPUtils.get(BaseApps.getInstance(), "VID");
        UserInfoHttp.getInstance().doRefresh(this, vid, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                LoginResp resp = JSONObject.parseObject(msg, LoginResp.class);
                if (resp != null && resp.getUserInfo() != null) {
                    LoginResp.UserInfoDTO userInfo = resp.getUserInfo();
                    // Each image is loaded only for a non-empty URL, so an empty field leaves that
                    // view as it was.
                    if (!TextUtils.isEmpty(userInfo.getAd_pic())) {
                        new GlideUtils().displayRoundImage(userInfo.getAd_pic(), iv, 5);
                    }
                    if (!TextUtils.isEmpty(userInfo.getQc_url())) {
                        new GlideUtils().displayRoundImage(userInfo.getQc_url(), ivGroup, 5);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void doGroupHttp(String pic, final String path) {
        showProgressDialog();
        UpImgHttp.getInstance().doPrivacyGroup(this, pic, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                PicResp resp = JSONObject.parseObject(msg, PicResp.class);
                // The group image is redrawn from the URL parsed out of the server's PicResp
                // reply.
                new GlideUtils().displayRoundImage(resp.getUrl(), ivGroup, 5);
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    private void doPrivacyHttp(String pic, final String path) {
        showProgressDialog();
        UpImgHttp.getInstance().doPrivacyCode(this, pic, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                // This upload draws the local compressed file on success instead of a URL from the
                // reply.
                new GlideUtils().displayRoundImage(path, iv, 5);
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting_code;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }
}
