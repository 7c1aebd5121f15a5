/*
 * Lets the signed-in user edit their profile: avatar, nickname, a "圆梦号" code, brand, WeChat and
 * phone. On start it fetches the current user with the stored VID, fills each row and remembers
 * the loaded bid, avatar URL and code so a later save can compare against them. A picked avatar is
 * base64-encoded from its compressed path and uploaded at once, and only the returned URL goes
 * into the save request. Text rows are edited through dialogs that write back into the row's
 * TextView, and the brand comes back from a chooser screen under request code 1001. Saving reads
 * every value from the TextViews, checks nickname and phone, posts the request and updates stored
 * preferences before finishing.
 */
package com.zennetia.s22.module.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.dialog.EditDialog;
import com.zennetia.s22.dialog.PhoneChangeDialog;
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.http.bean.entity.EditUserInfoReq;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;
import com.zennetia.s22.http.bean.entity.item.TokenVidItem;
import com.zennetia.s22.http.bean.net.UpImgHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IChooseHeadPicListener;
import com.zennetia.s22.listener.IEditStringListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.brand.ChooseBrandActivity;
import com.zennetia.s22.module.choosepic.activity.ChooseHeadPicActivity;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.StringTextUtil;
import com.zennetia.s22.util.base.lg;

public class SettingEditUserInfoActivity extends ChooseHeadPicActivity {
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.ll_nick)
    LinearLayout llNick;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.ll_ym_nick)
    LinearLayout llYMNick;
    @BindView(R.id.ll_brand)
    LinearLayout llBrand;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_ym_title)
    TextView tvYMTitle;
    @BindView(R.id.tv_ym)
    TextView tvYM;

    /**
     * Latest profile response; it stays null until initData succeeds, and refreshView is only
     * reached after that.
     */
    private LoginResp mRresp;

    /**
     * Brand id as loaded from the server, used when no new brand was chosen.
     */
    private String mBid;
    /**
     * Set only by a brand chooser result; while empty, the loaded bid is saved and no brand-change
     * side effects run.
     */
    private String mNewBid;
    /**
     * Code as loaded, compared with the saved code to decide whether the poster flag is reset.
     */
    private String mOldYm;
    /**
     * Avatar URL sent on save: first the loaded one, then replaced by each successful upload.
     */
    private String mUrl;
    /**
     * True only when the server reports ym_is_edit as 0; it gates the code edit dialog.
     */
    private boolean isModifyYm = false;

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting_edit_user_info;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }


    @Override
    protected void initEvent() {
        setBaseTitleContent("编辑资料");

        // Builds a two-colour label whose grey second part notes that the code can be changed once
        // a month.
        tvYMTitle.setText(StringTextUtil.setSizeString("圆梦号","#333333","(每月修改一次)","#999999"));

        initListener();

        initData();

        // Registers the avatar callback; choosePic(1) in onClick is what later triggers it.
        refreshChooseView();
    }

    private void refreshChooseView() {
        initPic(new IChooseHeadPicListener() {
            @Override
            public void onConfirm(LocalMedia data, int type) {
                // Without a compressed path the pick is silently ignored.
                if (null != data && null != data.getCompressPath()){
                    String base64 = FileUtils.pathToBase64ByUpload(data.getCompressPath());
                    doHeadHttp(base64, data.getCompressPath());
                }
            }
        });
    }

    /**
     * The upload does not change the profile by itself; it only sets mUrl, which doSave sends
     * later, and shows the local file as a circular image.
     */
    private void doHeadHttp(String head, String localPath) {
        showProgressDialog();
        UpImgHttp.getInstance().doUpdateImg(SettingEditUserInfoActivity.this, head, new IHttpListener() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                // Parses the response and takes only its URL; it assumes the body parses to a
                // PicResp.
                PicResp resp = JSONObject.parseObject(response, PicResp.class);
                mUrl = resp.getUrl();
                if (!TextUtils.isEmpty(localPath)){
                    new GlideUtils().displayCircleImage(SettingEditUserInfoActivity.this,localPath,iv);
                }
            }

            @Override
            public void onError(String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }


    public void initData() {
        // The user id is read from SharedPreferences under "VID".
        UserInfoHttp.getInstance().doRefresh(SettingEditUserInfoActivity.this, SPUtils.get(BaseApps.getInstance(), "VID"), new IHttpListener() {
            @Override
            public void onSuccess(String response) {
                mRresp = JSONObject.parseObject(response, LoginResp.class);

                refreshView();
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    private void refreshView() {
        if (null != mRresp.getUserInfo()) {
            LoginResp.UserInfoDTO userInfoDTO = mRresp.getUserInfo();
            mBid = String.valueOf(userInfoDTO.getBid());
            // Keeping the current URL means a save without a new upload resends the existing
            // avatar.
            mUrl = userInfoDTO.getUpic();

            if (null != userInfoDTO.getUpic() && !TextUtils.isEmpty(userInfoDTO.getUpic())){
                new GlideUtils().displayCircleImage(SettingEditUserInfoActivity.this, userInfoDTO.getUpic(), iv);
            }

            mOldYm = userInfoDTO.getYm_code();
            tvYM.setText(userInfoDTO.getYm_code());
            // For example, ym_is_edit 0 makes the code row clickable; any other value makes clicks
            // on it do nothing.
            isModifyYm = userInfoDTO.getYm_is_edit() == 0;

            changeTextColor(tvNick,userInfoDTO.getName(),"请输入昵称");

            changeTextColor(tvBrand,userInfoDTO.getBrand(),"请选择品牌");

            changeTextColor(tvWeixin,userInfoDTO.getShow_wechat(),"请输入微信");

            changeTextColor(tvPhone,userInfoDTO.getShow_tel(),"请输入手机号");
        }
    }

    /**
     * Empty content clears the text and shows a hint instead, so getText() in doSave returns an
     * empty string rather than the placeholder and the empty checks there work.
     */
    private void changeTextColor(TextView textView,String content,String defaultContent) {
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
            textView.setTextColor(getColor(R.color.c_333333));
        } else {
            textView.setText("");
            textView.setHint(defaultContent);
            textView.setHintTextColor(getColor(R.color.c_666666));
        }
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        ll.setOnClickListener(this);
        llYMNick.setOnClickListener(this);
        llNick.setOnClickListener(this);
        llBrand.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_save:
                doSave();
                break;
            case R.id.ll:
                // Opens the avatar picker; the result arrives through the listener set in
                // refreshChooseView.
                choosePic(1);
                break;
            case R.id.ll_ym_nick:
                // The dialog opens only when the server allowed editing the code.
                if (isModifyYm) {
                    showEtDialog(tvYM.getText().toString().trim(), "请输入圆梦号", "请输入圆梦号", tvYM, 2);
                }
                break;
            case R.id.ll_nick:
                showEtDialog(tvNick.getText().toString().trim(), "请输入昵称", "请输入昵称", tvNick, 3);
                break;
            case R.id.ll_brand:
                // Sends the stored token and VID as a JSON extra named "tokenVid"; the chosen
                // brand returns in onActivityResult under code 1001.
                JumpActivityUtil.startActivityForResult(this, ChooseBrandActivity.class, "tokenVid",
                        JSON.toJSONString(new TokenVidItem(SPUtils.get(BaseApps.getInstance(), "TOKEN"),
                                SPUtils.get(BaseApps.getInstance(), "VID"))), 1001);
                break;
            case R.id.ll_weixin:
                showEtDialog(tvWeixin.getText().toString().trim(), "请输入微信号", "请输入微信号", tvWeixin, 0);
                break;
            case R.id.ll_phone:
                // The phone dialog's result is not written back into tvPhone here.
                showResetTelDialog();
                break;
        }
    }

    private void showResetTelDialog() {
        PhoneChangeDialog.newInstance().show(getSupportFragmentManager(),"dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result is OK, data is assumed to be non-null and to carry a "brandItem" JSON
        // string.
        if (1001 == requestCode && RESULT_OK == resultCode) {
            String json = data.getStringExtra("brandItem");
            lg.e("ChooseBrandItem", "onActivityResult json = " + JSONObject.toJSONString(json));

            if (!TextUtils.isEmpty(json)) {
                ChooseBrandItem brandItem = JSONObject.parseObject(json, ChooseBrandItem.class);

                // Only mNewBid changes here; mBid keeps the loaded value, so doSaveHttp can detect
                // a change.
                mNewBid = String.valueOf(brandItem.getId());
                tvBrand.setText(brandItem.getName());
            }
        }
    }


    private void doSave() {
        String nickName = tvNick.getText().toString().trim();
        String brandName = tvBrand.getText().toString().trim();
        String phone = tvPhone.getText().toString().trim();
        String weixin = tvWeixin.getText().toString().trim();
        String ym = tvYM.getText().toString().trim();

        // Only nickname and phone are required; brand, WeChat and code may be empty.
        if (TextUtils.isEmpty(nickName)) {
            showToast("请输入昵称");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入联系电话");
            return;
        }

        EditUserInfoReq req = new EditUserInfoReq();
        req.setName(nickName);
        // The brand name is sent in the request's title field.
        req.setTitle(brandName);
        req.setTel(phone);
        req.setWechat(weixin);
        req.setUpic(mUrl);
        req.setYm_code(ym);
        // For example, with a loaded bid of "5" and no chooser result, "5" is sent; after picking
        // brand 9, "9" is sent.
        req.setBid(TextUtils.isEmpty(mNewBid) ? mBid : mNewBid);

        doSaveHttp(req);
    }

    private void doSaveHttp(EditUserInfoReq req) {
        UserInfoHttp.getInstance().doSaveUserInfo(SettingEditUserInfoActivity.this, req, new IHttpListener() {
            @Override
            public void onSuccess(String response) {
                // Runs only when a new brand differs from the loaded one, for example "9" against
                // "5": it posts a refresh event with 7 and stores the new BID and current
                // nickname.
                if (!TextUtils.isEmpty(mNewBid) && !mNewBid.equals(mBid)){//刷新首页
                    RxBus.getInstance().post(new HeadlinesRefreshBean(7));

                    SPUtils.put(BaseApps.getInstance(), "BID",String.valueOf(mNewBid));
                    SPUtils.put(BaseApps.getInstance(), "LOGIN_NAME", tvNick.getText().toString().trim());
                }

                // Any change to the code, including a code loaded as null, resets the stored
                // LOAD_POSTER flag to false.
                if (!req.getYm_code().equals(mOldYm)){
                    SPUtils.putBoolean(BaseApps.getInstance(), "LOAD_POSTER", false);
                }

                // The screen closes only on success; on error it shows the message and keeps the
                // edits.
                finish();
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    /**
     * The confirmed text replaces the target row through changeTextColor, so an empty result
     * leaves the row showing the hint.
     */
    private void showEtDialog(String content, String title, String toastHint,final TextView textView, int type) {
        EditDialog editDialog = EditDialog.newInstance(content, title, toastHint, type);
        editDialog.show(getSupportFragmentManager(), "dialog");
        editDialog.setListener(new IEditStringListener() {
            @Override
            public void onConfirm(String result, String hintStr) {
                changeTextColor(textView,result,hintStr);
            }
        });
    }
}
