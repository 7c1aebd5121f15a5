/*
 * Page titled "群聊" that shows AddressGroupFragment; the contact list opens it from its group head
 * row.
 */
package com.zennetia.s22.module.addressboxnew;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennetia.s22.R;
import com.zennetia.s22.module.addressboxnew.fragment.AddressGroupFragment;
import com.zennetia.s22.ui.base.BaseActivity;

public class AddressGroupActivity extends BaseActivity {
    private AddressGroupFragment addFriendFragment;

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("群聊");

        initFragment();
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }

    /**
     * Adds a new AddressGroupFragment into fl_add_content in one transaction, committed when
     * initEvent runs.
     */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        addFriendFragment = new AddressGroupFragment();
        transaction.add(R.id.fl_add_content, addFriendFragment);
        transaction.commit();
    }
}
