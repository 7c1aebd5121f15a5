/*
 * A bottom popup offering recognise, save and cancel buttons. The constructor picks the layout,
 * sets the soft-input behaviour and shows or hides the save row. The recognise and save buttons
 * report to an IH5Listener and then dismiss the popup.
 */
package com.zennetia.s22.widget.bottompop;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zennetia.s22.R;
import com.zennetia.s22.listener.IH5Listener;

/**
 * 更多选择弹窗
 */
public class MoreChoicePopWindow extends ChoiceItemPopWindow {
    private LinearLayout llPopRecognise, llPopSave;

    private Button btnCancel, btnBottomRecognise, btnBottomSave;
    private IH5Listener mListener;

    /**
     * 创建更多选择弹窗
     *
     * @param context
     * @param isSave   是否显示保存项
     * @param listener 识别/保存回调
     */
    public MoreChoicePopWindow(Activity context, boolean isSave, IH5Listener listener) {
        super(context, R.layout.layout_h5_bottom, R.id.common_web_activity_more_choice_dialog_pop_layout);
        // 设置输入法模式及软键盘调整方式
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // llPopSave is only assigned in initContentViewComponents, so this line relies on the
        // superclass constructor having already run that hook. GONE removes the save row from
        // layout so it takes no space.
        llPopSave.setVisibility(isSave ? View.VISIBLE : View.GONE);
        // The listener is stored after the views are wired, which works because the click handlers
        // read this field only when a click happens.
        mListener = listener;
    }

    @Override
    protected void initContentViewComponents(View mMenuView) {
        llPopRecognise = mMenuView.findViewById(R.id.ll_bottom_recognise);
        llPopSave = mMenuView.findViewById(R.id.ll_bottom_save);

        btnCancel = mMenuView.findViewById(R.id.btn_cancel);
        btnBottomRecognise = mMenuView.findViewById(R.id.btn_bottom_recognise);
        btnBottomSave = mMenuView.findViewById(R.id.btn_bottom_save);
        btnCancel.setOnClickListener(createCancelClickListener());
        btnBottomRecognise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecognise();
                }
                // The popup closes after a click even when no listener was supplied.
                dismiss();
            }
        });
        btnBottomSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSave();
                }
                dismiss();
            }
        });
    }

}
