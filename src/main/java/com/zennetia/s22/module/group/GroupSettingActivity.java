/*
 * Group settings form for the group whose id arrives in the "groupId" extra. It loads the current
 * member limit, open flag, name and avatar from GroupHttp.doInfo and lets the user pick a new
 * avatar through the picker inherited from ChooseHeadPicActivity. It saves everything with
 * doJoinRefresh. mImgUrl is shared state: it starts as the loaded avatar URL, is replaced after
 * each successful upload, and is sent as is on save, so it stays null when the group has no avatar
 * and nothing is uploaded. Saving validates the fields first and finishes the screen only on
 * server success.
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
import com.suke.widget.SwitchButton;
import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.GroupInfoResp;
import com.zennetia.s22.http.bean.entity.GroupSettingJoinReq;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.http.bean.net.UpImgHttp;
import com.zennetia.s22.listener.IChooseHeadPicListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.choosepic.activity.ChooseHeadPicActivity;
import com.zennetia.s22.util.base.GlideUtils;

import java.io.File;

/**
 * Describe: 群设置
 */
public class GroupSettingActivity extends ChooseHeadPicActivity {

    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.sb_focus)
    SwitchButton sb;
    private String mId;
    private String mImgUrl;

    @Override
    protected void initEvent() {
        initData();
        initListener();
        refreshData();
    }

    private void initData() {
        // mId is used for both the load request and the save request.
        mId = getIntent().getStringExtra("groupId");
        setBaseTitleContent("群设置");
        sb.toggle();
        sb.toggle(true);
        sb.setShadowEffect(false);
        sb.setEnabled(true);
        sb.setEnableEffect(true);
    }

    private void refreshData() {
        GroupHttp.getInstance()
                .doInfo(this, mId, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        GroupInfoResp resp = JSONObject.parseObject(msg, GroupInfoResp.class);
                        et.setText(String.valueOf(resp.getPeoples()));
                        // The switch is checked only when is_open equals 1.
                        sb.setChecked(1 == resp.getIs_open());
                        etName.setText(String.valueOf(resp.getName()));
                        mImgUrl = resp.getHead_img();
                        if (null != resp.getHead_img()
                                && !TextUtils.isEmpty(resp.getHead_img())) {
                            new GlideUtils().displayCircleImage(GroupSettingActivity.this, resp.getHead_img(), iv);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }
                });
    }

    private void initListener() {
        tvSubmit.setOnClickListener(this);
        iv.setOnClickListener(this);
        // Registers the picker callback. Only a result with a compressed path is uploaded, and any
        // other result is silently ignored.
        initPic(new IChooseHeadPicListener() {
            @Override
            public void onConfirm(LocalMedia data, int type) {
                //如压缩地址有值
                if (null != data && null != data.getCompressPath()) {
                    doUploadFileHttp(new File(data.getCompressPath()));
                }
            }
        });
    }

    private void doUploadFileHttp(File file) {
        UpImgHttp.getInstance()
                .doUpdateFile(this, file, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        PicResp resp = JSONObject.parseObject(msg, PicResp.class);
                        // The preview and mImgUrl change only for a non-empty returned URL, so an
                        // upload without one keeps the previous avatar for saving.
                        if (null != resp.getUrl() && !TextUtils.isEmpty(resp.getUrl())) {
                            new GlideUtils().displayCircleImage(GroupSettingActivity.this, resp.getUrl(), iv);
                            mImgUrl = resp.getUrl();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv:
                choosePic(1);
                break;
            case R.id.tv_submit:
                doSave();
                break;
        }
    }

    private void doSave() {
        // Checks run in order: name, limit present, numeric, at least 2, at most 2000. The first
        // failure toasts and stops. For example, "1" stops at the lower bound and "2500" at the
        // upper one. "abc", or a number too large for int, hits the parse catch, which shows the
        // same message as the upper bound.
        String peoples = et.getText().toString().trim();
        String groupName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            showToast("请输入群名称");
            return;
        }
        if (TextUtils.isEmpty(peoples)) {
            showToast("请输入群人数上限人数");
            return;
        }
        int pp;
        try {
            pp = Integer.valueOf(peoples);
        } catch (NumberFormatException e) {
            showToast("群人数上限不能超过2千");
            return;
        }
        if (pp < 2) {
            showToast("群人数上限人数要大于1");
            return;
        }
        if (pp > 2000) {
            showToast("群人数上限不能超过2千");
            return;
        }
        // The limit is sent as the trimmed text, not the parsed int, so "0100" passes as 100 but
        // goes out as "0100". The switch maps to "1" when checked and "0" otherwise.
        GroupSettingJoinReq req = new GroupSettingJoinReq(mId, peoples,
                sb.isChecked() ? "1" : "0", groupName, mImgUrl);
        doSaveHttp(req);
    }

    private void doSaveHttp(GroupSettingJoinReq req) {
        GroupHttp.getInstance()
                .doJoinRefresh(this, req, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        // Only success closes the screen; errors toast and keep the form for
                        // another try.
                        GroupSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_setting;
    }
}
