/*
 * Single-line edit dialog driven entirely by its arguments: title, hint, prefilled text and a type
 * code. The hint does double duty as the input's placeholder and as the toast shown when required
 * text is missing. Cancel simply closes. Confirm trims the input and either toasts and stays open,
 * or hands the text and hint to the listener and closes.
 */
package com.zennetia.s22.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetia.s22.R;
import com.zennetia.s22.dialog.base.BaseDialogFragment;
import com.zennetia.s22.listener.IEditStringListener;

/**
 * 单行编辑弹框：标题、输入框（预填当前内容）、取消 / 确定。
 * Confirm passes the trimmed text and the hint to the listener. Type 0 (WeChat) may be left
 * empty; the other types (2 圆梦号, 3 nickname) need text, else the hint is toasted and the dialog
 * stays open.
 */
public class EditDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance, onCreateDialog and onClick; all three places must use
     * the same key.
     */
    private static final String KEY_CONTENT = "content";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TOAST_HINT = "toastHint";
    private static final String KEY_TYPE = "type";
    /**
     * The only type allowed to confirm empty text; every other value, including unknown ones,
     * requires text.
     */
    private static final int TYPE_WECHAT = 0;

    private EditText et;
    /**
     * May be null; confirm then closes without reporting anything.
     */
    private IEditStringListener mListener;

    public static EditDialog newInstance(String content, String title, String toastHint, int type) {
        EditDialog dialog = new EditDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_TOAST_HINT, toastHint);
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * May be set after show(); it is read when confirm is tapped.
     */
    public void setListener(IEditStringListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments become an empty Bundle, so strings read as null and the type reads as
        // 0; such a dialog behaves like the WeChat type and accepts empty text.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString(KEY_TITLE));
        et = view.findViewById(R.id.et);
        et.setHint(args.getString(KEY_TOAST_HINT));
        String content = args.getString(KEY_CONTENT);
        // Prefilled text puts the cursor at the end; e.g. "abc" gives selection 3.
        if (!TextUtils.isEmpty(content)) {
            et.setText(content);
            et.setSelection(et.getText().length());
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        setDialogWidth(0.8f);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            // Same empty-Bundle fallback as onCreateDialog, so both methods see the same type.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            String hint = args.getString(KEY_TOAST_HINT);
            String result = et.getText().toString().trim();
            // E.g. type 3 with "   " trims to "" and toasts the hint while the dialog stays open;
            // type 0 with the same input passes "" on.
            if (TextUtils.isEmpty(result) && args.getInt(KEY_TYPE) != TYPE_WECHAT) {
                showMessage(hint);
                return;
            }
            if (mListener != null) {
                mListener.onConfirm(result, hint);
            }
            dismiss();
        }
    }
}
