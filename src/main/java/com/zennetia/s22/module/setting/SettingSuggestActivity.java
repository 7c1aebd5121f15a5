/*
 * Feedback form: the user enters a required contact and optional text and may attach pictures,
 * each uploaded as soon as it is confirmed. mUploaded tracks pending and finished uploads per
 * picture, and mImgs collects their URLs. doSave sends those URLs as a JSON array in a type "2"
 * request through doSaveHttp, and the activity closes once that succeeds.
 */
package com.zennetia.s22.module.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.entity.SettingSuggestReq;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IChooseListPicListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.choosepic.activity.ChoosePicBaseActivity;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.StringTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */

public class SettingSuggestActivity extends ChoosePicBaseActivity{
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;


    /**
     * URLs of finished uploads, in the order they succeeded.
     */
    private List<String> mImgs = new ArrayList<>();
    /**
     * Picture to URL: null while its upload runs, and missing once the picture is deleted, which
     * tells a late upload response to drop its URL.
     */
    private Map<LocalMedia, String> mUploaded = new HashMap<>();

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting_suggest;
    }

    @Override
    protected void initEvent() {
        initData();
        initListener();
        initBanner();
    }

    private void initBanner(){
        setRvOption(3);
        addRecyclerView(rvGroup, true, new IChooseListPicListener() {
            @Override
            public void onConfirm(List<LocalMedia> selectList) {
                if(null != selectList && selectList.size() > 0){
                    // Only the last picture of the selection is uploaded; registering it before
                    // the request lets doGroupHttp detect a deletion made during the upload.
                    LocalMedia media = selectList.get(selectList.size() - 1);
                    String base64 = FileUtils.pathToBase64ByUpload(media.getCompressPath());
                    mUploaded.put(media, null);
                    doGroupHttp(base64, media);
                }
            }

            @Override
            public void onDelete(LocalMedia localMedia, int position, IHttpListener listener) {
                // mImgs holds uploaded URLs in the order the uploads succeeded; the URL to remove
                // is the one uploaded for this very picture, and an unfinished upload is dropped.
                String url = mUploaded.remove(localMedia);
                if (url != null) {
                    mImgs.remove(url);
                }
                listener.onSuccess("");
            }

            @Override
            public void onMove(List<LocalMedia> localPaths) {

            }
        });
    }

    /**
     * 群组头像
     */
    private void doGroupHttp(String pic, final LocalMedia media){
        // On success the URL is added only if the picture is still registered; on error the entry
        // stays null, so a later delete removes nothing from mImgs.
        GroupHttp.getInstance().doHeadImg(this, pic, new IHttpListener() {
            @Override
            public void onSuccess(String t) {
                PicResp resp = JSONObject.parseObject(t, PicResp.class);
                if (!mUploaded.containsKey(media)) {
                    return;
                }
                mImgs.add(resp.getUrl());
                mUploaded.put(media, resp.getUrl());
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void initData(){
        setBaseTitleContent("意见反馈");
        tvTitle.setText(StringTextUtil.setString("联系方式","#333333", "*", "#E43037"));
    }

    private void initListener(){
        tvSubmit.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length shown against 200, e.g. 12 characters gives "12/200"; nothing is cut
                // here.
                int num = s.length();
                tv.setText(String.valueOf(num)+"/200");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                doSave();
                break;
        }
    }

    /**
     * 保存
     */
    private void doSave(){
        String mobileStr = etPhone.getText().toString().trim();
        // Contact is the one required field; empty feedback text is sent as "" and no pictures as
        // an empty JSON array.
        if(TextUtils.isEmpty(mobileStr)){
            showToast("请输入您的邮箱/手机号码/QQ号");
            return;
        }
        SettingSuggestReq req = new SettingSuggestReq(mobileStr);
        req.setImages(JSON.toJSONString(mImgs));
        String proposalStr = TextUtils.isEmpty(et.getText().toString().trim()) ? "" : et.getText().toString().trim();
        req.setProposal(proposalStr);
        req.setType("2");
        doSaveHttp(req);
    }

    private void doSaveHttp(SettingSuggestReq req){
        UserInfoHttp.getInstance().doComplain(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String t) {
                // Closes on success only; on error the form is kept for another try.
                showToast("提交成功");
                finish();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }
}
