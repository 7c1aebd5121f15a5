/*
 * Shows a group-chat list by adding a ChatListFragment to the layout's content frame, passing "2"
 * and the addressType extra from the launching intent. The title is always the group-chat list
 * label. Only addressType "1" adds a right-side "new group chat" title action in red, and a
 * right-title click opens GroupCreateActivity without finishing this screen.
 */
package com.zennetia.s22.module.addressbox;

import androidx.fragment.app.FragmentTransaction;

import com.zennetia.s22.R;
import com.zennetia.s22.module.chat.ChatListFragment;
import com.zennetia.s22.module.group.GroupCreateActivity;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;

/**
 * @descriptions 进入不同页面
 */
public class AddressBoxActivity extends BaseActivity {

    private ChatListFragment chatListFragment;

    @Override
    protected void initEvent() {
        // May be null if the extra was not set; it is passed to the fragment unchanged, and the
        // check below calls equals on the literal, so null simply skips the right-title setup.
        String addressType = getIntent().getStringExtra("addressType");

        initFragment(addressType);

        setBaseTitleContent("群聊列表");

        if ("1".equals(addressType)) {
            setBaseTitleRightText("新建群聊");
            setBaseTitleRightTextColor(R.color.c_E43037);
        }

    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        JumpActivityUtil.startActivityNoFinish(this, GroupCreateActivity.class);
    }

    private void initFragment(String TYPE) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_pure_content,
                chatListFragment = ChatListFragment.newInstance("2", TYPE));
        fragmentTransaction.commit();
    }


    @Override
    protected int getContentResId() {
        return R.layout.activity_fl;
    }
}
