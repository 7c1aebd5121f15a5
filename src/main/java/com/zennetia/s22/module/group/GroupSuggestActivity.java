/*
 * Screen for submitting a complaint or suggestion about a group, with optional pictures. The group
 * arrives as JSON in the intent and supplies the group id and a type flag. Each picture confirmed
 * in the picture list is base64-encoded and uploaded at once, and the returned URL is collected.
 * Tapping submit sends the trimmed text, the collected URLs and the type flag in one request, then
 * closes the screen on success. A text watcher keeps a character counter in step with the input.
 */
package com.zennetia.s22.module.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.GroupBean;
import com.zennetia.s22.http.bean.entity.GroupSuggestReq;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IChooseListPicListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.choosepic.activity.ChoosePicBaseActivity;
import com.zennetia.s22.util.base.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupSuggestActivity extends ChoosePicBaseActivity {
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.tv_suggest_submit)
    TextView tvSuggestSubmit;
    /**
     * Group parsed from the "groupDetail" intent extra; its id goes into the submitted request and
     * its type decides mType.
     */
    private GroupBean mResp;
    private String mType;
    /**
     * URLs from successful picture uploads, in the order the responses arrive; serialized as a
     * JSON array on submit.
     */
    private List<String> mImgs = new ArrayList<>();
    private List<LocalMedia> mImgChooseList = new ArrayList<>();

    @Override
    protected void initEvent() {
        initData();
        initListener();
        initBanner();
    }

    private void initBanner() {
        setRvOption(2);
        addRecyclerView(rvGroup, false, new IChooseListPicListener() {
            @Override
            public void onConfirm(List<LocalMedia> lists) {
                // Only the last item of the confirmed list is encoded and uploaded, so each
                // confirmation adds at most one URL to mImgs.
                if (lists != null && lists.size() > 0) {
                    String imgStr = FileUtils.pathToBase64ByUpload(lists.get(lists.size() - 1).getCompressPath());
                    doGroupHttp(imgStr);
                }
            }

            @Override
            public void onDelete(LocalMedia localMedia, int position, IHttpListener listener) {

            }

            @Override
            public void onMove(List<LocalMedia> lists) {

            }
        });
        mAdapter.setList(mImgChooseList);
        mAdapter.notifyDataSetChanged();
    }

    private void doGroupHttp(String imgStr) {
        GroupHttp.getInstance().doHeadImg(this,
                imgStr,
                new IHttpListener() {
                    @Override
                    public void onSuccess(String o) {
                        // Uploads run on their own, so a submit sends only the URLs whose upload
                        // had already finished by then.
                        PicResp resp = JSONObject.parseObject(o, PicResp.class);
                        mImgs.add(resp.getUrl());
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                    }
                });
    }

    private void initData() {
        mResp = JSONObject.parseObject(getIntent().getStringExtra("groupDetail"), GroupBean.class);
        setBaseTitleContent("投诉建议");

        // Any type other than 1, such as 0 or 2, maps to "0".
        if (1 == mResp.getType()) {
            mType = "1";
        } else {
            mType = "0";
        }
    }

    private void initListener() {
        tvSuggestSubmit.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the current length over 40, e.g. 12 characters gives "12/40"; this
                // watcher only displays the count and does not cut the text.
                int number = s.length();
                tv.setText(String.valueOf(number) + "/40");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_suggest_submit) {
            doSave();
        }
    }

    private void doSave() {
        String content = et.getText().toString().trim();
        // Trimming first makes whitespace-only input count as empty, so it shows the prompt toast
        // instead of sending a request.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入您的投诉建议");
        } else {
            // mImgs is sent as a JSON array string, e.g. two uploads give ["u1","u2"] and none
            // gives [].
            doSaveHttp(new GroupSuggestReq(mResp.getId(), content, JSON.toJSONString(mImgs), mType));
        }

    }

    private void doSaveHttp(GroupSuggestReq groupSuggestReq) {
        GroupHttp.getInstance().doSuggestSubmit(this, groupSuggestReq, new IHttpListener() {
            @Override
            public void onSuccess(String o) {
                showToast("提交成功");
                // The screen closes only on success; on error it stays open with the text and
                // uploaded pictures kept, so submit can be tapped again.
                finish();
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_suggest;
    }
}
