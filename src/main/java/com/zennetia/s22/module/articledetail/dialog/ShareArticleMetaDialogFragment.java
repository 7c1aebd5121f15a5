/*
 * Shows a centered dialog with two tabs, friends and groups, and sends the chosen entries of the
 * visible tab to an IChooseArticleMetaListener. Each tab is backed by an ArticleMetaFragment that
 * is created on first use and placed in the fl_share_content container. onClick handles every
 * click: a tab click sets mType and calls changeView, which restyles the tabs and then swaps the
 * child fragments through initFragment. The canSend flag gates submission: it turns true once the
 * dialog view is built, false after a confirm is sent, and true again in sendStatus, which also
 * dismisses the dialog. The argument given to newInstance is passed unchanged to both child
 * fragments.
 */
package com.zennetia.s22.module.articledetail.dialog;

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
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.dialog.base.BaseDialogFragment;
import com.zennetia.s22.listener.IChooseArticleMetaListener;
import com.zennetia.s22.util.base.ToastUtils;

/**
 * 文章分享
 */

public class ShareArticleMetaDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Selected tab: 1 for friends, 2 for groups. Submit reads it to decide which child fragment's
     * selection to send.
     */
    private int mType = 1;
    private IChooseArticleMetaListener mListener;

    /**
     * Each child is kept after its first tab visit, so switching tabs hides and shows fragments
     * instead of recreating them.
     */
    private ArticleMetaFragment friendFragment;
    private ArticleMetaFragment groupFragment;

    private boolean canSend = false;

    private String mChooseType;

    public static ShareArticleMetaDialogFragment newInstance(String textShareStr) {
        ShareArticleMetaDialogFragment fragment = new ShareArticleMetaDialogFragment();
        // Supply content selection as an argument.
        Bundle args = new Bundle();
        args.putString("textShareStr", textShareStr);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so it is ready before onCreateDialog opens the first tab. getArguments() is
        // only non-null when the instance was made through newInstance.
        mChooseType = getArguments().getString("textShareStr");

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_article_share_friend_group, null);
        // Binding must come before initListener, which uses the bound TextViews.
        ButterKnife.bind(this, view);

        initListener();
        builder.setView(view);
        builder.setCancelable(false);
        setDialogWidth(0.8f);
        setCancelable(true);
        //创建 dialog 后期操作
        Dialog dialog = builder.create();
        //获取窗口window 对象
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes(); //获取属性
        layoutParams.gravity = Gravity.CENTER;  //重力属性设置为中心
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度铺满
        window.setAttributes(layoutParams);
        dialog.show();

        return dialog;
    }

    private void initListener() {
        tvFriend.setOnClickListener(this);
        tvGroup.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Simulates a friends-tab click, so the friends tab is highlighted and its fragment is
        // added when the dialog opens. canSend is still false at this point, but only a submit
        // click reads it.
        tvFriend.performClick();
        canSend = true;
    }

    public void setListener(IChooseArticleMetaListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_friend:
                mType = 1;
                changeView(mType);
                break;
            case R.id.tv_group:
                mType = 2;
                changeView(mType);
                break;
            case R.id.tv_submit:
                // A second tap while a send is pending is ignored, because canSend stays false
                // until sendStatus runs.
                if (mListener != null && canSend) {
                    if (1 == mType) {
                        if (friendFragment != null && friendFragment.getChooseData() != null) {
                            // Example: 11 chosen entries show the toast, and the break leaves the
                            // button and canSend unchanged so the user can deselect and retry.
                            // Exactly 10 entries are sent.
                            if (friendFragment.getChooseData().size() > 10) { //最多选10个
                                ToastUtils.show(getActivity(), "最多选择10个");
                                break;
                            } else {
                                mListener.onConfirm(friendFragment.getChooseData());
                            }

                        }
                    } else {
                        if (groupFragment != null && groupFragment.getChooseData() != null) {
                            if (groupFragment.getChooseData().size() > 10) {
                                ToastUtils.show(getActivity(), "最多选择10个");
                                break;
                            } else {
                                mListener.onConfirm(groupFragment.getChooseData());
                            }
                        }
                    }
                    // Switches the button to its busy look. Only sendStatus restores the label,
                    // colours and canSend.
                    tvSubmit.setText("转发中……");
                    tvSubmit.setTextColor(BaseApps.getInstance().getColor(R.color.c_333333));
                    tvSubmit.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius20dp_ee));
                    canSend = false;
                }
                break;
        }
    }

    /**
     * 恢复发送状态并关闭
     */
    public void sendStatus() {
        canSend = true;
        tvSubmit.setText("确认");
        tvSubmit.setTextColor(BaseApps.getInstance().getColor(R.color.c_FFF));
        tvSubmit.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius20dp_red));
        dismiss();
    }

    private void initFragment(int position) {
        if (getChildFragmentManager() == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hiding both children first means only the one shown or added below stays visible in the
        // shared container.
        hideFragments(transaction);
        switch (position) {
            case 1:
                if (friendFragment == null) {
                    // The first argument tells the two lists apart ("0" here, "1" for groups). The
                    // second is this dialog's own argument.
                    friendFragment = ArticleMetaFragment.newInstance("0", mChooseType);
                    transaction.add(R.id.fl_share_content, friendFragment);
                } else {
                    // A revisited tab asks its existing fragment to refresh before it is shown
                    // again.
                    friendFragment.setRefreshData();
                    transaction.show(friendFragment);
                }
                break;
            case 2:
                if (groupFragment == null) {
                    groupFragment = ArticleMetaFragment.newInstance("1", mChooseType);
                    transaction.add(R.id.fl_share_content, groupFragment);
                } else {
                    groupFragment.setRefreshData();
                    transaction.show(groupFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (friendFragment != null) {
            fragmentTransaction.hide(friendFragment);
        }
        if (groupFragment != null) {
            fragmentTransaction.hide(groupFragment);
        }
    }

    /**
     * Position 1 highlights friends and any other value highlights groups, while initFragment acts
     * only on 1 and 2.
     */
    private void changeView(int position) {
        if (1 == position) {
            tvFriend.setBackgroundResource(R.drawable.gradient_radius20dp_share_tab);
            tvFriend.setTextColor(this.getResources().getColor(R.color.c_FFF));
            tvGroup.setTextColor(this.getResources().getColor(R.color.c_333333));
            tvGroup.setBackground(null);
        } else {
            tvFriend.setBackground(null);
            tvFriend.setTextColor(this.getResources().getColor(R.color.c_333333));
            tvGroup.setTextColor(this.getResources().getColor(R.color.c_FFF));
            tvGroup.setBackgroundResource(R.drawable.gradient_radius20dp_share_tab);
        }
        initFragment(position);
    }
}
