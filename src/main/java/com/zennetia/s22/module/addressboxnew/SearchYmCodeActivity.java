/*
 * Lets the user search by the typed code and send friend requests from the results. Tapping search
 * sends the trimmed text to doYmCodeSearch and shows the returned list in a RecyclerView through a
 * BaseQuickAdapter. Each result row has an add button that calls doAddFriendHttp, and after a
 * successful request that row's button becomes a disabled "sent" button. A clear icon appears only
 * while the field has text, and tapping it empties the field. Every search first empties the shown
 * list, so results from an earlier query never mix with new ones.
 */
package com.zennetia.s22.module.addressboxnew;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.YmCodeReq;
import com.zennetia.s22.http.bean.entity.YmSearchResp;
import com.zennetia.s22.http.bean.net.ChatHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.List;

public class SearchYmCodeActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * The adapter's starting data. It is cleared and handed back to the adapter at the start of
     * each search.
     */
    private List<YmSearchResp.ListDTO> mList = new ArrayList<>();
    private BaseQuickAdapter<YmSearchResp.ListDTO, BaseViewHolder> adapter;

    @Override
    protected int getContentResId() {
        return R.layout.activity_search_ym_code;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("搜索好友");
        initListener();
        initRv();
    }

    private void initListener() {
        // Hidden at first because the field starts empty. The TextWatcher below shows it once text
        // exists.
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs when the clear icon sets the text to "", which hides the icon
                // again.
                if (TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<YmSearchResp.ListDTO, BaseViewHolder>(R.layout.item_add_friend, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final YmSearchResp.ListDTO item) {
                try {
                    helper.setText(R.id.tv,item.getName());
                    ImageView iv = helper.getView(R.id.iv);
                    if (item.getUpic() != null && !TextUtils.isEmpty(item.getUpic())) {
                        new GlideUtils().displayCircleImage(SearchYmCodeActivity.this, item.getUpic(), iv);
                    } else {
                        // Cancels any Glide load still pending for this recycled view, so an old
                        // avatar cannot arrive after the drawable is cleared.
                        Glide.with(iv).clear(iv);
                        iv.setImageDrawable(null);
                    }

                    TextView tvAgree = helper.getView(R.id.tv_agree);
                    tvAgree.setBackground(getDrawable(R.drawable.shape_radius5dp_green));
                    tvAgree.setText("添加");
                    tvAgree.setEnabled(true);
                    tvAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lg.d("SearchYmCodeActivity", "点击添加");
                            // The vid is turned into a String for the request. The callback holds
                            // the TextView from this bind, and only a success changes it. On
                            // failure the toast from doAddFriendHttp is all the user sees.
                            doAddFriendHttp(String.valueOf(item.getVid()), new IHttpListener() {
                                @Override
                                public void onSuccess(String msg) {
                                    tvAgree.setText("已发送");
                                    tvAgree.setBackground(getDrawable(R.drawable.shape_radius5dp_dark_gray));
                                    tvAgree.setEnabled(false);
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    // An exception while binding is logged and not rethrown, so the row may stay
                    // partly bound.
                    lg.d("HeadlineArticleCrash", "添加好友 = " + e.getLocalizedMessage());
                }

            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * On success it shows a toast and calls listener.onSuccess with an empty string. On error it
     * only shows the server message and does not call the listener, so the row's button stays
     * enabled for another try.
     */
    private void doAddFriendHttp(String vid, IHttpListener listener) {
        ChatHttp.getInstance().doAddFriend(SearchYmCodeActivity.this, new YmCodeReq(vid, "0"), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                showToast("发送成功");
                listener.onSuccess("");
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_search:
                // The input is trimmed, so text of only spaces becomes "" and triggers the prompt
                // toast without a request.
                String etStr = et.getText().toString().trim();
                if (TextUtils.isEmpty(etStr)) {
                    showToast("请输入圆梦号");
                } else {
                    doYmCodeHttp(etStr);
                }
                break;
            case R.id.iv_clear:
                // Setting "" fires the TextWatcher, which hides the clear icon. The hint is then
                // reset to the prompt text.
                this.et.setText("");
                this.et.setHint("请输入圆梦号");
                break;
        }
    }

    private void doYmCodeHttp(String etStr) {
        // The old results vanish before the request. After an error or an empty result the list
        // stays empty.
        mList.clear();
        adapter.setNewData(mList);

        // Both callbacks dismiss the dialog, so it closes whether the search succeeds or fails.
        showProgressDialog();
        ChatHttp.getInstance().doYmCodeSearch(this, etStr, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                YmSearchResp ymSearchResp = JSONObject.parseObject(msg, YmSearchResp.class);
                // A null response, a null list or a size of 0 all lead to the "not found" toast
                // instead of an update.
                if (ymSearchResp != null && ymSearchResp.getList() != null && ymSearchResp.getList().size() > 0) {
                    // The adapter then shows the response's list in place of mList until the next
                    // search hands mList back.
                    adapter.setNewData(ymSearchResp.getList());

                } else {
                    showToast("没有找到好友");
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }
}
