/*
 * Complaint form: the user ticks reasons in a two-column checkbox grid, may attach pictures, and
 * enters contact and text, plus an article URL or a brand when the matching reasons are ticked.
 * Ticking reason id 9 shows the URL row and id 10 the brand row, and the same flags make those
 * fields required on submit. Each confirmed picture is uploaded at once; mImgUrls tracks which
 * uploads are pending or done and mImgs collects the resulting URLs. The brand comes back from
 * ChooseBrandActivity under request 1001, and doSave gathers everything into a type "1" request
 * posted by doSaveHttp.
 */
package com.zennetia.s22.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.StringCbItem;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.entity.SettingSuggestReq;
import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;
import com.zennetia.s22.http.bean.entity.item.TokenVidItem;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IChooseListPicListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.brand.ChooseBrandActivity;
import com.zennetia.s22.module.choosepic.activity.ChoosePicBaseActivity;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.StringTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉举报
 */

public class SettingReportActivity extends ChoosePicBaseActivity {
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_title_brand)
    TextView tvTitleBrand;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.et_url)
    EditText etUrl;
    @BindView(R.id.ll_url)
    LinearLayout llUrl;
    @BindView(R.id.ll_brand)
    LinearLayout llBrand;


    /**
     * Uploaded picture URLs in the order the uploads succeeded; sent as a JSON array in the
     * request.
     */
    private List<String> mImgs = new ArrayList<>();
    /**
     * Per picture: present with a null value while its upload runs, then holding its URL; a
     * missing key marks a picture deleted before its upload ended.
     */
    private Map<LocalMedia, String> mImgUrls = new HashMap<>();
    /**
     * Follows the tick on reason id 9; while true doSave demands a non-empty URL.
     */
    private boolean isShowCopyUrl = false;
    private String etCopyUrlStr = "";
    /**
     * Follows the tick on reason id 10; while true doSave demands a brand id.
     */
    private boolean isShowBrand = false;
    /**
     * Empty until a brand is chosen, then the chosen brand's id as text, sent as bid.
     */
    private String mBrandId = "";
    /**
     * Reused on every submit and cleared in doSave before the ticked names are appended.
     */
    private StringBuilder mComplaintSb = new StringBuilder();
    /**
     * Reasons shown in the grid, copied from BaseConstants; each item's check flag is what doSave
     * reads.
     */
    private List<StringCbItem> mList = new ArrayList<>();

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting_report;
    }

    @Override
    protected void initEvent() {
        initData();
        initListener();
        initBanner();
        initCheckRv();
    }
    private void initCheckRv(){
        rv.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(),2));
        mList.addAll(BaseConstants.getSettingReportList());
        BaseQuickAdapter adapter = new BaseQuickAdapter<StringCbItem, BaseViewHolder>(R.layout.item_mine_cb,mList) {
            @Override
            protected void convert(BaseViewHolder helper, final StringCbItem item) {
                helper.setText(R.id.tv,item.getName());
                ((CheckBox)helper.getView(R.id.cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only ids 9 and 10 toggle extra rows; every item records its own tick
                        // state.
                        if(9 == item.getId()){
                            isShowCopyUrl = isChecked;
                            llUrl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }else if(10 == item.getId()){
                            isShowBrand = isChecked;
                            llBrand.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                        item.setCheck(isChecked);
                        // Puts the updated item back at its own adapter position, so the list
                        // keeps its order.
                        int pos = helper.getAdapterPosition();
                        mList.remove(pos);
                        mList.add(pos,item);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    private void initBanner(){
        setRvOption(3);
        addRecyclerView(rvGroup, true, new IChooseListPicListener() {
            @Override
            public void onConfirm(List<LocalMedia> selectList) {
                if(null != selectList && selectList.size() > 0){
                    // Only the last item of the selection is uploaded per confirm. Its key goes in
                    // with a null value before the request, so a deletion during the upload can be
                    // detected when the response arrives.
                    LocalMedia media = selectList.get(selectList.size() - 1);
                    String base64 = FileUtils.pathToBase64ByUpload(media.getCompressPath());
                    mImgUrls.put(media, null);
                    doGroupHttp(base64, media);
                }
            }

            @Override
            public void onDelete(LocalMedia localMedia, int position, IHttpListener listener) {
                // mImgs holds uploaded URLs in the order the uploads succeeded; the URL is the one
                // uploaded for this very image, so a failed or unfinished upload has nothing to remove.
                String url = mImgUrls.remove(localMedia);
                if(null != url){
                    mImgs.remove(url);
                }
                // The deletion is reported back at once; no server call is made for it.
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
        // On success the URL is kept only if the picture is still a key, so a picture deleted
        // mid-upload leaves no URL behind. On error the key keeps its null value, so deleting it
        // later removes nothing from mImgs.
        GroupHttp.getInstance().doHeadImg(this, pic, new IHttpListener() {
            @Override
            public void onSuccess(String t) {
                PicResp resp = JSONObject.parseObject(t, PicResp.class);
                if(!mImgUrls.containsKey(media)){
                    return;
                }
                mImgs.add(resp.getUrl());
                mImgUrls.put(media, resp.getUrl());
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void initData(){
        setBaseTitleContent("投诉举报");
        // Both titles end with a "*" in a second colour, built by StringTextUtil from the text and
        // colour pairs.
        tvTitle.setText(StringTextUtil.setString("原创文章链接", "#333333", "*", "#E43037"));
        tvTitleBrand.setText(StringTextUtil.setString("品牌名", "#333333", "*", "#E43037"));
    }

    private void initListener(){
        tvSubmit.setOnClickListener(this);
        tvBrand.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. 45 characters gives "45/200"; the
                // watcher only counts and does not cut the text.
                int num = s.length();
                tv.setText(String.valueOf(num)+"/200");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_brand:
                // Opens the brand picker with the stored TOKEN and VID as a JSON extra; request
                // code 1001 is matched in onActivityResult.
                JumpActivityUtil.startActivityForResult(this, ChooseBrandActivity.class,
                        "tokenVid", JSON.toJSONString(new TokenVidItem(SPUtils.get(BaseApps.getInstance(), "TOKEN"), SPUtils.get(BaseApps.getInstance(), "VID"))), 1001);
                break;
            case R.id.tv_submit:
                doSave();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 1001 result with a non-empty brandItem JSON changes the brand;
        // otherwise the previous choice stays.
        if(1001 == requestCode && Activity.RESULT_OK == resultCode){
            String str = data.getStringExtra("brandItem");
            if(!TextUtils.isEmpty(str)){
                ChooseBrandItem item = JSONObject.parseObject(str, ChooseBrandItem.class);
                mBrandId = String.valueOf(item.getId());
                tvBrand.setText(item.getName());
            }
        }
    }

    /**
     * 保存
     */
    private void doSave(){
        String mobileStr = etPhone.getText().toString().trim();
        String urlStr = etUrl.getText().toString().trim();
        // URL and brand are required only while their reasons are ticked; the contact field is not
        // checked here and may be sent empty.
        if(isShowCopyUrl && TextUtils.isEmpty(urlStr)){
            showToast("请输入文章链接");
            return;
        }
        if(isShowBrand && TextUtils.isEmpty(mBrandId)){
            showToast("请选择违规品牌");
            return;
        }
        // Each ticked name is appended with a leading comma, and the first comma is dropped when
        // the request is built: ticking "A" and "B" gives ",A,B" and then "A,B"; none ticked gives
        // "".
        mComplaintSb.setLength(0);
        if(null != mList && mList.size() > 0){
            for(StringCbItem item : mList){
                if(item.isCheck()){
                    mComplaintSb.append("," + item.getName());
                }
            }
        }

        SettingSuggestReq req = new SettingSuggestReq(mobileStr);
        req.setImages(JSON.toJSONString(mImgs));
        String proposalStr = TextUtils.isEmpty(et.getText().toString().trim()) ? "" : et.getText().toString().trim();
        req.setProposal(proposalStr);
        req.setType("1");// 投诉
        req.setComplaint(mComplaintSb.toString().length() == 0 ? "" : mComplaintSb.substring(1).toString());
        // URL and brand id are sent whatever the tick state, so a value entered while a row was
        // visible is still sent after unticking.
        req.setUrl(urlStr);
        req.setBid(mBrandId);
        doSaveHttp(req);
    }

    private void doSaveHttp(SettingSuggestReq req){
        UserInfoHttp.getInstance().doComplain(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String t) {
                showToast("提交成功");
                // The activity closes only after a successful submit; on error the form stays
                // filled for another try.
                finish();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }
}
