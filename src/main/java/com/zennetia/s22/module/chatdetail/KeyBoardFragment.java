/*
 * Chat input bar that switches among typing, a hold-to-record voice button, an emoji grid and an
 * extras panel, and hands results to the IKeyboardListener given to setListener. The input mode is
 * an int code from 0 to 7: click handlers set mType and call doChange, which undoes the mode
 * stored in mLastType with changeLastStatus, applies mType with changeNowStatus, then stores mType
 * as mLastType. Emoji strings come from a preferences cache or a network fetch and fill a
 * seven-column grid. Voice recording runs through a SendVoiceDialog driven by touch events on
 * tvVoice, and its result comes back through voiceListener. The host activity must be a
 * ChatActivity, since several paths cast getActivity() to it.
 */
package com.zennetia.s22.module.chatdetail;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.dialog.SendVoiceDialog;
import com.zennetia.s22.http.bean.entity.EmojiListResp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IKeyboardListener;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.chatdetail.base.EmojiKeyboard;
import com.zennetia.s22.module.chatdetail.voice.VoiceBean;
import com.zennetia.s22.module.chatdetail.widget.AudioRecorderPanel;
import com.zennetia.s22.ui.base.BaseFragment;
import com.zennetia.s22.util.base.KeyboardUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KeyBoardFragment extends BaseFragment {
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_headline)
    LinearLayout llHeadline;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    @BindView(R.id.iv_smile)
    ImageView ivSmile;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Backing list handed to the emoji adapter; dealSmileData replaces the adapter's data with the
     * parsed list.
     */
    private List<String> mList = new ArrayList<>();
    @BindView(R.id.rv_smile)
    RecyclerView rvSmile;
    /**
     * Trimmed copy of the text field, refreshed by getNewEtText before emoji insertion and
     * sending.
     */
    private String mEtStr = "";
    /**
     * These three toggles pick between a panel mode and a keyboard mode on each click; opening one
     * panel clears the others so the next click on them starts from the panel mode.
     */
    private boolean isShowAd = false;
    private boolean isShowSmile = false;
    private boolean isShowVideo = false;
    /**
     * Mode applied by the last doChange; 0 means nothing chosen yet, and the focus listener turns
     * 0 into 7 when the text field first gains focus.
     */
    private int mLastType = 0;
    private int mType = 0;
    /**
     * Set by changeLastStatus from the mode being left; when false, changeNowStatus asks the text
     * field for focus before opening the soft keyboard.
     */
    private boolean isFocus = false;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.ll_smile)
    LinearLayout llSmile;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.ll_add_pic)
    LinearLayout llAddPic;
    @BindView(R.id.ll_add_article)
    LinearLayout llAddArticle;

    @BindView(R.id.ll_add_card)
    LinearLayout llAddCard;

    @BindView(R.id.ll_add_voice)
    LinearLayout llAddVoice;

    private IKeyboardListener mListener;
    private AudioRecorderPanel audioRecorderPanel;
    private EmojiKeyboard emojiKeyboard;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private int mKeyboardHeight;
    private SendVoiceDialog sendVoiceDialog;
    public IHttpListener voiceListener = new IHttpListener() {
        @Override
        public void onSuccess(String msg) {
            // The dialog is dropped after each result so the next press on tvVoice builds a new
            // one.
            sendVoiceDialog.dismiss();
            sendVoiceDialog = null;
            if (!TextUtils.isEmpty(msg)) {
                VoiceBean voiceBean = JSONObject.parseObject(msg, VoiceBean.class);
                lg.d("Voice", "sendVoiceDialog msg = " + msg);
                // The duration is divided by 1000 and rounded up to a whole number, so 2300
                // becomes "3" and 2000 stays "2"; the path and this string go to the listener.
                BigDecimal totalMinutes = new BigDecimal(voiceBean.getDuration());
                BigDecimal divide = totalMinutes.divide(new BigDecimal(1000), 0, BigDecimal
                        .ROUND_UP);

                String duration = divide.toString();
                if (mListener != null) {
                    mListener.chooseAutoRecord(Uri.parse(voiceBean.getPath
                            ()), duration);
                }
            }
        }

        @Override
        public void onError(String msg) {
            sendVoiceDialog.dismiss();
            sendVoiceDialog = null;
            // Empty error messages are swallowed; others go to showError only when a listener is
            // set.
            if (!TextUtils.isEmpty(msg)) {
                if (mListener != null) {
                    mListener.showError(msg);
                }
            }
        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.layout_keyboard_chat;
    }

    @Override
    protected void initView(View rootView) {
        initListener();
    }

    @Override
    protected void initData(Context context) {
        // The adapter must exist before dealSmileData calls setNewData on it, so initRv runs
        // first.
        initRv();
        initSmileData();
    }

    private void initSmileData() {
        // A non-empty cached emoji list is used directly; otherwise it is fetched once here, and
        // on failure the grid stays empty.
        String emojiJson = SPUtils.get(BaseApps.getInstance(), "SMILE_LIST");
        if (TextUtils.isEmpty(emojiJson)) {
            BaseApps.getInstance().doEmojiHttp(new IHttpListener() {
                @Override
                public void onSuccess(String msg) {
                    dealSmileData(msg);
                }

                @Override
                public void onError(String msg) {
                }
            });
        } else {
            dealSmileData(emojiJson);
        }
    }

    private void dealSmileData(String msg) {
        EmojiListResp emojiListResp = JSONObject.parseObject(msg, EmojiListResp.class);
        adapter.setNewData(emojiListResp.getList());
    }

    public void initDataLocal(FrameLayout rootView) {

    }

    /**
     * Clearing the text lets the text watcher hide the send button and show the add button again.
     */
    public void clearEt() {
        et.setText("");
        et.setHint("输入消息…");
    }

    /**
     * Undoes the visible effect of the mode in mLastType and records in isFocus whether the text
     * field already held focus in that mode.
     */
    public void changeLastStatus() {
        switch (mLastType) {
            case 0://初始化状态 未点击任何
                isFocus = false;
                break;
            case 1://语音键盘
                // Leaving voice mode brings the text field back in place of the hold-to-talk
                // button.
                isFocus = false;
                tvVoice.setVisibility(View.GONE);
                et.setVisibility(View.VISIBLE);
                ivVoice.setImageResource(R.mipmap.ic_cheat_voice);
                break;
            case 2://语音
                // Modes 2, 4 and 6 had the soft keyboard open, so it is closed and the field is
                // known to be focused.
                isFocus = true;
                KeyboardUtil.closeKeyboard(et, getActivity());
                break;
            case 3://表情键盘
                isFocus = true;
                // Leaving the emoji panel hides the grid and restores the emoji icon; rl stays as
                // it is for changeNowStatus to set.
                rvSmile.setVisibility(View.GONE);
                ivSmile.setImageResource(R.mipmap.ic_cheat_emo);
                break;
            case 4://表情
                isFocus = true;
                KeyboardUtil.closeKeyboard(et, getActivity());
                break;
            case 5://加号键盘
                isFocus = false;
                // Only the extras content is hidden; the container rl is handled by the next mode.
                llContent.setVisibility(View.GONE);
                break;
            case 6://加号跳转
                isFocus = true;
                KeyboardUtil.closeKeyboard(et, getActivity());
                break;
            case 7:
                isFocus = false;
                KeyboardUtil.closeKeyboard(et, getActivity());
                break;
        }
    }

    /**
     * Applies mType: 0 collapses everything, 1 shows hold-to-talk, 3 the emoji grid, 5 the extras
     * panel, and 2, 4 and 6 open the soft keyboard over the text field.
     */
    public void changeNowStatus() {
        switch (mType) {
            case 0:// 下去 按钮
                KeyboardUtil.closeKeyboard(et, getActivity());
                rl.setVisibility(View.GONE);
                break;
            case 1://语音
                isShowAd = false;
                isShowSmile = false;
                ivVoice.setImageResource(R.mipmap.ic_cheat_keyboard);
                tvVoice.setVisibility(View.VISIBLE);
                et.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
                break;
            case 2://语音键盘
                if (!isFocus) {
                    et.requestFocus();
                }
                KeyboardUtil.openKeyboard(et, getContext());
                ((ChatActivity) getActivity()).refreshRvHeight(true, 400);
                rl.setVisibility(View.GONE);
                break;
            // The field keeps focus while the keyboard is closed so the cursor stays in place for
            // emoji insertion.
            case 3://表情键盘
                isShowAd = false;
                isShowVideo = false;
                if (!isFocus) {
                    et.requestFocus();
                }
                if (KeyboardUtil.isSoftInputShow(getActivity())) {
                    KeyboardUtil.closeKeyboard(et, getActivity());
                }
                rl.setVisibility(View.VISIBLE);
                rvSmile.setVisibility(View.VISIBLE);
                ivSmile.setImageResource(R.mipmap.ic_cheat_keyboard);
                break;
            case 4://表情 键盘
                if (!isFocus) {
                    et.requestFocus();
                }
                KeyboardUtil.openKeyboard(et, getContext());
                rl.setVisibility(View.GONE);
                break;
            case 5://加号键盘
                isShowSmile = false;
                isShowVideo = false;
                rl.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.VISIBLE);
                break;
            case 6://加号键盘
                if (!isFocus) {
                    et.requestFocus();
                }
                KeyboardUtil.openKeyboard(et, getContext());
                rl.setVisibility(View.GONE);
                break;
            // The keyboard is opened only if the field was already focused; otherwise focus is
            // requested and the case stops there.
            case 7:
                rl.setVisibility(View.GONE);
                if (!isFocus) {
                    et.requestFocus();
                    break;
                }
                KeyboardUtil.openKeyboard(et, getContext());
                break;
        }
    }

    /**
     * Going through doChange with mode 0 undoes whatever mode was last shown before collapsing the
     * bar.
     */
    public void closeKeyboard() {
        isShowSmile = false;
        isShowVideo = false;
        mType = 0;
        doChange();
    }


    /**
     * Hides the emoji panel directly without doChange, so mLastType keeps its old value and the
     * next doChange undoes that mode.
     */
    public void closeImgEmoji() {
        isShowSmile = false;
        isShowVideo = false;
        mType = 0;
        rl.setVisibility(View.GONE);
        rvSmile.setVisibility(View.GONE);
        ivSmile.setImageResource(R.mipmap.ic_cheat_emo);
    }

    private void initRv() {
        // Seven emoji per row.
        rvSmile.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(), 7));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tv,
                mList) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                helper.setText(R.id.tv, item);
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNewEtText();
                        et.setText(mEtStr + item);
                        et.setSelection((mEtStr + item).length());
                    }
                });
            }
        };
        rvSmile.setAdapter(adapter);
    }

    private void initListener() {
        llHeadline.setOnClickListener(this);
        llCard.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llMine.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        et.setOnClickListener(this);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // First focus from the initial mode counts as typing, so a later add click opens
                // the extras panel directly.
                if (hasFocus) {
                    if (mLastType == 0) {
                        mLastType = 7;
                    }
                    lg.d("Voice", "mLastType1 = " + mLastType);
                }
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the raw text, so whitespace alone shows the send button; sending
                // then trims it and shows a toast.
                if (TextUtils.isEmpty(s.toString())) {
                    ivAdd.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                } else {
                    ivAdd.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                }
            }
        });
        llSmile.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        rl.setOnClickListener(this);
        llAddPic.setOnClickListener(this);
        llAddArticle.setOnClickListener(this);
        llAddCard.setOnClickListener(this);
        llAddVoice.setOnClickListener(this);
        // 语音
        initTouchListener();
    }

    private void initTouchListener() {
        // Being long-clickable makes the view consume ACTION_DOWN, so MOVE and UP keep reaching
        // this listener even though it returns false.
        tvVoice.setLongClickable(true);
        tvVoice.setOnTouchListener(new View.OnTouchListener() {
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("KeyBoardFragment", "audioButtonDown() event " + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press position is kept to measure how far the finger drags from it.
                        y = event.getY();
                        Log.d("KeyBoardFragment", "audioButtonDown() MotionEvent.ACTION_DOWN");
                        showAudioDialog();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag of more than 100 pixels either way cancels: pressing at y=500 and
                        // moving to y=380 gives 120 and calls cancelVoice, on every MOVE past the
                        // threshold.
                        int instance = (int) Math.abs(event.getY() - y);
                        Log.d("KeyBoardFragment", "--action move--instance:" + instance);
                        if (instance > 100) {
                            changeAudioDialogCancel(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        y = event.getY();
                        sendVoiceMsg();
                        Log.d("KeyBoardFragment", "audioButtonDown() MotionEvent.ACTION_UP");
                        break;

                    default:
                        break;
                }

                // Returning false lets the view's own touch handling run as well.
                return false;
            }
        });
    }

    /**
     * Release only sends when a dialog was created by a prior press.
     */
    private void sendVoiceMsg() {
        if (sendVoiceDialog != null && voiceListener != null) {
            sendVoiceDialog.sendVoice();
        }
    }

    private void changeAudioDialogCancel(boolean isCancel) {
        if (sendVoiceDialog != null && voiceListener != null) {
            sendVoiceDialog.cancelVoice();
        }
    }

    private void hideAudioDialog() {
        if (sendVoiceDialog != null) {
            sendVoiceDialog.dismiss();
            sendVoiceDialog = null;
        }
    }

    /**
     * The dialog is built lazily on the first press after the previous one was discarded.
     */
    private void showAudioDialog() {
        if (sendVoiceDialog == null) {
            showRecordVoice();
        }
        sendVoiceDialog.show();
    }

    private void showRecordVoice() {
        lg.d("Voice", "tv_voice showRecordVoice");
        sendVoiceDialog = new SendVoiceDialog(getActivity(), voiceListener);
    }

    public void setListener(IKeyboardListener listener) {
        mListener = listener;
    }

    /**
     * When typing is followed by another tap on the field (both modes 7) the undo step is skipped
     * and only the keyboard step repeats. After the new mode is stored, the chat list height is
     * refreshed every time.
     */
    public void doChange() {
        if (7 != mLastType || 7 != mType) {
            changeLastStatus();
        }
        changeNowStatus();
        mLastType = mType;
        ((ChatActivity) getActivity()).refreshRvHeight(true, 400);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_smile:
                // From the initial mode the first click gives 3 (grid shown, keyboard closed); a
                // second click gives 4, which hides the grid and opens the keyboard.
                isShowSmile = !isShowSmile;
                mType = isShowSmile ? 3 : 4;
                doChange();
                break;
            case R.id.iv_voice:
                if (mListener != null) {
                    // The voice toggle only changes after the listener grants the permission; on
                    // error nothing changes.
                    mListener.requestAutoPermission(new IHttpListener() {
                        @Override
                        public void onSuccess(String msg) {
                            isShowVideo = !isShowVideo;
                            mType = isShowVideo ? 1 : 2;
                            doChange();
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }
                break;
            case R.id.iv_add:

                // While typing, the add button always opens the panel instead of flipping the
                // previous toggle.
                if (7 == mLastType) {
                    isShowAd = true;
                } else {
                    isShowAd = !isShowAd;
                }
                mType = isShowAd ? 5 : 6;
                doChange();
                break;
            case R.id.tv_send:
                // Empty input after trimming shows a toast and sends nothing.
                getNewEtText();
                if (TextUtils.isEmpty(mEtStr)) {
                    showToast(getActivity(), "请输入发送内容");
                    return;
                }
                String eString = mEtStr;
                // Text longer than 200 characters is cut to its first 200, so a 250-character
                // message sends characters 0 to 199.
                if (mEtStr.length() > 200) {
                    eString = mEtStr.substring(0, 200);
                }
                mListener.sendIContentMsg(eString);
                clearEt();
                break;
            case R.id.et:
                // Tapping the text field enters typing mode.
                mType = 7;
                doChange();
                break;
            case R.id.ll_add_pic:
                if (mListener != null) {
                    mListener.chooseIPic();
                }
                break;
            case R.id.ll_add_article:
                if (mListener != null) {
                    mListener.chooseIArticle();
                }
                break;
            case R.id.ll_add_card:
                if (mListener != null) {
                    mListener.chooseICard();
                }
                break;
        }
    }

    private void getNewEtText() {
        mEtStr = et.getText().toString().trim();
    }

    private void changeView(boolean isShowKeyboard, boolean isshowad, boolean isshowSmile) {
        tvVoice.setVisibility(View.GONE);
        et.setVisibility(View.VISIBLE);
        ivVoice.setImageResource(R.mipmap.ic_cheat_voice);
        if (isShowKeyboard) {
            ivSmile.setImageResource(R.mipmap.ic_cheat_emo);
            isShowSmile = false;
            isShowAd = false;
            KeyboardUtil.openKeyboard(et, getContext());
            ((ChatActivity) getActivity()).refreshRvHeight(true, 400);
            rl.setVisibility(View.GONE);
            et.requestFocus();
        } else {
            KeyboardUtil.closeKeyboard(et, getActivity());
            ((ChatActivity) getActivity()).refreshRvHeight(false, 0);
            rl.setVisibility(View.VISIBLE);
            if (isshowad) {// 打开+
                llContent.setVisibility(View.VISIBLE);
                isShowSmile = false;
                rvSmile.setVisibility(View.GONE);
            } else {
                llContent.setVisibility(View.GONE);
            }
            if (isshowSmile) {//表情
                et.requestFocus();
                llContent.setVisibility(View.GONE);
                isShowAd = false;
                rvSmile.setVisibility(View.VISIBLE);
                ivSmile.setImageResource(R.mipmap.ic_cheat_keyboard);
            } else {//关闭表情
                et.requestFocus();
                rvSmile.setVisibility(View.GONE);
                ivSmile.setImageResource(R.mipmap.ic_cheat_emo);
                if (!isshowad) {
                    KeyboardUtil.openKeyboard(et, getContext());
                    ((ChatActivity) getActivity()).refreshRvHeight(true, 400);
                    rl.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the view resets the mode to 0 and closes the soft keyboard through doChange.
        closeKeyboard();
    }
}
