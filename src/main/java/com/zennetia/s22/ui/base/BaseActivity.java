/*
 * Adds clipboard-driven article sharing on top of SuperActivity. On each resume where
 * needParseClipboard allows it, a handler reads the clipboard one second later and passes the text
 * to dealClipboard. ToolKits sorts that text into one of two parsing requests, or straight to an
 * error. A parsed ArticleClipboardItem either goes back to a caller-supplied listener or, when
 * there is no listener, opens a short share dialog, which can then open a recipient picker that
 * sends the article through doSendClipboardArticle. Each sent message is handed to the empty hooks
 * dealChatMeta and dealMeta for subclasses to handle.
 */
package com.zennetia.s22.ui.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.ChatDetailResp;
import com.zennetia.s22.http.bean.entity.ChatDetailSendMsgListResp;
import com.zennetia.s22.http.bean.entity.item.ArticleClipboardItem;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.http.bean.entity.item.ChatItem;
import com.zennetia.s22.http.bean.net.ChatDetailHttp;
import com.zennetia.s22.http.bean.net.OtherMetaUrlHttp;
import com.zennetia.s22.listener.IChooseArticleMetaListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IParseClipboardListener;
import com.zennetia.s22.listener.ISendArticleListener;
import com.zennetia.s22.module.articledetail.dialog.ShareArticleMetaDialogFragment;
import com.zennetia.s22.module.articledetail.dialog.ShareArticleShortDialog;
import com.zennetia.s22.util.ToolKits;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends SuperActivity {

    /**
     * Created during construction, so it runs on the thread that builds the activity. Every
     * message, whatever its what value, triggers a clipboard read with isCopyBoard true and no
     * listener, so a successful parse opens the share dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            dealClipboard(ToolKits.getClipboardContent(BaseActivity.this), true, null);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //监听粘贴版的内容
        if (needParseClipboard()) {
            if (mHandler != null) {
                // Each resume queues a new read one second later, and nothing removes earlier
                // messages. Two resumes within that second therefore produce two reads.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * Subclasses override this to turn off the resume-time clipboard check. By default it follows
     * the boolean stored under "IS_LOGIN".
     */
    protected boolean needParseClipboard() {
        return SPUtils.getBoolean(this, "IS_LOGIN");
    }

    /**
     * isCopyBoard true means the text came from the system clipboard and should be cleared once a
     * dialog opens. A non-null listener receives the result instead of the dialog. Null or empty
     * text does nothing and calls no listener.
     */
    protected void dealClipboard(String clipboard,boolean isCopyBoard, IHttpListener listener){
        Log.d("TAG", "BaseActivity onResume clipboard = " + clipboard);
        if (!TextUtils.isEmpty(clipboard)) {
            // ToolKits decides which callback fires. doHttpUrl goes to the ChatDetailHttp parse
            // and doYMX to the OtherMetaUrlHttp parse. doNormalUrl only reports an empty error
            // message to a listener, if there is one.
            ToolKits.parseClipboardContent(clipboard, new IParseClipboardListener() {
                @Override
                public void doHttpUrl(String clipboard1) {
                    doParseUrlHttp(clipboard1, isCopyBoard, listener);
                }

                @Override
                public void doYMX(String clipboard1) {
                    doParseYmxUrl(clipboard1, isCopyBoard, listener);
                }

                @Override
                public void doNormalUrl(String clipboard1) {
                    if (listener != null){
                        listener.onError("");
                    }
                }
            });

        }
    }

    /**
     * The returned JSON is parsed, given the original url, and has its description copied from
     * desc. It is then serialized again, so a listener here receives the enriched object rather
     * than the raw server text.
     */
    protected void doParseYmxUrl(String url, boolean isCopyBoard, IHttpListener listener) {
        OtherMetaUrlHttp.getInstance().doYMX(this, url, new IHttpListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    ArticleClipboardItem resp = JSONObject.parseObject(result, ArticleClipboardItem.class);
                    resp.setUrl(url);
                    resp.setDescription(resp.getDesc());
                    if (listener != null){
                        listener.onSuccess(JSON.toJSONString(resp));
                    } else {
                        if (isCopyBoard){
                            // Only clipboard-sourced input clears the clipboard. Text passed in by
                            // a caller leaves the clipboard untouched.
                            ToolKits.clearClipboard(BaseActivity.this);
                        }
                        showArticleShortSendDialog(resp);
                    }
                } else {
                    // An empty server result counts as a failure and is reported with an empty
                    // message.
                    if (listener != null){
                        listener.onError("");
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // The failure is logged under the TAG set in SuperActivity.onCreate, and the
                // message is forwarded unchanged.
                lg.d(TAG, "clipboard \u89e3\u6790\u5931\u8d25 = " + msg);
                if (listener != null){
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * Unlike doParseYmxUrl, a listener here receives the raw server string, with url and
     * description left as the server sent them.
     */
    private void doParseUrlHttp(String url, boolean isCopyBoard, IHttpListener listener) {
        ChatDetailHttp.getInstance().doClipboardArticle(this, url, new IHttpListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Parsed even when a listener is present, although only the dialog branch uses
                    // the object.
                    ArticleClipboardItem resp = JSONObject.parseObject(result, ArticleClipboardItem.class);
                    if (listener != null){
                        listener.onSuccess(result);
                    } else {
                         if (isCopyBoard){
                             ToolKits.clearClipboard(BaseActivity.this);
                         }
                        showArticleShortSendDialog(resp);
                    }
                } else {
                    if (listener != null){
                        listener.onError("");
                    }
                }
            }

            @Override
            public void onError(String msg) {
                lg.d(TAG, "clipboard \u89e3\u6790\u5931\u8d25 = " + msg);
                if (listener != null){
                    listener.onError(msg);
                }
            }
        });
    }


    /**
     * 展示发同事或同行的分享页面
     *
     * @param resp 解析出来的剪贴板内容
     */
    public void showArticleShortSendDialog(ArticleClipboardItem resp) {
        // Any exception from building or showing the dialog is caught and logged, so callers never
        // see it.
        try {
            ShareArticleShortDialog dialog = ShareArticleShortDialog.newInstance(JSON.toJSONString(resp));
            dialog.show(getSupportFragmentManager(), "dialog");
            // The listener is attached after show. The bean passed to send is ignored: the send
            // dialog gets the resp captured here, with no result listener.
            dialog.setListener(new ISendArticleListener() {
                @Override
                public void send(ArticleClipboardItem bean) {
                    showArticleSendDialog(resp, null);
                }
            });
        } catch (Exception e) {
            lg.d("HeadlineArticleCrash", "BaseA\u94fe\u63a5share = " + e.getLocalizedMessage());
        }
    }

    /**
     * 发送同事或同行的转发页面
     */
    public void showArticleSendDialog(ArticleClipboardItem resp, IHttpListener listener) {
        // The argument "2" is passed to the picker as it stands.
        ShareArticleMetaDialogFragment dialogFragment = ShareArticleMetaDialogFragment.newInstance("2");
        dialogFragment.show(getSupportFragmentManager(), "shareDialog");
        dialogFragment.setListener(new IChooseArticleMetaListener() {
            @Override
            public void onConfirm(List<ChatDetailListReq> chooseBean) {
                // A null or empty selection sends nothing and calls no listener.
                if (chooseBean != null && chooseBean.size() > 0) {
                    // The first selected entry is the request for the whole batch. Its class type
                    // and other fields apply to every recipient, and its content becomes the JSON
                    // of resp.
                    ChatDetailListReq req = chooseBean.get(0);
                    req.setContent(JSON.toJSONString(resp));
                    StringBuilder toIds = new StringBuilder();
                    StringBuilder stringBuilder = new StringBuilder();
                    List<String> toList = new ArrayList<>();
                    // Recipient toids are joined with commas. Only when the first entry's class
                    // type is 1002 are the entries' ids joined the same way. For example, toids 7
                    // and 9 give "7,9,".
                    for (int i = 0; i < chooseBean.size(); i++) {
                        if ("1002".equals(req.getClass_type())) {
                            stringBuilder.append(chooseBean.get(i).getId()).append(",");//群的时候需要将群id放置到id这个字段
                        }
                        toList.add(chooseBean.get(i).getToid());
                        toIds.append(chooseBean.get(i).getToid()).append(",");
                    }
                    // Dropping the last character removes the trailing comma, so "7,9," becomes
                    // "7,9". The selection is non-empty here, so the builder always holds at least
                    // one comma.
                    req.setToid(toIds.substring(0, toIds.toString().length() - 1));
                    if ("1002".equals(req.getClass_type())) {
                        req.setId(stringBuilder.substring(0, stringBuilder.toString().length() - 1));
                    }
                    // Both outcomes reset the picker through sendStatus, show a fixed toast, and
                    // then notify the optional listener with an empty string.
                    doSendClipboardArticle(req, new IHttpListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (dialogFragment != null) {
                                dialogFragment.sendStatus();
                            }
                            showToast("\u53d1\u9001\u6210\u529f");                                       //提示
                            if (listener != null) {
                                listener.onSuccess("");
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (dialogFragment != null) {
                                dialogFragment.sendStatus();
                            }
                            showToast("\u53d1\u9001\u5931\u8d25");
                            if (listener != null) {
                                listener.onError("");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The listener must be non-null, because both callbacks call it without a check. On success
     * the caller is notified before the response body is parsed.
     */
    public void doSendClipboardArticle(ChatDetailListReq req, IHttpListener listener){
        ChatDetailHttp.getInstance().doSendMsgList(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess("");
                // Each entry in notice becomes one ChatItem, which is offered to the subclass
                // hooks.
                ChatDetailSendMsgListResp mChatDetailResp = JSONObject.parseObject(result, ChatDetailSendMsgListResp.class);
                List<ChatDetailResp.ListDTO> mList = new ArrayList<>();
                List<ChatDetailResp.ListDTO> notice = mChatDetailResp.getNotice();
                if (notice != null && notice.size() > 0) {
                    for (int j = 0; j < notice.size(); j++) {
                        // mList is cleared on every pass, so dealChatMeta always receives a list
                        // of exactly one element. The same list object is reused each time, so
                        // overrides should not keep a reference to it.
                        mList.clear();
                        ChatDetailResp.ListDTO listDTO = notice.get(j);
                        // The sid comes from the first element of the entry's to list.
                        listDTO.setSid(String.valueOf(listDTO.getTo().get(0)));
                        listDTO.setOwnShow(true);
                        mList.add(listDTO);
                        dealChatMeta(mList);
                        ChatItem itemChat = new ChatItem();                                              //  显示对象，
                        itemChat.setType(req.getType());
                        ChatDetailResp.ListDTO.DataDTO.FromDTO from = listDTO.getData().getFrom();
                        // For class type 1002, the name and avatar come from the group fields and
                        // the sid from the first recipient. Otherwise they come from the sender
                        // fields, with the sid taken from getFrom.
                        if ("1002".equals(req.getClass_type())) {
                            itemChat.setSocketName(from.getGroup_name());
                            itemChat.setSocketAvatar(from.getGroup_avatar());
                            itemChat.setSid(String.valueOf(listDTO.getTo().get(0)));
                        } else {
                            itemChat.setSocketName(from.getName());
                            itemChat.setSocketAvatar(from.getAvatar());
                            itemChat.setSid(listDTO.getFrom());
                        }
                        // Integer.valueOf throws NumberFormatException if the class type is not
                        // numeric.
                        itemChat.setClass_type(Integer.valueOf(req.getClass_type()));
                        itemChat.setTimestamp(from.getTimestamp());
                        itemChat.setAdd_time(from.getTime());
                        // Only types 105 and 103 reach dealMeta. For 105 the link fields are
                        // copied. For 103 the first article is copied, and the item is skipped if
                        // there are no articles. Any other type builds a ChatItem and then drops
                        // it.
                        if ("105".equals(req.getType())) {
                            ChatItem.ShowContentDTO show_content = new ChatItem.ShowContentDTO();
                            show_content.setCover(listDTO.getData().getContent().getCover());
                            show_content.setDescription(listDTO.getData().getContent().getDescription());
                            show_content.setTitle(listDTO.getData().getContent().getTitle());
                            show_content.setUrl(listDTO.getData().getContent().getUrl());
                            itemChat.setShow_content(show_content);
                            itemChat.setOwnOuting(true);
                            dealMeta(itemChat);
                        } else if ("103".equals(req.getType())) {
                            List<ChatDetailItem.ArticleItem> article_contentList = listDTO.getData().getArticle_content();
                            if (article_contentList != null && article_contentList.size() > 0) {
                                ChatItem.ShowContentDTO show_content = new ChatItem.ShowContentDTO();
                                ChatDetailItem.ArticleItem articleItem = article_contentList.get(0);
                                // The cid and article id arrive as strings and are parsed to
                                // integers here.
                                show_content.setCid(Integer.valueOf(articleItem.getCid()));
                                show_content.setArticle_id(Integer.valueOf(articleItem.getArticle_id()));
                                show_content.setArticle_title(articleItem.getArticle_title());
                                show_content.setArticle_desc(articleItem.getArticle_desc());
                                show_content.setArticle_pic(articleItem.getArticle_pic());
                                itemChat.setShow_content(show_content);
                                itemChat.setOwnOuting(true);
                                dealMeta(itemChat);
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(String msg) {
                // The server's error message is replaced by an empty string before reaching the
                // caller.
                listener.onError("");
            }
        });
    }


    /**
     * 处理聊天content
     */
    public void dealChatMeta(List<ChatDetailResp.ListDTO> mList) {

    }

    /**
     * 处理聊天meta
     */
    public void dealMeta(ChatItem itemChat) {

    }

}
