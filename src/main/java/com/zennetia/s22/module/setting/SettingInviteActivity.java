/*
 * Invite screen: it hosts InviteNewFragment, shows a share link and offers three actions. The link
 * arrives through the public refreshView, which stores it in mShareUrl and shows it. The link
 * button opens the share dialog for that URL as text, and its forward option lets the user pick
 * chat targets and sends the URL to all of them in one request. The other two rows open the poster
 * screen, or start MainActivity and close this one.
 */
package com.zennetia.s22.module.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.listener.IChooseArticleMetaListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.articledetail.dialog.ShareArticleMetaDialogFragment;
import com.zennetia.s22.module.setting.fragment.InviteNewFragment;
import com.zennetia.s22.module.share.activity.ShareBasicActivity;
import com.zennetia.s22.module.share.base.ShareEnum;
import com.zennetia.s22.module.share.entity.ShareWxItem;
import com.zennetia.s22.module.share.listener.IOnRefreshListener;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请有礼
 */
public class SettingInviteActivity extends ShareBasicActivity {

    @BindView(R.id.btn_link)
    Button btnLink;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.ll_hb)
    LinearLayout llHb;
    @BindView(R.id.ll_wz)
    LinearLayout llWz;

    private InviteNewFragment inviteNewFragment;
    /**
     * Null until refreshView is called; sharing uses whatever value it holds at that moment.
     */
    private String mShareUrl;

    public int pageNum = 1;
    public int limit = 10;

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting_invite;
    }


    @Override
    protected void initEvent() {
        setBaseTitleContent("邀请有礼");

        initListener();

        initFragment();
    }

    private void initListener() {
        btnLink.setOnClickListener(this);
        llHb.setOnClickListener(this);
        llWz.setOnClickListener(this);
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_invite_new_content, inviteNewFragment = new InviteNewFragment());
        transaction.commit();
    }

    /**
     * An empty link is still stored, but the previously shown text is left unchanged.
     */
    public void refreshView(String content) {
        mShareUrl = content;
        if (!TextUtils.isEmpty(mShareUrl)) {
            tvLink.setText(mShareUrl);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_link:
                doShareTxt();
                break;
            case R.id.ll_hb:
                JumpActivityUtil.startActivityNoFinish(SettingInviteActivity.this, SettingPostActivity.class);
                break;
            case R.id.ll_wz:
                // Starts the main screen and finishes this activity, so back does not return here.
                Intent intent = new Intent(SettingInviteActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * Shares the stored URL as plain text; the url and whole-url fields both receive the same
     * value.
     */
    private void doShareTxt() {
        ShareWxItem shareItem = new ShareWxItem();
        shareItem.setUrl(mShareUrl);
        shareItem.setShareWholeUrl(mShareUrl);
        shareItem.setShareType(2);
        shareItem.setTransaction(ShareEnum.TEXT);
        shareItem.setFrom(0);

        showShareDialog(shareItem, false, true, new IOnRefreshListener() {

            // Nothing is refreshed after a share.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onTransfer() {
                //转发
                ShareArticleMetaDialogFragment dialogFragment = ShareArticleMetaDialogFragment.newInstance("2");
                dialogFragment.show(getSupportFragmentManager(), "shareDialog");
                dialogFragment.setListener(new IChooseArticleMetaListener() {
                    @Override
                    public void onConfirm(List<ChatDetailListReq> chooseBean) {
                        if (null != chooseBean && chooseBean.size() > 0){
                            // The first selected item serves as the request template, and its
                            // class_type decides whether ids are also collected for every
                            // selection.
                            ChatDetailListReq countReq = chooseBean.get(0);
                            countReq.setContent(mShareUrl);
                            StringBuilder idSb = new StringBuilder();
                            StringBuilder toidSB = new StringBuilder();
                            List<String> clientIds = new ArrayList<>();
                            // Builds comma-terminated lists; for example, picks with toids "a" and
                            // "b" give "a,b,".
                            for (int i = 0; i < chooseBean.size(); i++){
                                if ("1002".equals(countReq.getClass_type())) {
                                    idSb.append(chooseBean.get(i).getId());
                                    idSb.append(",");
                                }
                                clientIds.add(chooseBean.get(i).getToid());

                                toidSB.append(chooseBean.get(i).getToid());
                                toidSB.append(",");
                            }

                            // Drops the trailing comma, so "a,b," becomes "a,b"; the non-empty
                            // check above guarantees at least one comma is present.
                            countReq.setToid(toidSB.substring(0, toidSB.toString().length() - 1));

                            if ("1002".equals(countReq.getClass_type())) {
                                // Ids are joined the same way, but only for class_type "1002".
                                countReq.setId(idSb.substring(0, idSb.toString().length() - 1));
                            }
                            countReq.setType("100");
                            // Success and error both call sendStatus, so the dialog is updated
                            // whatever the outcome.
                            doSendClipboardArticle(countReq,new IHttpListener() {
                                @Override
                                public void onSuccess(String response) {
                                    if (null != dialogFragment){
                                        dialogFragment.sendStatus();
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    if (null != dialogFragment) {
                                        dialogFragment.sendStatus();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
