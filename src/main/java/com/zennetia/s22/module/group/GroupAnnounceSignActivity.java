/*
 * Edits either a group's announcement or its short introduction, chosen by the type field of a
 * GroupBean passed as JSON in the "groupDetail" intent extra, where type 1 means announcement.
 * After setup, the current group info is fetched and the matching announcement or sign text is
 * placed in the editor, which stays editable only for managers. A live counter shows the text
 * length against 40. The edit button sends the trimmed text to the announcement or sign endpoint,
 * then closes the screen on success.
 */
package com.zennetia.s22.module.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.GroupBean;
import com.zennetia.s22.http.bean.entity.GroupInfoResp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.ui.base.BaseActivity;

/**
 * 公告/群简介
 */
public class GroupAnnounceSignActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    /**
     * Group parsed from the intent; its id addresses the info and save requests, and its type
     * picks the title, the loaded field and the save endpoint.
     */
    private GroupBean mResp;

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_announcement;
    }

    @Override
    protected void initEvent() {
        // Order matters: mResp must be parsed before refreshData reads its id, and the text
        // watcher is attached first so that the server text filling the editor also updates the
        // counter.
        initData();
        initListener();
        refreshData();
    }

    private void initData() {
        mResp = JSONObject.parseObject(getIntent().getStringExtra("groupDetail"), GroupBean.class);
        if (1 == mResp.getType()) {
            setBaseTitleContent("群聊公告");
            tvTitle.setText("群聊公告");
        } else {
            setBaseTitleContent("群简介");
            tvTitle.setText("群简介");

        }
    }

    private void refreshData() {
        GroupHttp.getInstance().doInfo(this, mResp.getId(), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                GroupInfoResp resp = JSONObject.parseObject(msg, GroupInfoResp.class);
                if (1 == mResp.getType()) {
                    // An empty announcement or sign from the server leaves the editor as it was.
                    if (!TextUtils.isEmpty(resp.getAnnoucement())) {
                        et.setText(String.valueOf(resp.getAnnoucement()));
                    }
                } else {
                    if (!TextUtils.isEmpty(resp.getSign())) {
                        et.setText(String.valueOf(resp.getSign()));
                    }
                }
                // An is_manager of 0 locks the editor and hides the edit button; any other value
                // allows editing.
                if (resp.getIs_manager() == 0) {
                    et.setEnabled(false);
                    tvEdit.setVisibility(View.INVISIBLE);
                } else {
                    et.setEnabled(true);
                    tvEdit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void initListener() {
        tvEdit.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // For example, 12 characters show as "12/40".
                tv.setText(String.valueOf(length)+ "/40");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_edit: {
                doSave();
            }
            break;
            default:
                break;
        }
    }

    private void doSave() {
        GroupBean bean = new GroupBean();
        bean.setId(mResp.getId());
        // The trimmed text goes into the announcement field whichever type is being edited;
        // doSaveHttp picks the endpoint from mResp's type.
        bean.setAnnouncement(et.getText().toString().trim());
        doSaveHttp(bean);
    }

    private void doSaveHttp(GroupBean req) {
        if (1 == mResp.getType()) {
            GroupHttp.getInstance().doAnnounceEdit(this, req, new IHttpListener() {
                @Override
                public void onSuccess(String msg) {
                    showToast("修改成功");
                    // Closing on success returns to the previous screen; errors keep the screen
                    // open with the server message shown.
                    finish();
                }

                @Override
                public void onError(String msg) {
                    showToast(msg);
                }
            });
        } else {
            GroupHttp.getInstance().doSignEdit(this, req, new IHttpListener() {
                @Override
                public void onSuccess(String msg) {
                    showToast("修改成功");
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
