/*
 * Shows one of three child fragments in a single container: pending requests, agreed history and
 * refused history. A RadioGroup picks which one. setTabSelection builds one transaction that hides
 * every known child and then either adds the chosen one on its first use or shows it again.
 * restoreFragments first recovers references by tag from the child FragmentManager. After the
 * fragment is recreated, the existing children are then reused and hidden instead of being added a
 * second time. The first page opens at index 1 without going through the radio buttons.
 */
package com.zennetia.s22.module.systemmsg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennetia.s22.R;
import com.zennetia.s22.module.addressboxnew.fragment.AddFriendFragment;
import com.zennetia.s22.module.addressboxnew.fragment.AgreeHistoryFragment;
import com.zennetia.s22.module.addressboxnew.fragment.RefuseHistoryFragment;

/**
 * 新的好友
 */
public class FriendStatusFragment extends Fragment {

    @BindView(R.id.rg)
    public RadioGroup rg;

    /**
     * Each field stays null until that page is first added or found again by its tag.
     */
    private AddFriendFragment addFriend;
    private AgreeHistoryFragment agreeHistory;
    private RefuseHistoryFragment refuseHistory;

    /**
     * Tags tie each added child to its field, so restoreFragments can look it up after recreation.
     */
    private static final String TAG_ADD_FRIEND = "addFriend";
    private static final String TAG_AGREE_HISTORY = "agreeHistory";
    private static final String TAG_REFUSE_HISTORY = "refuseHistory";

    public static FriendStatusFragment newInstance() {
        FriendStatusFragment fragment = new FriendStatusFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_status, container, false);
        // Binding must come before initView, because initListener uses rg.
        ButterKnife.bind(this, view);
        initView(view);

        return view;
    }

    private void initView(View view) {
        initListener();
        // Opens the pending page directly; this does not change which radio button is checked.
        setTabSelection(1);
    }

    /**
     * Valid indexes are 1 to 3; any other value still hides every known child and commits, leaving
     * the container showing nothing.
     */
    private void setTabSelection(int index) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Restoring must come before hiding; otherwise children re-added by the system would keep
        // showing under the new one.
        restoreFragments(manager);
        //隐藏所有的fragment
        hideFragments(transaction);

        switch (index) {
            case 1:
                //显示一当前页面
                if (addFriend == null) {
                    addFriend = AddFriendFragment.newInstance();
                    transaction.add(R.id.fl_friend_status_content, addFriend, TAG_ADD_FRIEND);
                } else {
                    // Hide and show do not run lifecycle callbacks, so onResume is called by hand
                    // to refresh a page whose view already exists.
                    if (addFriend.getView() != null) addFriend.onResume();
                    transaction.show(addFriend);
                }
               break;
            case 2:
                if (agreeHistory == null) {
                    agreeHistory = AgreeHistoryFragment.newInstance();
                    transaction.add(R.id.fl_friend_status_content, agreeHistory, TAG_AGREE_HISTORY);
                } else {
                    if (agreeHistory.getView() != null) agreeHistory.onResume();
                    transaction.show(agreeHistory);
                }
                break;
            case 3:
                if (refuseHistory == null) {
                    refuseHistory = RefuseHistoryFragment.newInstance();
                    transaction.add(R.id.fl_friend_status_content, refuseHistory, TAG_REFUSE_HISTORY);
                } else {
                    if (refuseHistory.getView() != null) refuseHistory.onResume();
                    transaction.show(refuseHistory);
                }
                break;
        }
        // The hide and the add or show are committed together, so the page switch appears as a
        // single step.
        transaction.commit();
    }

    private void restoreFragments(FragmentManager manager) {
        if (addFriend == null) addFriend = (AddFriendFragment) manager.findFragmentByTag(TAG_ADD_FRIEND);
        if (agreeHistory == null) agreeHistory = (AgreeHistoryFragment) manager.findFragmentByTag(TAG_AGREE_HISTORY);
        if (refuseHistory == null) refuseHistory = (RefuseHistoryFragment) manager.findFragmentByTag(TAG_REFUSE_HISTORY);
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (addFriend != null) {
            fragmentTransaction.hide(addFriend);
        }
        if (agreeHistory != null) {
            fragmentTransaction.hide(agreeHistory);
        }
        if (refuseHistory != null) {
            fragmentTransaction.hide(refuseHistory);
        }
    }

    private void initListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // For example, checking rb_agree calls setTabSelection(2): the other children are
                // hidden and AgreeHistoryFragment is added on first use or shown again.
                switch (checkedId) {
                    case R.id.rb_undeal:
                        setTabSelection(1);
                        break;
                    case R.id.rb_agree:
                        setTabSelection(2);
                        break;
                    case R.id.rb_disagree:
                        setTabSelection(3);
                        break;
                }
            }
        });
    }
}
