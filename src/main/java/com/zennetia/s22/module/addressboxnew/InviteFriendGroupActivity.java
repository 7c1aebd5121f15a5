/*
 * Shows a preview of a group or a user found through an invite code, and sends a join or friend
 * request. The "inviteCode" extra is parsed as a URI, and its query parameters from_type, vid, id
 * and pid fill the fields. A from_type of "1" takes the group path: it sets the join title and
 * button text, loads group info by id, and the save button calls doAddFriendGroup with id and pid.
 * Any other value, including a missing one, takes the friend path: it loads the user by vid, and
 * save sends doAddFriend. Both the preview and the click branch test the same field, so the action
 * always matches what is shown.
 */
package com.zennetia.s22.module.addressboxnew;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.GroupInfoResp;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.YmCodeReq;
import com.zennetia.s22.http.bean.net.ChatHttp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.GlideUtils;

/**
 * 通过邀请码找到
*/
public class InviteFriendGroupActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Chooses the group or friend path. It starts as "" but is replaced by getQueryParameter,
     * which yields null when from_type is absent. The "1".equals checks treat null as the friend
     * path.
     */
    private String mFromType = "";
    /**
     * Read only on the friend path, both for the preview and for the request.
     */
    private String mOtherVid;
    /**
     * mGroupId and mPid are read only on the group path. mPid is sent with the join request but is
     * not used for the preview.
     */
    private String mGroupId;
    private String mPid;

    @Override
    protected int getContentResId() {
        return R.layout.activity_invite_friend_group;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }

    @Override
    protected void initEvent() {
        // The click handler reads the fields set by getIntentData, so the listener is installed
        // only after they are filled.
        getIntentData();
        initListener();
    }

    private void getIntentData() {
        String inviteCode = getIntent().getStringExtra("inviteCode");
        // For example, "x?from_type=1&id=42&pid=7" gives mFromType "1", mGroupId "42", mPid "7",
        // and a null mOtherVid.
        Uri uri = Uri.parse(inviteCode);
        mFromType = uri.getQueryParameter("from_type");
        mOtherVid = uri.getQueryParameter("vid");
        mGroupId = uri.getQueryParameter("id");
        mPid = uri.getQueryParameter("pid");

        if ("1".equals(mFromType)) {
            setBaseTitleContent("申请进群");
            tvSave.setText("申请加入");

            this.doGroupHttp();
        } else {
            setBaseTitleContent("添加好友");
            tvSave.setText("发送申请");

            this.doInfoHttp();
        }
    }

    private void doGroupHttp() {
        GroupHttp.getInstance().doInfo(this, mGroupId, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                GroupInfoResp groupInfoResp = JSONObject.parseObject(msg, GroupInfoResp.class);
                // The avatar is loaded only when head_img has text. Otherwise the ImageView keeps
                // whatever the layout gave it.
                if (groupInfoResp.getHead_img() != null && !TextUtils.isEmpty(groupInfoResp.getHead_img())) {
                    new GlideUtils().displayRoundImage(groupInfoResp.getHead_img(), iv, 5);
                }
                // The group name is set even when no avatar was loaded.
                tv.setText(groupInfoResp.getName());
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void doInfoHttp() {
        UserInfoHttp.getInstance().doRefresh(this, mOtherVid, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                LoginResp loginResp = JSONObject.parseObject(msg, LoginResp.class);
                // A null response or missing user info leaves the preview views unchanged.
                if (loginResp != null && loginResp.getUserInfo() != null){
                    LoginResp.UserInfoDTO userInfo = loginResp.getUserInfo();
                    if (userInfo.getUpic() != null && !TextUtils.isEmpty(userInfo.getUpic())) {
                        new GlideUtils().displayRoundImage(userInfo.getUpic(), iv, 5);
                    }
                    tv.setText(loginResp.getUserInfo().getName());
                }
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
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_save) {
            // Uses the same from_type test as getIntentData, so the request matches the preview.
            if ("1".equals(mFromType)) {
                ChatHttp.getInstance().doAddFriendGroup(this, mGroupId, mPid, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        showToast("进群成功");
                        // The screen closes only on success. On error a toast shows the message
                        // and the user can tap again.
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }
                });
            } else {
                // Sends the vid together with the fixed second argument "0", the same request
                // SearchYmCodeActivity builds.
                ChatHttp.getInstance().doAddFriend(this, new YmCodeReq(mOtherVid, "0"), new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        showToast("添加成功");
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }
                });
            }
        }
    }
}
