/*
 * Centred dialog with two tabs, friends and group chats, each backed by its own
 * FriendGroupFragment in fl_share_content, plus a submit button. Building the dialog binds the
 * views and clicks the friend tab, so the friend list is set up before the dialog is returned.
 * Each tab click restyles the tabs and shows only that tab's fragment. Submit passes the current
 * tab's ticked item, or null when none is ticked, to the listener, then closes the dialog.
 */
package com.zennetia.s22.module.articledetail.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennetia.s22.R;
import com.zennetia.s22.dialog.base.BaseDialogFragment;
import com.zennetia.s22.listener.IChooseArticleShareListener;

/**
 * 文章分享 - 选择好友 / 群聊弹窗
 **/

public class ShareArticleFriendGroupDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Receives the choice on submit; with no listener set, submit only closes the dialog.
     */
    private IChooseArticleShareListener mListener;
    /**
     * Current tab, 1 for friends or 2 for groups. It is set just before changeView builds that
     * tab's fragment, so submit reads the fragment of the tab last opened.
     */
    private int mType = 1;
    /**
     * Each fragment is created on the first visit to its tab and kept afterwards.
     */
    private FriendGroupFragment friendFragment, groupFragment;

    public static ShareArticleFriendGroupDialogFragment newInstance() {
        return new ShareArticleFriendGroupDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_article_share_friend_group, null);
        ButterKnife.bind(this, view);
        // initListener clicks the friend tab, so the friend fragment is added here, while the
        // dialog is still being built.
        initListener();

        builder.setView(view);
        builder.setCancelable(false);
        setDialogWidth(0.80f);
        setCancelable(true);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    private void initListener() {
        tvFriend.setOnClickListener(this);
        tvGroup.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Selects the friend tab by default, through the same path as a user click.
        tvFriend.performClick();
    }

    public void setListener(IChooseArticleShareListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_friend:
                mType = 1;
                changeView(1);
                break;
            case R.id.tv_group:
                mType = 2;
                changeView(2);
                break;
            case R.id.tv_submit:
                if (mListener != null) {
                    if (1 == mType) {
                        // friendFragment exists here because the friend tab is clicked during
                        // setup.
                        mListener.onConfirm(friendFragment.getChooseData());
                    } else {
                        mListener.onConfirm(groupFragment.getChooseData());
                    }
                }
                // The dialog closes after submit whether or not there was a listener or a ticked
                // item.
                dismiss();
                break;
        }
    }

    /**
     * isDeleteMode - 1：好友，2：群聊
     */
    private void initFragment(int isDeleteMode) {
        if (null == getChildFragmentManager()) {
            return;
        }
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Both fragments are hidden first, so only the chosen one stays visible in the container.
        hideFragments(transaction);
        switch (isDeleteMode) {
            case 1:
                // A later visit to a tab reloads its fragment from page 1 through setRefreshData,
                // which drops the earlier rows and ticks, and then shows it again.
                if (null == friendFragment) {
                    friendFragment = FriendGroupFragment.newInstance(String.valueOf(isDeleteMode));
                    transaction.add(R.id.fl_share_content, friendFragment);
                } else {
                    friendFragment.setRefreshData();
                    transaction.show(friendFragment);
                }
                break;
            case 2:
                if (null == groupFragment) {
                    groupFragment = FriendGroupFragment.newInstance(String.valueOf(isDeleteMode));
                    transaction.add(R.id.fl_share_content, groupFragment);
                } else {
                    groupFragment.setRefreshData();
                    transaction.show(groupFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (null != friendFragment) {
            transaction.hide(friendFragment);
        }
        if (null != groupFragment) {
            transaction.hide(groupFragment);
        }
    }

    /**
     * 修改顶部View
     *
     * @param typeView 1：好友，其他：群聊
     */
    private void changeView(int typeView) {
        // The selected tab gets the gradient background and the c_FFF text colour, and the other
        // tab loses its background. The fragment swap follows.
        if (1 == typeView) {
            tvFriend.setBackgroundResource(R.drawable.gradient_radius20dp_share_tab);
            tvFriend.setTextColor(getResources().getColor(R.color.c_FFF));

            tvGroup.setTextColor(getResources().getColor(R.color.c_333333));
            tvGroup.setBackground(null);

        } else {
            tvFriend.setBackground(null);
            tvFriend.setTextColor(getResources().getColor(R.color.c_333333));

            tvGroup.setTextColor(getResources().getColor(R.color.c_FFF));
            tvGroup.setBackgroundResource(R.drawable.gradient_radius20dp_share_tab);
        }

        initFragment(typeView);
    }
}
