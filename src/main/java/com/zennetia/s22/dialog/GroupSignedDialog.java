/*
 * Sign-in result dialog that reuses GroupSignDialog's parsing, goods list and centring with its
 * own layout. It does not call super.onCreateDialog, so there are no title, sign or close
 * controls, and the tips fallback reads as an amount gained. Goods taps still reach the inherited
 * listener through initGoods, and the confirm button only closes the dialog.
 */
package com.zennetia.s22.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.GroupSignResp;

/**
 * Result of a group sign-in (the groupSign data): days signed in a row, the reward gained and the
 * goods on offer, which call onGoodsBuy when tapped. The confirm button just closes it.
 */
public class GroupSignedDialog extends GroupSignDialog {

    /**
     * Hides the parent's static factory so callers get this subclass; the "signJson" key must
     * match what onCreateDialog reads.
     */
    public static GroupSignedDialog newInstance(String signedJson) {
        GroupSignedDialog fragment = new GroupSignedDialog();
        Bundle args = new Bundle();
        args.putString("signJson", signedJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same null-safe parse as the parent, so a missing or bad string shows the empty
        // state.
        GroupSignResp resp = parseSign(getArguments() == null ? null : getArguments().getString("signJson"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_group_signed, null);

        TextView tvDays = view.findViewById(R.id.tv_days);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        RecyclerView rvGoods = view.findViewById(R.id.rv_goods);

        tvDays.setText("已连续签到" + resp.getSign_days() + "天");
        if (!TextUtils.isEmpty(resp.getTips())) {
            tvTips.setText(resp.getTips());
        } else if (!TextUtils.isEmpty(resp.getIntegral())) {
            // E.g. integral "5" with no tips gives "获得5贡献值".
            tvTips.setText("获得" + resp.getIntegral() + "贡献值");
        } else {
            tvTips.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Goods taps call mListener, set through the inherited setListener; when it is null, the
        // taps do nothing.
        initGoods(rvGoods, resp);

        return centered(builder, view);
    }
}
