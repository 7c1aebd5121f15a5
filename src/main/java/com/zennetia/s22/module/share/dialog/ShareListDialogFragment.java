/*
 * Shows a grid of share targets anchored to the screen bottom and reports the tapped one to an
 * IOnShareListener. Call setListener before the dialog is created, because onCreateDialog builds
 * the list from BaseConstants.getShareList using the refresh and transfer flags. Each item's id
 * selects the listener callback, and every tap dismisses the dialog.
 */
package com.zennetia.s22.module.share.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.dialog.base.BaseDialogFragment;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.module.share.listener.IOnShareListener;

public class ShareListDialogFragment extends BaseDialogFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * May remain null; taps then only dismiss the dialog.
     */
    private IOnShareListener mListener;

    /**
     * Read once, when initShopRv builds the adapter, so changing these after the dialog exists has
     * no effect.
     */
    private boolean mShowRefresh;
    private boolean mShowTransfer;

    public ShareListDialogFragment() {
    }

    public static ShareListDialogFragment newInstance() {
        return new ShareListDialogFragment();
    }

    public void setListener(IOnShareListener listener) {
        // Delegates with both flags false, so getShareList is asked for the list without the
        // optional entries.
        boolean aFalse = false;
        setListener(aFalse, aFalse, listener);
    }

    /**
     * The Boolean arguments are unboxed into primitive fields, so passing null throws a
     * NullPointerException.
     */
    public void setListener(Boolean showRefresh, Boolean showTransfer,IOnShareListener listener) {
        mListener = listener;
        mShowRefresh = showRefresh;
        mShowTransfer = showTransfer;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share, null);
        // Binding must precede initListener, because initShopRv uses the bound rv.
        ButterKnife.bind(this, view);
        initListener();
        builder.setView(view);
        builder.setCancelable(false);
        // DialogFragment applies its own cancelable flag to the dialog it receives, so this true
        // setting, not the builder's false, decides whether back-press cancels.
        setCancelable(true);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        // The window is adjusted after create() so it exists. With BOTTOM gravity, y = 90 lifts
        // the dialog 90 pixels above the bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.y = 90; //改变窗口y轴位置
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.show();
        return dialog;
    }

    private void initListener() {
        initShopRv();
    }

    private void initShopRv() {
        // Uses five columns, so a list of seven items lays out as a row of five and a row of two.
        rv.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(), 5));
        BaseQuickAdapter adapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_share_vertical, BaseConstants.getShareList(mShowRefresh, mShowTransfer)) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv, item.getName());
                ImageView iv = helper.getView(R.id.iv);
                iv.setImageResource(item.getResourceId());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An id outside 1 to 7 calls no callback but still reaches the dismiss
                        // below.
                        switch (item.getId()) {
                            case 1:
                                if (mListener != null) {
                                    mListener.onWWX();
                                }
                                break;
                            case 2:
                                if (mListener != null) {
                                    mListener.onWX();
                                }
                                break;
                            case 3:
                                if (mListener != null) {
                                    mListener.onWxCircle();
                                }
                                break;
                            case 4:
                                if (mListener != null) {
                                    mListener.onQQ();
                                }
                                break;
                            case 5:
                                if (mListener != null) {
                                    mListener.onCopy();
                                }
                                break;
                            case 6:
                                if (mListener != null) {
                                    mListener.onTransfer();
                                }
                                break;
                            case 7:
                                if (mListener != null) {
                                    mListener.onRefresh();
                                }
                                break;
                        }
                        // Runs after every tap, including when mListener is null or the id matched
                        // no case.
                        dismiss();
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }


}
