/*
 * Displays a centered confirmation dialog that previews an article (cover, title, description)
 * decoded from a JSON string argument. On send it hands the decoded ArticleClipboardItem to an
 * ISendArticleListener. The JSON is parsed in onCreate, so the item is ready when onCreateDialog
 * binds the views and initView fills them. Both buttons dismiss the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.dialog.base.BaseDialogFragment;
import com.zennetia.s22.http.bean.entity.item.ArticleClipboardItem;
import com.zennetia.s22.listener.ISendArticleListener;
import com.zennetia.s22.util.base.GlideUtils;

/**
 * 文章转发，用短消息形式
 */
public class ShareArticleShortDialog extends BaseDialogFragment implements View.OnClickListener {
    private String mTextStr;
    /**
     * Null when the argument string is null or empty. The preview views then keep their layout
     * defaults, and send passes null to the listener.
     */
    private ArticleClipboardItem mItem;
    @BindView(R.id.iv_article)
    ImageView iv;
    @BindView(R.id.tv_article_title)
    TextView tvTitle;
    @BindView(R.id.tv_article_des)
    TextView tvDes;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_send)
    TextView tvSend;
    private ISendArticleListener mListener;

    public static ShareArticleShortDialog newInstance(String text) {
        ShareArticleShortDialog fragment = new ShareArticleShortDialog();
        Bundle bundle = new Bundle();
        bundle.putString("textStr", text);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments() is null otherwise.
        mTextStr = getArguments().getString("textStr");
        if (!TextUtils.isEmpty(mTextStr)) {
            // fastjson maps the JSON fields onto ArticleClipboardItem. Malformed JSON throws here,
            // while the fragment is being created.
            mItem = JSONObject.parseObject(mTextStr, ArticleClipboardItem.class);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_share_article_short, null);
        ButterKnife.bind(this, view);
        initView();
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

    private void initView() {
        if (null != mItem) {
            // The cover is loaded only when one is present. Otherwise the ImageView keeps whatever
            // the layout gives it.
            if (!TextUtils.isEmpty(mItem.getCover())) {
                GlideUtils utils = new GlideUtils();
                utils.displayRoundImage(mItem.getCover(), iv, 5);
            }
            tvTitle.setText(mItem.getTitle());
            tvDes.setText(mItem.getDescription());
        }
        // Listeners are attached whether or not an item was decoded, so cancel always closes the
        // dialog.
        initListener();
    }

    public void setListener(ISendArticleListener mListener) {
        this.mListener = mListener;
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_send:
                // With no listener the send button still closes the dialog, but nothing is sent.
                if (null != mListener) {
                    mListener.send(mItem);
                }
                dismiss();
                break;
        }
    }

}
