package com.zennetia.s22.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennetia.s22.ui.base.listener.IOnSingleClickListener;
import com.zennetia.s22.util.base.ToastUtils;

/**
 * Base of the tab and content fragments: inflates getContentResId(), binds its views, then runs
 * initView and initData. Clicks reach onSingleClick once per quick double tap.
 */
public abstract class BaseFragment extends Fragment implements IOnSingleClickListener {

    protected String TAG = getClass().getSimpleName();
    private Unbinder mUnbinder;

    protected abstract int getContentResId();

    protected abstract void initView(View view);

    protected abstract void initData(Context context);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentResId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getActivity());
    }

    @Override
    public void onSingleClick(View view) {

    }

    public void showToast(Activity activity, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.show(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Views stay bound until the fragment goes: subclasses still use them after
     * super.onDestroyView() (KeyBoardFragment closes the keyboard there).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
