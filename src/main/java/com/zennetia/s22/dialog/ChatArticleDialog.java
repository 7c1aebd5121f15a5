/*
 * Dialog fragment that hosts an ArticleDetailFragment as a child and wraps it with a search box
 * plus cancel and confirm buttons. A search, from the button or from the keyboard's search action,
 * hides the keyboard and hands the trimmed keyword to the child. Confirm asks the child for its
 * selection through a callback. Only a non-empty JSON string is forwarded to the outside listener,
 * after which the dialog closes; an empty one leaves the dialog open with a prompt.
 */
package com.zennetia.s22.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zennetia.s22.R;
import com.zennetia.s22.dialog.base.BaseDialogFragment;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IChatArticleStringListener;
import com.zennetia.s22.module.chatdetail.base.ArticleDetailFragment;

import java.util.List;

/**
 * Picks headline articles to send in a chat: a keyword search over the recommended articles
 * (ArticleDetailFragment) where rows are ticked, then confirm hands the ticked articles as JSON to
 * onArticleConfirm and closes. Confirm with nothing ticked only asks to pick one.
 */
public class ChatArticleDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Outside receiver of the picked articles; when null, confirm still closes the dialog without
     * passing anything on.
     */
    private IChatArticleStringListener mListener;
    /**
     * Null until onViewCreated; doSearch and doConfirm check for null before using it.
     */
    private ArticleDetailFragment articleFragment;
    private EditText etSearch;

    /**
     * @param chatDetailReq JSON ChatDetailListReq of the conversation the articles go to
     */
    public static ChatArticleDialog newInstance(String chatDetailReq) {
        // The request string goes into the arguments Bundle, which the framework keeps when the
        // fragment is recreated.
        ChatArticleDialog fragment = new ChatArticleDialog();
        Bundle args = new Bundle();
        args.putString("chatDetailReq", chatDetailReq);
        fragment.setArguments(args);
        return fragment;
    }

    /** May be set after show(); it is read when confirm is tapped. */
    public void setListener(IChatArticleStringListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the width factor 0.9 is wider than the 0.8 used by the edit, sign-in and
        // privacy dialogs.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setDialogWidth(0.9f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_article, container, false);
        etSearch = view.findViewById(R.id.et);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Only the keyboard's search action triggers a search and is consumed by returning true;
        // other actions return false and keep their default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager has already restored the child, so it is
        // looked up first; adding it unconditionally would stack a second article list in the same
        // container.
        articleFragment = (ArticleDetailFragment) getChildFragmentManager().findFragmentById(R.id.fl_article_content);
        if (articleFragment == null) {
            articleFragment = new ArticleDetailFragment();
            // commit() only schedules the add; the field already points at the new instance.
            getChildFragmentManager().beginTransaction().add(R.id.fl_article_content, articleFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search) {
            doSearch();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            doConfirm();
        }
    }

    private void doSearch() {
        // The keyboard is closed before the list updates, so the results are not hidden behind it.
        closeSoftInput(etSearch);
        if (articleFragment != null) {
            // Surrounding spaces are stripped, so an entry of only spaces becomes an empty
            // keyword.
            articleFragment.setKeyword(etSearch.getText().toString().trim());
        }
    }

    private void doConfirm() {
        if (articleFragment == null) {
            return;
        }
        // The selection comes back through the callback, not a return value, so the toast and
        // dismiss happen inside it.
        articleFragment.getChooseData(new IChatArticleStringListener() {
            @Override
            public void onArticleConfirm(String mDialogString, List<ChatDetailItem.ArticleItem> mList) {
                // Nothing selected: the prompt is shown and the dialog stays open for another
                // choice.
                if (TextUtils.isEmpty(mDialogString)) {
                    showMessage("请至少选择一篇文章");
                    return;
                }
                if (mListener != null) {
                    mListener.onArticleConfirm(mDialogString, mList);
                }
                // Dismissed after forwarding, so the caller has the articles before the dialog
                // goes.
                dismiss();
            }
        });
    }
}
