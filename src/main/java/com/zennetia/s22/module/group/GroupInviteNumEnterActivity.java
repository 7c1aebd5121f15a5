/*
 * Shows one text field and one button that either join a group by invite code or bind another
 * account by its number, depending on the id of the StringItem passed as JSON in the "inviteInfo"
 * extra. initEvent parses that item first, and both the labels and the click branch read it
 * afterwards, so the extra must be present. Each request shows a progress dialog that both
 * callbacks dismiss. Success finishes the screen, and an error toasts the server message.
 */
package com.zennetia.s22.module.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.MobileValidUtil;

public class GroupInviteNumEnterActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv)
    TextView tv;

    private StringItem mItem;

    @Override
    protected void initEvent() {
        // mItem drives the title, the hint, the button text and the click branch. Id 1 selects
        // invite-code mode, and every other id selects bind mode.
        mItem = JSONObject.parseObject(getIntent().getStringExtra("inviteInfo"), StringItem.class);
        setBaseTitleContent(mItem.getName());
        initListener();
        if (1 == mItem.getId()) {
            et.setHint("输入6-10位邀请码");
            tv.setText("加入群聊");
        } else {
            et.setHint("输入对方圆梦号");
            tv.setText("绑定");
        }
    }

    private void initListener() {
        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv) {
            String etStr = et.getText().toString().trim();
            if (1 == mItem.getId()) {
                // The code is rejected when empty or outside 6 to 10 characters, then checked by
                // MobileValidUtil. For example, "abc12" (5 characters) fails on length, while
                // "abc123" passes the length test and is then judged by isInvitePswLegal.
                boolean isShiled = TextUtils.isEmpty(etStr) || etStr.length() <6
                        || etStr.length() > 10 || !MobileValidUtil.isInvitePswLegal(etStr);
                if (isShiled) {
                    showToast("输入6-10位数字和字母邀请码进群");
                } else {
                    doEnterHttp(etStr);
                }
            } else {
                // Bind mode only checks that the trimmed text is non-empty; no length or format
                // check is made here.
                if (!TextUtils.isEmpty(etStr)) {
                    doBindPid(etStr);
                } else {
                    showToast("输入邀请码");
                }
            }
        }
    }

    private void doBindPid(String etStr) {
        showProgressDialog();
        UserInfoHttp.getInstance().doBindPid(this, etStr, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                showToast("绑定成功");
                finish();
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    private void doEnterHttp(String etStr) {
        showProgressDialog();
        GroupHttp.getInstance().doInviteNumEnterCode(this, etStr, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                showToast("加入成功");
                finish();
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
        return R.layout.activity_group_invite_num_enter;
    }
}
