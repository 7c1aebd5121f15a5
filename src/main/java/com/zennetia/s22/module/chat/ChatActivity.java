/*
 * Runs a group chat screen. It parses the chat request from the "chatDetailReq" intent extra, sets
 * the title and right-hand action from the class type, and adds a message-list fragment and an
 * input fragment. Each outgoing text, voice, card, article or image message is written onto the
 * shared request mReq. doSendMsgHttp then shows a pending item under a random send id and either
 * uploads the file first (voice, image) or sends at once. Send callbacks find that item by send id
 * and set it to success or failure. Socket pushes are forwarded to the list, and the screen also
 * runs group sign-in dialogs and the audio and file-access permission flow.
 */
package com.zennetia.s22.module.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.dialog.ChatArticleDialog;
import com.zennetia.s22.dialog.GroupSignDialog;
import com.zennetia.s22.dialog.GroupSignedDialog;
import com.zennetia.s22.entity.GroupBean;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.ChatDetailResp;
import com.zennetia.s22.http.bean.entity.ChatDetailSendMsgResp;
import com.zennetia.s22.http.bean.entity.MineBrandResp;
import com.zennetia.s22.http.bean.entity.PicResp;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.http.bean.net.BrandHttp;
import com.zennetia.s22.http.bean.net.ChatDetailHttp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.http.bean.net.UpImgHttp;
import com.zennetia.s22.listener.IChatArticleStringListener;
import com.zennetia.s22.listener.IChatGroupSignListener;
import com.zennetia.s22.listener.IChooseHeadPicListener;
import com.zennetia.s22.listener.IGroupSignListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IKeyboardListener;
import com.zennetia.s22.module.bubble.BubbleBean;
import com.zennetia.s22.module.chatdetail.ChatDetailFragment;
import com.zennetia.s22.module.chatdetail.KeyBoardFragment;
import com.zennetia.s22.module.chatmodel.util.InputAwareLayout;
import com.zennetia.s22.module.chatmodel.util.KeyboardAwareLinearLayout;
import com.zennetia.s22.module.group.GroupManagerActivity;
import com.zennetia.s22.module.group.GroupSuggestActivity;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.socket.SocketBroadcastReceiveActivity;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.Tools;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.CommonDialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Message lists pushed by the socket base class arrive through dealBroadcastSocketMsg and
 * dealChatMeta and go straight to chatDetailFragment, so both need initEvent to have run first.
 */
public class ChatActivity extends SocketBroadcastReceiveActivity {

    @BindView(R.id.fl_rv_content)
    FrameLayout flContent;

    @BindView(R.id.rootLinearLayout)
    InputAwareLayout rootLinearLayout;

    /**
     * Raw JSON from the intent, passed unchanged to the list fragment and to the article dialog.
     */
    private String mTemp;
    /**
     * Parsed once and then reused as the outgoing message. Each send overwrites its type and
     * payload fields, and fields a send does not touch keep the values left by earlier sends.
     */
    private ChatDetailListReq mReq;

    private KeyBoardFragment keyBoardFragment;
    private ChatDetailFragment chatDetailFragment;

    private boolean isHttpTimeOut = false;
    private boolean isDownData = false;
    private int timeType = 0;

    @Override
    protected int getContentResId() {
        return R.layout.activity_chat;
    }

    /**
     * initData runs first so that mReq and chatDetailFragment exist before any keyboard, picker or
     * broadcast callback can use them.
     */
    @Override
    protected void initEvent() {
        initData();
        initKeyBoardFragment();
        initLocalListener();
        startRegisterBroadcast();
    }

    @Override
    public boolean isNeedJudgePop() {
        return true;
    }

    private ChatArticleDialog dialogFragment;

    /**
     * Only a non-empty article string is sent, as type 103 with the chosen items. In that case
     * content is null and the items travel in mList.
     */
    private void initArticleFragment(String temp) {
        dialogFragment = ChatArticleDialog.newInstance(temp);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
        dialogFragment.setListener(new IChatArticleStringListener() {
            @Override
            public void onArticleConfirm(String mArticleInfo, List<ChatDetailItem.ArticleItem> mList) {
                if (!TextUtils.isEmpty(mArticleInfo)) {
                    mReq.setType("103");
                    mReq.setArticle(mArticleInfo);
                    doSendMsgHttp(null, mList);
                }
            }
        });
    }

    /**
     * Kept so doSigned can dismiss this dialog once signing succeeds.
     */
    private GroupSignDialog groupSignDialog;

    /**
     * Sign flow: doGroupSign fetches data and opens this dialog, its onSign calls doSigned, and
     * doSigned swaps it for the signed dialog. A goods purchase opens PayH5Activity with the bean
     * as JSON under "extraJumpH5", and only when its url is non-empty.
     */
    private void showGroupSignDialog(String temp) {
        groupSignDialog = GroupSignDialog.newInstance(temp);
        groupSignDialog.show(getSupportFragmentManager(), "dialog");
        groupSignDialog.setListener(new IGroupSignListener() {
            @Override
            public void onSign() {
                doSigned();
            }

            @Override
            public void onGoodsBuy(H5Bean bean) {
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    lg.d(TAG, "跳转H5 = " + JSON.toJSONString(bean));
                    JumpActivityUtil.startActivityNoFinishExtra(ChatActivity.this, PayH5Activity.class, "extraJumpH5", JSON.toJSONString(bean));
                }
            }
        });
    }

    /**
     * Same purchase handling as the sign dialog, but onSign does nothing here because this dialog
     * shows the state after signing.
     */
    private void showGroupSignedDialog(String temp) {
        GroupSignedDialog signedDialog = GroupSignedDialog.newInstance(temp);
        signedDialog.show(getSupportFragmentManager(), "dialog");
        signedDialog.setListener(new IGroupSignListener() {
            @Override
            public void onSign() {

            }

            @Override
            public void onGoodsBuy(H5Bean bean) {
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    lg.d(TAG, "跳转H5 = " + JSON.toJSONString(bean));
                    JumpActivityUtil.startActivityNoFinishExtra(ChatActivity.this, PayH5Activity.class, "extraJumpH5", JSON.toJSONString(bean));
                }
            }
        });
    }

    /**
     * Signs the group with mReq's id. On success the sign dialog is dismissed if it is still
     * showing, and the response body is shown in the signed dialog. On failure the server message
     * is toasted.
     */
    private void doSigned() {
        GroupHttp.getInstance().doSigned(this, mReq.getId(), new IHttpListener() {
            @Override
            public void onSuccess(String data) {
                if (null != groupSignDialog && groupSignDialog.getShowsDialog()) {
                    groupSignDialog.dismiss();
                }
                showGroupSignedDialog(data);
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void initLocalListener() {
        // Registers the callback that choosePic(1) in chooseIPic later triggers. If the media or
        // its compressed path is null, nothing is sent.
        initPic(0, 0, new IChooseHeadPicListener() {
            @Override
            public void onConfirm(LocalMedia media, int type) {
                if (null != media && null != media.getCompressPath()) {
                    FileUtils.pathToBase64ByUpload(media.getCompressPath());
                    // Type 104 keeps the local compressed path in mReq.file until doUploadFileHttp
                    // swaps in the uploaded URL. The preview content carries the same path and
                    // size, so the list can draw the image before the upload ends.
                    mReq.setType("104");
                    mReq.setFile(media.getCompressPath());
                    mReq.setImg_h(media.getHeight());
                    mReq.setImg_w(media.getWidth());
                    ChatDetailResp.ListDTO.DataDTO.ContentDTO content = new ChatDetailResp.ListDTO.DataDTO.ContentDTO();
                    content.setImg(media.getCompressPath());
                    content.setImg_w(media.getWidth());
                    content.setImg_h(media.getHeight());
                    doSendMsgHttp(content, null);
                }
            }
        });
    }

    @Override
    protected void dealBroadcastSocketMsg(List<ChatDetailResp.ListDTO> list) {
        chatDetailFragment.setSocketMsg(list);
    }

    @Override
    public void doSingleBubblePop(BubbleBean bubbleBean) {
        super.doSingleBubblePop(bubbleBean);
        // The bubble is shown only for a sid other than this chat's toid, so messages for the open
        // chat raise no pop-up.
        if (!bubbleBean.getSid().equals(mReq.getToid())) {
            showBubblePop(bubbleBean);
        }
    }

    private void initData() {
        // The shown and hidden listeners keep mKeyboardShow current; closeKeyboard relies on it to
        // choose what to close.
        rootLinearLayout.addOnKeyboardShownListener(new KeyboardAwareLinearLayout.OnKeyboardShownListener() {
            @Override
            public void onKeyboardShown() {
                mKeyboardShow = true;
                //这里刷新数据到最后 并且Rv移动
                chatDetailFragment.scrollToEnd();
            }
        });
        rootLinearLayout.addOnKeyboardHiddenListener(new KeyboardAwareLinearLayout.OnKeyboardHiddenListener() {
            @Override
            public void onKeyboardHidden() {
                mKeyboardShow = false;
            }
        });
        mTemp = getIntent().getStringExtra("chatDetailReq");
        mReq = JSONObject.parseObject(mTemp, ChatDetailListReq.class);
        setBaseTitleContent(mReq.getGroup_name());
        // Class type "1002" gets a "group management" action; every other type gets "complaints
        // and suggestions". onRightClick makes the same test.
        if ("1002".equals(mReq.getClass_type())) {
            setBaseTitleRightText("群管理");
            setBaseTitleRightTextColor(R.color.c_F66126);
        } else {
            setBaseTitleRightText("投诉建议");
            setBaseTitleRightTextColor(R.color.c_F66126);
        }
        initRvFragment(mTemp);
        // Stores this chat's toid in preferences under SOCKET_GROUP_SID.
        SPUtils.put(this, "SOCKET_GROUP_SID", mReq.getToid());
    }

    @Override
    protected void onRightClick() {
        closeKeyboard();
        // Group management is opened for result with request code 1002, and onActivityResult
        // finishes this screen when it returns RESULT_OK. The suggestion screen gets a GroupBean
        // of type 1 and returns nothing.
        if ("1002".equals(mReq.getClass_type())) {
            GroupBean groupBean = new GroupBean();
            groupBean.setId(mReq.getId());
            JumpActivityUtil.startActivityForResult(ChatActivity.this, GroupManagerActivity.class, "groupDetail", JSON.toJSONString(groupBean), 1002);
        } else {
            GroupBean groupBean = new GroupBean();
            groupBean.setType(1);
            groupBean.setId(mReq.getId());
            JumpActivityUtil.startActivityNoFinishExtra(ChatActivity.this, GroupSuggestActivity.class, "groupDetail", JSON.toJSONString(groupBean));
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the message list still gets it after the
     * keyboard closes.
     */
    @OnTouch(R.id.fl_rv_content)
    boolean onTouch(View v, MotionEvent ev) {
        lg.d("ConversationInputPanel", "onTouch = ");
        closeKeyboard();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Scrolls to the end whatever isDown and distance are.
     */
    public void refreshRvHeight(boolean isDown, int distance) {
        chatDetailFragment.scrollToEnd();
    }

    private boolean mKeyboardShow;

    /**
     * With the soft keyboard up, closes it; otherwise closes the image/emoji panel. Before the
     * input fragment exists it does nothing.
     */
    public void closeKeyboard() {
        if (null != keyBoardFragment) {
            if (mKeyboardShow) {
                keyBoardFragment.closeKeyboard();
            } else {
                keyBoardFragment.closeImgEmoji();
            }
        }
    }

    /**
     * The list fragment gets the raw request JSON, and its sign callback starts doGroupSign.
     */
    private void initRvFragment(String temp) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        chatDetailFragment = ChatDetailFragment.newInstance(temp);
        chatDetailFragment.setListener(new IChatGroupSignListener() {
            @Override
            public void onSign() {
                doGroupSign();
            }
        });
        transaction.add(R.id.fl_rv_content, chatDetailFragment);
        transaction.commit();
    }

    /**
     * The progress dialog is closed on both paths. On error a fixed "data loading timed out" toast
     * is shown in place of errorMsg.
     */
    private void doGroupSign() {
        showProgressDialog("数据处理中……");
        GroupHttp.getInstance().doSign(this, mReq.getId(), new IHttpListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                showGroupSignDialog(data);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.show(ChatActivity.this, "数据加载超时");
                dismissProgressDialog();
            }
        });
    }

    /**
     * Callback from the input fragment that is waiting for permission. onSuccess("") is called
     * once record-audio is granted and, on Android 11 and above, all-files access too.
     */
    private IHttpListener mAutoRecordListener;

    private void initKeyBoardFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        keyBoardFragment = new KeyBoardFragment();
        keyBoardFragment.setListener(new IKeyboardListener() {
            @Override
            public void showError(String errorMsg) {

            }

            @Override
            public void chooseIPic() {
                // Sets the CHAT_DETAIL_ON_RESUME_FALSE flag before the picker opens; the reply
                // comes through the initLocalListener callback.
                SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", true);
                choosePic(1);
            }

            @Override
            public void sendIContentMsg(String mContent) {
                mReq.setType("100");
                mReq.setContent(mContent);
                ChatDetailResp.ListDTO.DataDTO.ContentDTO content = new ChatDetailResp.ListDTO.DataDTO.ContentDTO();
                content.setTxt(mContent);
                doSendMsgHttp(content, null);
            }

            @Override
            public void chooseIArticle() {
                initArticleFragment(mTemp);
            }

            @Override
            public void chooseICard() {
                // The card is fetched and sent only after the user confirms. Cancelling calls
                // onError, which does nothing.
                CommonDialogUtil.getInstance().show(ChatActivity.this, "确认发送您的名片吗？", "取消", "确认", new IHttpListener() {
                    @Override
                    public void onSuccess(String data) {
                        doCardHttp();
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
            }

            @Override
            public void chooseAutoRecord(Uri uri, String auto) {
                lg.d("ChatActivity", "voice chooseAutoRecord duration = " + auto);
                if (null != uri) {
                    File voiceFile = new File(uri.getPath());
                    lg.d("ChatActivity", "voice chooseAutoRecord path = " + voiceFile.getAbsolutePath());
                    lg.d("ChatActivity", "voice chooseAutoRecord length = " + voiceFile.length());
                    // A missing or zero-length recording is logged and dropped, so no pending item
                    // appears for it.
                    if (!voiceFile.exists() || voiceFile.length() == 0) {
                        Log.e("ConversationViewModel", "send audio file fail");
                        return;
                    }
                    doSendVoice(uri.getPath(), auto);
                }
            }

            @Override
            public void requestAutoPermission(IHttpListener listener) {
                // Request code 200 is handled in onRequestPermissionsResult. The listener is saved
                // here so the result handler can resume the recording.
                ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 200);
                mAutoRecordListener = listener;
            }
        });
        transaction.add(R.id.fl_keyboard_content, keyBoardFragment);
        transaction.commit();
    }

    private void doUploadFileHttp(File file, String time, int type) {
        // A deep copy made by a JSON round trip, so a later send that changes mReq cannot alter
        // what this upload finally sends.
        final ChatDetailListReq req = JSONObject.parseObject(JSON.toJSONString(mReq), ChatDetailListReq.class);
        UpImgHttp.getInstance().doUpdateFile(this, file, new IHttpListener() {
            @Override
            public void onSuccess(String data) {
                PicResp resp = JSONObject.parseObject(data, PicResp.class);
                //当typ等于101是语音
                if (101 == type) {
                    req.setContent(resp.getUrl());
                    doSendReal(req);
                } else if (104 == type) {
                    //当typ等于104时是图片
                    req.setFile(resp.getUrl());
                    doSendReal(req);
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
                if (null != chatDetailFragment) {
                    // A failed upload marks the pending item with status 2, matched by the send id
                    // from the copy.
                    chatDetailFragment.reSendOwnMsg(req.getSend_id(), 2, "", 0);
                }
            }
        });
    }

    /**
     * Voice goes out as type 101. The local path is both mReq's content and the preview audio
     * until the upload result replaces it.
     */
    private void doSendVoice(String path, String duration) {
        mReq.setType("101");
        mReq.setContent(path);
        mReq.setDuration(duration);
        ChatDetailResp.ListDTO.DataDTO.ContentDTO content = new ChatDetailResp.ListDTO.DataDTO.ContentDTO();
        content.setAudio(path);
        content.setDuration(duration);
        doSendMsgHttp(content, null);
    }

    //录音权限及文件访问权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every entry in grantResults must be granted. With an empty array the loop leaves
        // permissionGranted true. If permission is denied, the saved listener is not called.
        if (200 == requestCode) {
            boolean permissionGranted = true;
            for (int grantResult : grantResults) {
                permissionGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (permissionGranted) {
                // On Android 11 and above, recording also waits for all-files access. Without it
                // the settings page opens with request code 300, and onActivityResult resumes once
                // access is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android11版本及以上
                    if (Environment.isExternalStorageManager()) {
                        if (null != mAutoRecordListener) {
                            mAutoRecordListener.onSuccess("");
                        }
                    } else {
                        Intent data = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        data.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(data, 300);
                    }
                } else {
                    if (null != mAutoRecordListener) {
                        mAutoRecordListener.onSuccess("");
                    }
                }
            }
        } else if (300 == requestCode) {//Android11版本及以上
            if (Environment.isExternalStorageManager()) {
                if (null != mAutoRecordListener) {
                    mAutoRecordListener.onSuccess("");
                }
            }
        }
    }

    private void doCardHttp() {
        // Loads the user's own card by mReq's vid. The profile fields go both onto mReq as type
        // 102 and into the preview content, and the profile vid fills both card_id and card_vid.
        BrandHttp.getInstance().doMineBrand(this, mReq.getVid(), new IHttpListener() {
            @Override
            public void onSuccess(String data) {
                MineBrandResp resp = JSONObject.parseObject(data, MineBrandResp.class);
                mReq.setType("102");
                mReq.setCard_avatar(resp.getUserInfo().getUpic());
                mReq.setCard_brand(resp.getUserInfo().getBrand());
                mReq.setCard_id(resp.getUserInfo().getVid());
                mReq.setCard_name(resp.getUserInfo().getName());
                mReq.setCard_vid(resp.getUserInfo().getVid());
                ChatDetailResp.ListDTO.DataDTO.ContentDTO content = new ChatDetailResp.ListDTO.DataDTO.ContentDTO();
                content.setCard_avatar(resp.getUserInfo().getUpic());
                content.setCard_brand(resp.getUserInfo().getBrand());
                content.setCard_id(resp.getUserInfo().getVid());
                content.setCard_name(resp.getUserInfo().getName());
                content.setCard_vid(resp.getUserInfo().getVid());
                doSendMsgHttp(content, null);
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void doSendMsgHttp(ChatDetailResp.ListDTO.DataDTO.ContentDTO content, List<ChatDetailItem.ArticleItem> mList) {
        // The preview item's type is parsed from mReq, so each caller sets the type first. Only
        // the article path (103) passes mList, and every other path passes content; each branch
        // reads only what its own type supplies.
        ChatDetailItem demoItem = new ChatDetailItem();
        demoItem.setChatTime(System.currentTimeMillis());
        demoItem.setPosition(3);
        demoItem.setTyp(Integer.valueOf(mReq.getType()));
        demoItem.setAvatar(SPUtils.get(BaseApps.getInstance(), "AVATAR"));
        demoItem.setName(SPUtils.get(BaseApps.getInstance(), "NICK_NAME"));

        //这里发送的是文本消息
        if (100 == demoItem.getTyp()) {
            demoItem.setTxt(content.getTxt());
        } else if (101 == demoItem.getTyp()) {
            //发送的是语音消息
            demoItem.setAudioUrl(content.getAudio());
            demoItem.setDuration(content.getDuration());
        } else if (104 == demoItem.getTyp()) {//相册
            demoItem.setImg(content.getImg());
            demoItem.setWidth(content.getImg_w());
            demoItem.setHeight(content.getImg_h());
            lg.d("ChatDetailFragment", "重构send setImg = " + demoItem.getWidth());
            lg.d("ChatDetailFragment", "重构send setImg = " + demoItem.getHeight());
        } else if (103 == demoItem.getTyp()) {//发送的是文章消息
            lg.d("ChatDetailFragment", "重构send setList0 = " + mList.size());
            demoItem.setList(mList);
            lg.d("ChatDetailFragment", "重构send setList1 = " + demoItem.getList().size());
        } else if (102 == demoItem.getTyp()) {//发送的是名片
            demoItem.setCard_id(content.getCard_id());
            demoItem.setCard_name(content.getCard_name());
            demoItem.setCard_brand(content.getCard_brand());
            demoItem.setCard_avatar(content.getCard_avatar());
            demoItem.setCard_vid(content.getCard_vid());
        }
        //待发送
        String sendId = Tools.getRandomChar(8);
        demoItem.setSendId(sendId);
        demoItem.setStatus(1);
        demoItem.setOutGoing(true);
        if (null != chatDetailFragment) {
            chatDetailFragment.sendOwnMsg(demoItem);
        }
        // Set on mReq before doUploadFileHttp copies it; without this the copy would carry the
        // previous message's send id.
        mReq.setSend_id(sendId);
        //语音消息先上传文件
        if (101 == demoItem.getTyp()) {
            doUploadFileHttp(new File(content.getAudio()), content.getDuration(), demoItem.getTyp());
        } else if (104 == demoItem.getTyp()) {
            //图片消息先上传文件
            doUploadFileHttp(new File(content.getImg()), "", demoItem.getTyp());
        } else {
            doSendReal();
        }
    }

    @Override
    public void dealChatMeta(List<ChatDetailResp.ListDTO> mList) {
        chatDetailFragment.setSocketMsg(mList);
    }

    /**
     * Sends mReq as it stands now. The type and send id are read when sending, so a later send
     * does not change what the callbacks use.
     */
    private void doSendReal() {
        doSendReal(mReq);
    }

    /**
     * sendType and sendId are captured before the request starts, because the callbacks run after
     * mReq may have been reused.
     */
    private void doSendReal(ChatDetailListReq req) {
        final String sendType = req.getType();
        final String sendId = req.getSend_id();
        ChatDetailHttp.getInstance().doSendMsg(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String data) {
                ChatDetailSendMsgResp resp = JSONObject.parseObject(data, ChatDetailSendMsgResp.class);
                List<ChatDetailResp.ListDTO> list = new ArrayList<>();
                list.add(resp.getNotice());
                try {
                    if (null != chatDetailFragment) {
                        // On success image and voice items get the server URL from the returned
                        // notice so they can drop their local path; other types get an empty
                        // string and 0. Status 0 means sent and 2 means failed. Parsing or update
                        // exceptions are only logged.
                        if ("104".equals(sendType)) {
                            //发送图片成功
                            chatDetailFragment.reSendOwnMsg(sendId, 0, resp.getNotice().getData().getContent().getImg(), 104);
                        } else if ("101".equals(sendType)) {
                            //发送语音成功
                            chatDetailFragment.reSendOwnMsg(sendId, 0, resp.getNotice().getData().getContent().getAudio(), 101);
                        } else {
                            chatDetailFragment.reSendOwnMsg(sendId, 0, "", 0);
                        }
                    }

                } catch (Exception e) {
                    lg.d("HeadlineArticleCrash", "发送消息成功 = " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
                try {
                    if (null != chatDetailFragment) {
                        chatDetailFragment.reSendOwnMsg(sendId, 2, "", 0);
                    }
                } catch (Exception e) {
                    lg.d("HeadlineArticleCrash", "发送消息失败 = " + e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 with a "1" type result saves the chat tab under CHAT_CHOOSE and moves to
        // MainActivity, finishing this screen.
        if (1001 == requestCode) {
            if (resultCode == RESULT_OK && null != data) {
                String type = data.getStringExtra("type");
                if (!TextUtils.isEmpty(type) && "1".equals(type)) {
                    SPUtils.put(BaseApps.getInstance(), "CHAT_CHOOSE", String.valueOf(MainActivity.TAB_CHAT));
                    JumpActivityUtil.startActivityFinish(ChatActivity.this, MainActivity.class);
                }
            }
        } else if (1002 == requestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (300 == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                if (null != mAutoRecordListener) {
                    mAutoRecordListener.onSuccess("");
                }
            }
        }
    }
}
