/*
 * Shows a centered dialog that hosts a TopGroupFragment in fl_share_content, with a choose-all
 * toggle and a submit button that passes the selection to an IChooseGroupTopListener. Submit sends
 * "-1" when choose-all is on and otherwise the comma-separated ids from the child fragment. It
 * refuses when neither is present. After a send, canSend stays false and the button shows a busy
 * state until sendStatus restores it and dismisses the dialog.
 */
package com.zennetia.s22.module.articledetail.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zennetia.s22.listener.IChooseGroupTopListener;
import com.zennetia.s22.util.base.ToastUtils;

/**
 * 文章转发
 */

public class TopGroupMessageDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_num)
    TextView tvNum;
    private IChooseGroupTopListener mListener;

    /**
     * Set in initFragment, either found in the container or newly added. It is null until
     * onCreateDialog has run.
     */
    private TopGroupFragment topGroupFragment;

    private boolean canSend = false;


    /**
     * Passed on to TopGroupFragment, where "1" selects single-choice mode.
     */
    private String mChooseType;

    public static TopGroupMessageDialog newInstance(String textShareStr) {
        TopGroupMessageDialog fragment = new TopGroupMessageDialog();
        // Supply content selection as an argument.
        Bundle args = new Bundle();
        args.putString("textShareStr", textShareStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChooseType = getArguments().getString("textShareStr");

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_top_message, null);
        ButterKnife.bind(this, view);
        initListener();
        // The list fragment is added once, or the restored one is reused, before the view is attached.
        initFragment();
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
        tvAll.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        canSend = true;
    }

    public void setListener(IChooseGroupTopListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Starts false. Each tap on tvAll flips it and applies the new state to every loaded row.
     */
    private boolean mChooseAll = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_all:
                mChooseAll = !mChooseAll;
                if (mChooseAll) {
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(BaseApps.getInstance().getDrawable(R.mipmap.ic_l_checked), null, null, null);
                } else {
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(BaseApps.getInstance().getDrawable(R.mipmap.ic_l_unchecked), null, null, null);
                }
                // The toggle icon changes even when there is no child fragment to update.
                if (topGroupFragment != null) {
                    topGroupFragment.refreshView(mChooseAll);
                }
                break;
            case R.id.tv_submit:
                if (mListener != null && canSend) {
                    // Choose-all skips the per-item check, so submit works even when no row is
                    // ticked.
                    if (!mChooseAll && TextUtils.isEmpty(topGroupFragment.getChooseData())) {
                        ToastUtils.show(getActivity(), "请至少选择一个");
                    } else {
                        // Example: with choose-all off and items 3 and 7 ticked, "3,7" is sent.
                        // With choose-all on, "-1" is sent whatever is ticked.
                        mListener.onConfirm(mChooseAll ? "-1" : topGroupFragment.getChooseData());
                        tvSubmit.setText("转发中……");
                        tvSubmit.setTextColor(BaseApps.getInstance().getColor(R.color.c_333333));
                        tvSubmit.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius20dp_ee));
                        // Blocks further submit taps until sendStatus resets it.
                        canSend = false;
                    }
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

    private void initFragment() {
        if (getChildFragmentManager() == null) {
            return;
        }
        // A child fragment restored by the FragmentManager is found here by container id and
        // reused as it is, which skips the add below.
        topGroupFragment = (TopGroupFragment) getChildFragmentManager().findFragmentById(R.id.fl_share_content);
        if (topGroupFragment != null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        topGroupFragment = TopGroupFragment.newInstance(mChooseType);
        transaction.add(R.id.fl_share_content, topGroupFragment);

        transaction.commit();
    }


}
