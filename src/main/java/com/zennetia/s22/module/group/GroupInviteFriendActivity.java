/*
 * Lets the user pick friends to invite into a group. The friend list lives in a
 * GroupInviteFriendFragment created with the group id from the "groupId" extra; this screen only
 * owns a select-all toggle and a submit button. Submitting reads the fragment's items, joins the
 * ids of the chosen ones with commas and sends them with the group id as a batch invite, closing
 * the screen on success.
 */
package com.zennetia.s22.module.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.InviteBatchReq;
import com.zennetia.s22.http.bean.entity.InviteFriendListResp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.group.fragment.GroupInviteFriendFragment;
import com.zennetia.s22.ui.base.BaseActivity;

import java.util.List;

/**
 * 邀请好友---好友拉取
 */
public class GroupInviteFriendActivity extends BaseActivity {

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private String mId;
    private GroupInviteFriendFragment groupInviteFriendFragment;
    /**
     * Select-all state kept here and pushed to the fragment; it starts false, so the first tap
     * selects all.
     */
    private boolean isChooseAll = false;

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_invite_friend;
    }

    @Override
    protected void initEvent() {
        initData();
        initListener();
        initFragment();
    }

    private void initData() {
        mId = getIntent().getStringExtra("groupId");
        setBaseTitleContent("邀请好友");
    }

    private void initListener() {
        tvSubmit.setOnClickListener(this);
        tvAll.setOnClickListener(this);
    }

    private void initFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction f = manager.beginTransaction();
        groupInviteFriendFragment = GroupInviteFriendFragment.newInstance(mId);
        f.add(R.id.fl_invite_f_content, groupInviteFriendFragment);
        // The fragment is added once during setup; the toggle and doSave both go through this
        // field.
        f.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit: {
                doSave();
            }
            break;
            case R.id.tv_all: {
                // Each tap flips the state, tells the fragment, and swaps the checked or unchecked
                // icon drawn left of the label.
                isChooseAll = !isChooseAll;
                if (groupInviteFriendFragment != null) {
                    groupInviteFriendFragment.refreshView(isChooseAll);
                }
                if (isChooseAll) {
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(BaseApps.getInstance().getDrawable(R.mipmap.ic_l_checked), null, null, null);
                } else {
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(BaseApps.getInstance().getDrawable(R.mipmap.ic_l_unchecked), null, null, null);
                }
            }
            break;
            default:
                break;
        }
    }

    private void doSave() {
        if (groupInviteFriendFragment != null) {
            List<InviteFriendListResp.UListDTO> list = groupInviteFriendFragment.getChooseData();
            // An empty list ends here without any toast.
            if (list.size() > 0) {
                StringBuilder yjStrBuilder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    InviteFriendListResp.UListDTO res = list.get(i);
                    // Only items marked as chosen contribute, and each id is followed by a comma.
                    if (res.isChoose()) {
                        yjStrBuilder.append(res.getId()).append(",");
                    }
                }
                // Nothing appended means no item was chosen, so the user is asked to pick at least
                // one friend.
                if (TextUtils.isEmpty(yjStrBuilder.toString())) {
                    showToast("至少要选择一个好友");
                } else {
                    // Drops the trailing comma: chosen ids 7 and 9 build "7,9," and become "7,9".
                    String endStr = yjStrBuilder.toString().substring(0, yjStrBuilder.toString().length() - 1);
                    doSaveHttp(endStr);
                }
            }
        }
    }

    private void doSaveHttp(String endStr) {
        InviteBatchReq req = new InviteBatchReq();
        req.setGroup_id(mId);
        req.setMids(endStr);
        GroupHttp.getInstance().doMyGroupNoFriendBatch(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                showToast("邀请成功");
                // On error the screen stays open with the server message, so the user can submit
                // again.
                finish();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });

    }
}
