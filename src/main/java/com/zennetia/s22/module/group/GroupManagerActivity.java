/*
 * Group management screen. It receives a GroupBean as JSON in the "groupDetail" extra and reloads
 * the group's info from GroupHttp on every onResume. It fills the header, the do-not-disturb
 * switch and the manager sections from that response. A vertical list built from
 * BaseConstants.getGroupManagerList() and the description, invite, settings and exit rows open the
 * related group screens, passing the group id either as a plain "groupId" extra or inside a
 * serialized GroupBean. isManager is set only by refreshView and read when the member row is
 * tapped, so it follows the latest info response. Leaving the group needs a dialog confirmation
 * before the quit request is sent.
 */
package com.zennetia.s22.module.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.suke.widget.SwitchButton;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.GroupBean;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.http.bean.entity.GroupInfoResp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.http.bean.net.SocketHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.widget.CommonDialogUtil;

/**
 * Describe: 群管理
 */
public class GroupManagerActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.ll_des)
    LinearLayout llDes;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_invite)
    LinearLayout llInvite;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_exit)
    LinearLayout llExit;
    @BindView(R.id.ll_manager)
    LinearLayout llManager;
    @BindView(R.id.sb_disturb)
    SwitchButton sb;

    //数据
    private String mNotice;

    /**
     * Rows come from a fixed list, and each row's StringItem id picks the target screen in
     * convert's click handler.
     */
    private BaseQuickAdapter<StringItem, BaseViewHolder> adapter;

    /**
     * The group passed in by the caller. Only its id is read, for every request and every screen
     * opened from here.
     */
    private GroupBean mResp;
    /**
     * False until the first info response arrives. It is forwarded to the member screen through
     * GroupBean.setManager.
     */
    private boolean isManager;

    @Override
    protected void initEvent() {
        initData();
        initView();
        initListener();
        initRv();
    }

    private void initView() {
        sb.toggle();
        sb.toggle(true);
        sb.setShadowEffect(false);
        sb.setEnabled(true);
        sb.setEnableEffect(true);
    }

    /**
     * Sends the switch's new state for this group. On success it asks SocketHttp for the disturb
     * list, whose callbacks do nothing here. On failure it only toasts, leaving the switch where
     * the user put it.
     */
    private void doDisturbHttp(String type) {
        GroupHttp.getInstance()
                .doDisturb(this, mResp.getId(), type, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        doDisturbList();
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }
                });
    }

    private void doDisturbList() {
        SocketHttp.getInstance()
                .doDisturbInfoList(this, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_img_tv_horiz_mine, BaseConstants.getGroupManagerList()) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                // The icon is hidden, so rows show text only, and the click is bound to the whole
                // row layout.
                helper.getView(R.id.iv).setVisibility(View.GONE);
                helper.setText(R.id.tv, item.getName());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Ids 1 to 5 each open one screen, and any other id does nothing. Ids 2
                        // and 4 send a GroupBean with type 1 and type 2 to two different
                        // activities, while ids 3 and 5 send only the group id.
                        switch (item.getId()) {
                            case 1:
                                GroupBean bean1 = new GroupBean();
                                bean1.setId(mResp.getId());
                                // isManager is read at click time, so a tap before the first info
                                // response sends false.
                                bean1.setManager(isManager);
                                JumpActivityUtil.startActivityNoFinishExtra(GroupManagerActivity.this,
                                        GroupMemberActivity.class, "groupDetail", JSON.toJSONString(bean1));
                                break;
                            case 2:
                                GroupBean bean2 = new GroupBean();
                                bean2.setId(mResp.getId());
                                bean2.setType(1);
                                JumpActivityUtil.startActivityNoFinishExtra(GroupManagerActivity.this,
                                        GroupAnnounceSignActivity.class, "groupDetail", JSON.toJSONString(bean2));
                                break;
                            case 3:
                                JumpActivityUtil.startActivityNoFinishExtra(GroupManagerActivity.this,
                                        GroupInviteActivity.class, "groupId", mResp.getId());
                                break;
                            case 5:
                                JumpActivityUtil.startActivityNoFinishExtra(GroupManagerActivity.this,
                                        GroupInviteFriendActivity.class, "groupId", GroupManagerActivity.this.mResp.getId());
                                break;
                            case 4:
                                GroupBean bean4 = new GroupBean();
                                bean4.setId(mResp.getId());
                                bean4.setType(2);
                                JumpActivityUtil.startActivityNoFinishExtra(GroupManagerActivity.this,
                                        GroupSuggestActivity.class, "groupDetail", JSON.toJSONString(bean4));
                                break;
                        }
                    }
                });
            }
        };

        rv.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the header and sections are rebuilt from a fresh
        // info response each time a child screen closes.
        doInfoHttp();
    }

    private void initData() {
        // doInfoHttp and every click read mResp's id, so the extra must parse into a non-null bean
        // here.
        mResp = JSONObject.parseObject(getIntent().getStringExtra("groupDetail"), GroupBean.class);
        setBaseTitleContent("群管理");
    }

    private void doInfoHttp() {
        GroupHttp.getInstance()
                .doInfo(this, mResp.getId(), new IHttpListener() {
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
        // The avatar is loaded only for a non-empty URL; otherwise the ImageView keeps whatever it
        // already shows.
        if (null != resp.getHead_img() && !TextUtils.isEmpty(resp.getHead_img())) {
            new GlideUtils().displayCircleImage(this, resp.getHead_img(), iv);
        }
        tvName.setText(String.valueOf(resp.getName()));
        tvId.setText("ID：" + String.valueOf(resp.getId()));
        tvDes.setText("群简介：" + (TextUtils.isEmpty(resp.getSign()) ? "" : resp.getSign()));
        // Any non-zero is_manager counts as manager, and any non-zero is_disturb checks the
        // switch.
        if (resp.getIs_manager() == 0) {
            isManager = false;
        } else {
            isManager = true;
        }
        sb.setChecked(0 == resp.getIs_disturb() ? false : true);
        // Checked sends type "1" and unchecked sends "0" through doDisturbHttp.
        sb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String type = isChecked ? "1" : "0";
                doDisturbHttp(type);
            }
        });
        // Managers see the manager and setting sections. The invite row also requires the group's
        // manager_id to equal the UID stored in SPUtils, compared as strings. For non-managers
        // only llManager is hidden; llSetting and llInvite are not touched in that branch.
        if (isManager) {
            llManager.setVisibility(View.VISIBLE);
            llSetting.setVisibility(View.VISIBLE);
            if (String.valueOf(resp.getManager_id())
                    .equals(SPUtils.get(BaseApps.getInstance(), "UID"))) {
                llInvite.setVisibility(View.VISIBLE);
            } else {
                llInvite.setVisibility(View.GONE);
            }
        } else {
            llManager.setVisibility(View.GONE);
        }
    }


    private void initListener() {
        llDes.setOnClickListener(this);
        llInvite.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_des:
                GroupBean bean = new GroupBean();
                bean.setId(mResp.getId());
                bean.setType(2);
                JumpActivityUtil.startActivityNoFinishExtra(GroupManagerActivity.this,
                        GroupAnnounceSignActivity.class, "groupDetail", JSON.toJSONString(bean));
                break;
            case R.id.ll_invite:
                JumpActivityUtil.startActivityNoFinishExtra(GroupManagerActivity.this,
                        GroupInviteNumActivity.class, "groupId", mResp.getId());
                break;
            case R.id.ll_setting:
                JumpActivityUtil.startActivityNoFinishExtra(GroupManagerActivity.this,
                        GroupSettingActivity.class, "groupId", mResp.getId());
                break;
            case R.id.ll_exit:
                // The dialog callback's onSuccess starts the quit request, and its onError does
                // nothing.
                CommonDialogUtil.getInstance().show(this, "退出群聊", "取消", "确认", new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        doQuitHttp();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
                break;
        }
    }


    /**
     * A progress dialog covers the request. On success control passes to
     * JumpActivityUtil.goResult; on failure the message is toasted and the screen stays.
     */
    private void doQuitHttp() {
        showProgressDialog();
        GroupHttp.getInstance()
                .doQuit(this, mResp.getId(), new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        dismissProgressDialog();
                        JumpActivityUtil.goResult(GroupManagerActivity.this);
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
        return R.layout.activity_group_manager;
    }
}
