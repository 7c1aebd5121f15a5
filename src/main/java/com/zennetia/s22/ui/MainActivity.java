package com.zennetia.s22.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.ad.gdt.GdtInterstitialActivity;
import com.zennetia.s22.ad.listener.IAdListener;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.entity.UnreadNumResp;
import com.zennetia.s22.http.bean.entity.item.ChatItem;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHeadlineListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.chat.ChatFragment;
import com.zennetia.s22.module.addressboxnew.AddressBoxNewFragment;
import com.zennetia.s22.module.addressboxnew.InviteFriendGroupActivity;
import com.zennetia.s22.module.h5.NavMoreH5Activity;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.module.headlines.HeadlinesFragment;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.module.task.fragment.TaskFragment;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.MobileValidUtil;
import com.zennetia.s22.module.mine.MineFragment;
import com.zennetia.s22.util.base.PermissionUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

/**
 * 主页面：底部五个tab（首页、消息、通讯录、任务、我的）
 */
public class MainActivity extends GdtInterstitialActivity {

    /** 扫一扫 (CaptureCodeActivity, started by the chat and contacts tabs) */
    public static final int REQUEST_SCAN = 10001;
    /** 名片 (BrandActivity, started by the mine and contacts tabs) */
    public static final int REQUEST_BRAND = 10002;
    /** 消息 tab, opened when SP CHAT_CHOOSE is "1" */
    public static final int TAB_CHAT = 1;
    /** 通讯录 tab */
    public static final int TAB_ADDRESS = 2;

    private final Fragment[] mFragments = new Fragment[5];
    private TextView[] mTabs;
    private int mCurrentTab = -1;
    /** The tab a visitor chose: it opens once the login is done. */
    private int mLoginTab = -1;

    @Override
    protected int getContentResId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean showBaseTitle() {
        return false;
    }

    @Override
    protected boolean isMain() {
        return true;
    }

    @Override
    protected void initEvent() {
        mTabs = new TextView[]{findViewById(R.id.tv_tab_headlines), findViewById(R.id.tv_tab_chat),
                findViewById(R.id.tv_tab_address), findViewById(R.id.tv_tab_task), findViewById(R.id.tv_tab_mine)};
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshTabView(index);
                }
            });
        }
        // 推送点击带来的消息内容
        lg.d(TAG, "push extra = " + getIntent().getStringExtra("extra"));
        refreshTabView(0);
        dealChatChoose();
        // 插屏广告：SP IS_OPEN_AD 打开时加载，渲染成功后展示
        initInterstitialAd();
        loadInterstitialAd(new IAdListener() {
            @Override
            public void onSuccess(Object data) {
                showInterstitialAD();
            }
        });
    }

    /**
     * Other screens store CHAT_CHOOSE "1" before they come back here to ask for the chat tab; the
     * key is cleared once it is used.
     */
    private void dealChatChoose() {
        if (String.valueOf(TAB_CHAT).equals(SPUtils.get(this, "CHAT_CHOOSE"))) {
            SPUtils.clearAll(this, "CHAT_CHOOSE");
            refreshTabView(TAB_CHAT);
        }
    }

    /**
     * 切换tab：每个tab的页面首次选中时创建，之后隐藏/显示。A hidden tab stays started, so only the
     * tab on show is resumed, with the activity and each time it is shown again.
     */
    public void refreshTabView(int index) {
        if (index == mCurrentTab) {
            return;
        }
        // Every tab but the first needs a session: a visitor is sent to the login first.
        if (index > 0 && !SPUtils.getBoolean(this, "IS_LOGIN")) {
            mLoginTab = index;
            JumpActivityUtil.startActivityNoFinish(this, LoginActivity.class);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
            transaction.hide(mFragments[mCurrentTab]);
            transaction.setMaxLifecycle(mFragments[mCurrentTab], Lifecycle.State.STARTED);
        }
        if (mFragments[index] == null) {
            mFragments[index] = createTabFragment(index);
            if (mFragments[index] != null) {
                transaction.add(R.id.fl_main, mFragments[index]);
            }
        } else {
            transaction.show(mFragments[index]);
            transaction.setMaxLifecycle(mFragments[index], Lifecycle.State.RESUMED);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        mCurrentTab = index;
        // The chat and contacts tabs show the new-friend count of a fresh statistics answer.
        if (index == TAB_CHAT || index == TAB_ADDRESS) {
            doUnreadNum();
        }
    }

    /**
     * The page of each tab; null leaves the tab's area empty.
     */
    private Fragment createTabFragment(int index) {
        switch (index) {
            case 0:
                HeadlinesFragment headlines = new HeadlinesFragment();
                // 头条栏目“更多”：打开栏目管理H5页
                headlines.setListener(new IHeadlineListener() {
                    @Override
                    public void onNavMore() {
                        JumpActivityUtil.startActivityNoFinishExtra(MainActivity.this, NavMoreH5Activity.class,
                                H5Constants.EXTRA_JUMP_H5, JSON.toJSONString(new H5Bean(H5Constants.EXTRA_NAV_MORE, "栏目管理")));
                    }
                });
                return headlines;
            case TAB_CHAT:
                return new ChatFragment();
            case TAB_ADDRESS:
                return new AddressBoxNewFragment();
            case 3:
                return new TaskFragment();
            case 4:
                return new MineFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the login a visitor was sent to: the chosen tab opens with the new session.
        if (mLoginTab > 0 && SPUtils.getBoolean(this, "IS_LOGIN")) {
            refreshTabView(mLoginTab);
            mLoginTab = -1;
        }
        doUnreadNum();
    }

    /**
     * A chat push goes to the chat tab's list while that tab is on show (resumed; shown again, it
     * reloads its list), and the unread count is fetched again.
     */
    @Override
    protected void dealSocketMsg(ChatItem item) {
        if (mFragments[TAB_CHAT] != null && mFragments[TAB_CHAT].isResumed()) {
            ((ChatFragment) mFragments[TAB_CHAT]).dealSocketMsg(item);
        }
        doUnreadNum();
    }

    /**
     * 未读消息数：消息tab的角标，并交给消息tab；新的好友数交给消息、通讯录tab的“新的朋友”行
     */
    private void doUnreadNum() {
        if (!SPUtils.getBoolean(this, "IS_LOGIN")) {
            return;
        }
        UserInfoHttp.getInstance().doUnreadNum(this, new IHttpListener() {
            @Override
            public void onSuccess(String data) {
                UnreadNumResp resp = JSONObject.parseObject(data, UnreadNumResp.class);
                TextView tvNum = findViewById(R.id.tv_tab_chat_num);
                tvNum.setVisibility(resp.getUnread_total() > 0 ? View.VISIBLE : View.GONE);
                tvNum.setText(String.valueOf(resp.getUnread_total() > 99 ? 99 : resp.getUnread_total()));
                if (mFragments[TAB_CHAT] != null) {
                    ((ChatFragment) mFragments[TAB_CHAT]).refreshTabNum(resp);
                    ((ChatFragment) mFragments[TAB_CHAT]).setFriendNum(resp.getFriend_new_num(), false);
                }
                // The contacts tab's list exists once its view is made.
                if (mFragments[TAB_ADDRESS] != null && mFragments[TAB_ADDRESS].getView() != null) {
                    ((AddressBoxNewFragment) mFragments[TAB_ADDRESS]).setFriendNum(resp.getFriend_new_num());
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 相机权限：扫一扫之前由消息、通讯录tab调用
     */
    public void doCameraPermission(IHttpListener listener) {
        PermissionUtil.requestCameraPermissions(this, listener);
    }

    /**
     * The contacts tab opens its long-press menu where the finger last touched the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mFragments[TAB_ADDRESS] != null) {
            ((AddressBoxNewFragment) mFragments[TAB_ADDRESS]).setMotion(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CaptureCodeActivity answers RESULT_OK either way: result_type 1 is decoded, 2 failed.
        if (REQUEST_SCAN == requestCode && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                lg.d(TAG, "scan result = " + result);
                // An invite link (add a friend or join a group) opens the invite screen.
                if (result != null && MobileValidUtil.isSuitableInviteNew(result)) {
                    JumpActivityUtil.startActivityNoFinishExtra(this, InviteFriendGroupActivity.class, "inviteCode", result);
                }
            } else {
                showToast("解析二维码失败");
            }
        } else if (REQUEST_BRAND == requestCode && RESULT_OK == resultCode && data != null
                && "1".equals(data.getStringExtra("type"))) {
            // The card's 查看更多 asks for the chat tab, as CHAT_CHOOSE does from other screens.
            refreshTabView(TAB_CHAT);
        }
    }
}
