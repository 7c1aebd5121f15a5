/*
 * Builds a centred sign-in dialog from a JSON string kept in the arguments. parseSign turns
 * missing or unreadable JSON into an empty GroupSignResp, so the view code never meets null. The
 * tips line prefers the server's tip, then falls back to a text built from integral, and is hidden
 * when both are empty. The sign button's label and enabled state follow is_sign, and the goods
 * rows come from a BaseQuickAdapter. The listener is protected and the parse, centring and goods
 * helpers are package-visible, so GroupSignedDialog reuses them with its own layout.
 */
package com.zennetia.s22.dialog;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.dialog.base.BaseDialogFragment;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.entity.GroupSignResp;
import com.zennetia.s22.listener.IGroupSignListener;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;

/**
 * Daily group sign-in: shows the days signed in a row, the reward and the goods on offer from the
 * getGroupSign data. The sign button calls onSign (the owner signs and then closes this dialog);
 * once today is signed the button is disabled. Tapping goods calls onGoodsBuy.
 */
public class GroupSignDialog extends BaseDialogFragment {

    /**
     * Protected so the subclass's goods taps reach the same listener; when null, every tap is
     * ignored.
     */
    protected IGroupSignListener mListener;

    /**
     * Stored under "signJson", the key both this class and GroupSignedDialog read back in
     * onCreateDialog.
     */
    public static GroupSignDialog newInstance(String signJson) {
        GroupSignDialog fragment = new GroupSignDialog();
        Bundle args = new Bundle();
        args.putString("signJson", signJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Absent arguments pass null to parseSign, which yields an empty response rather than
        // failing.
        GroupSignResp resp = parseSign(getArguments() == null ? null : getArguments().getString("signJson"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_group_sign, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDays = view.findViewById(R.id.tv_days);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        TextView tvSign = view.findViewById(R.id.tv_sign);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        RecyclerView rvGoods = view.findViewById(R.id.rv_goods);

        tvTitle.setText(TextUtils.isEmpty(resp.getTitle()) ? "群签到" : resp.getTitle());
        tvDays.setText("已连续签到" + resp.getSign_days() + "天");
        // Tip priority: a non-empty tips string wins; otherwise, e.g., integral "10" gives
        // "签到可得10贡献值"; with both empty the line is hidden.
        if (!TextUtils.isEmpty(resp.getTips())) {
            tvTips.setText(resp.getTips());
        } else if (!TextUtils.isEmpty(resp.getIntegral())) {
            tvTips.setText("签到可得" + resp.getIntegral() + "贡献值");
        } else {
            tvTips.setVisibility(View.GONE);
        }
        // Only the value 1 counts as signed; any other value leaves the button enabled.
        boolean signed = 1 == resp.getIs_sign();
        tvSign.setText(signed ? "今日已签到" : "立即签到");
        // A disabled view does not fire its click listener, so onSign cannot be triggered once
        // today is signed.
        tvSign.setEnabled(!signed);
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSign();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initGoods(rvGoods, resp);

        return centered(builder, view);
    }

    /** The dialog around view: centred, 80% of the screen wide. */
    Dialog centered(AlertDialog.Builder builder, View view) {
        builder.setView(view);
        setDialogWidth(0.8f);
        // The window is adjusted only after create(), when the dialog's window exists.
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /** May be set after show(); it is read when a button is tapped. */
    public void setListener(IGroupSignListener listener) {
        mListener = listener;
    }

    /** Sign data from JSON; missing or unreadable data gives an empty state (nothing signed). */
    static GroupSignResp parseSign(String json) {
        GroupSignResp resp = null;
        if (!TextUtils.isEmpty(json)) {
            // Any parse exception is swallowed, so malformed input such as "{" ends up as the
            // empty response.
            try {
                resp = JSONObject.parseObject(json, GroupSignResp.class);
            } catch (Exception e) {
                resp = null;
            }
        }
        // This also covers JSON that parses to null, e.g. the literal "null".
        return resp == null ? new GroupSignResp() : resp;
    }

    /** Goods rows; hidden when there are none. A tap hands the goods page to onGoodsBuy. */
    void initGoods(RecyclerView rvGoods, GroupSignResp resp) {
        // A null or empty goods list hides the list entirely and no adapter is set.
        if (resp.getGoods() == null || resp.getGoods().isEmpty()) {
            rvGoods.setVisibility(View.GONE);
            return;
        }
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvGoods.setAdapter(new BaseQuickAdapter<GroupSignResp.GoodsDTO, BaseViewHolder>(R.layout.item_group_sign_goods,
                new ArrayList<>(resp.getGoods())) {
            @Override
            protected void convert(BaseViewHolder helper, final GroupSignResp.GoodsDTO item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_price, item.getPrice());
                new GlideUtils().displayRoundImage(item.getImg(), (ImageView) helper.getView(R.id.iv), 5);
                // The click listener is set again on every bind, so a recycled row always opens
                // the item it currently shows.
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // A fresh H5Bean is built per tap from the item's url, title and
                            // image.
                            H5Bean bean = new H5Bean(item.getUrl(), item.getTitle());
                            bean.setImg(item.getImg());
                            mListener.onGoodsBuy(bean);
                        }
                    }
                });
            }
        });
    }
}
