/*
 * Sets a group's invite code. The current code is fetched by group id and, when present, written
 * into both the code field and the confirmation field. The submit text checks each field's format
 * and sends both strings with the group id, closing the screen on success.
 */
package com.zennetia.s22.module.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.GroupInfoResp;
import com.zennetia.s22.http.bean.entity.GroupInviteNumReq;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.MobileValidUtil;

public class GroupInviteNumActivity extends BaseActivity {
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.et_confirm)
    EditText etConfirm;
    @BindView(R.id.tv)
    TextView tv;
    private String mId;

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_invite_num;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("群邀请码设置");
        initListener();
        // mId is read here, before doInfoHttp, which needs it for the request.
        mId = getIntent().getStringExtra("groupId");
        doInfoHttp();
    }

    private void doInfoHttp() {
        GroupHttp.getInstance().doInfo(this, mId, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                GroupInfoResp resp = JSONObject.parseObject(msg, GroupInfoResp.class);
                refreshView(resp);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void refreshView(GroupInfoResp resp) {
        // An empty code leaves both fields blank for the user to fill.
        if (!TextUtils.isEmpty(resp.getInvite_code())) {
            et.setText(resp.getInvite_code());
            etConfirm.setText(resp.getInvite_code());
        }
    }

    private void initListener() {
        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv:{
                String etStr = et.getText().toString().trim();
                String etConfirmStr = etConfirm.getText().toString().trim();
                // The && stops at the first failing field, so at most one error toast appears.
                if (isValid(etStr, 1)&&isValid(etConfirmStr, 2)) {
                    doGroupInviteNum(etStr,etConfirmStr);
                }
            }
            break;
            default:
                break;
        }
    }

    private void doGroupInviteNum(String etStr, String etConfirmStr) {
        GroupInviteNumReq req = new GroupInviteNumReq(mId,etStr,etConfirmStr);
        GroupHttp.getInstance().doInviteNumCode(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                showToast("设置成功");
                finish();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    //1为邀请码，2为确认邀请码
    private boolean isValid(String password, int type) {
        // Valid means non-empty, 6 to 10 characters long and accepted by
        // MobileValidUtil.isInvitePswLegal; for example "abc12" fails on length with 5 characters,
        // while "abc123" passes the length check and then depends on that helper.
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 10 || !MobileValidUtil.isInvitePswLegal(password)) {
            if (1 == type) {
                showToast("输入6-10位数字或字母邀请码");
            } else {
                showToast("输入6-10位确认数字或字母邀请码");
            }
            // Returns false after the toast, so the caller sends nothing.
            return false;
        }
        return true;
    }
}
