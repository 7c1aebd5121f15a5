/*
 * Shows one chat conversation as a RecyclerView of ChatDetailItem rows. A class_type of "1002"
 * marks a group chat. The fragment pages older history from the server, appends live socket
 * messages and the user's own sends, and offers long-press actions (forward, copy, pin to group),
 * voice playback, image browsing and a pinned-message and announcement bar. Data path: onCreate
 * parses the request JSON from the arguments, onResume resets the cursor and calls refreshData,
 * and the history response goes through dealHistoryData. dealHistoryData turns DTOs into items,
 * merges them into mHistoryList and diffs that into oldItems, the list the adapter shows. Screens
 * that must not trigger a reload on return set the shared "CHAT_DETAIL_ON_RESUME_FALSE" flag
 * first. Several paths cast getActivity() to ChatActivity, so the fragment must be hosted there.
 */
package com.zennetia.s22.module.chatdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.ArticleDetailTransferBean;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.entity.GroupBean;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.ChatDetailResp;
import com.zennetia.s22.http.bean.entity.TopGroupMsgReq;
import com.zennetia.s22.http.bean.entity.item.ArticleClipboardItem;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.http.bean.net.ChatDetailHttp;
import com.zennetia.s22.http.bean.net.GroupHttp;
import com.zennetia.s22.listener.IChatDetailShowCardListener;
import com.zennetia.s22.listener.IChatDetailShowImgListener;
import com.zennetia.s22.listener.IChatDetailShowMetaListener;
import com.zennetia.s22.listener.IChatDetailShowStatusVoiceListener;
import com.zennetia.s22.listener.IChatDetailShowVoiceListener;
import com.zennetia.s22.listener.IChatGroupSignListener;
import com.zennetia.s22.listener.IChooseArticleMetaListener;
import com.zennetia.s22.listener.IChooseGroupTopListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.articledetail.HeadlineArticleDetailActivity;
import com.zennetia.s22.module.articledetail.dialog.ShareArticleMetaDialogFragment;
import com.zennetia.s22.module.articledetail.dialog.TopGroupMessageDialog;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.chatdetail.base.ChatDetailRefreshLayoutFragment;
import com.zennetia.s22.module.chatdetail.binder.CDCenterTvViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDEmptyTvViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDLeftArticleViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDLeftCardViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDLeftIvViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDLeftMetaViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDLeftTvViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDLeftVoiceViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDRightArticleViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDRightCardViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDRightIvViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDRightMetaViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDRightTvViewBinder;
import com.zennetia.s22.module.chatdetail.binder.CDRightVoiceViewBinder;
import com.zennetia.s22.module.chatdetail.voice.MediaPlayerHelper;
import com.zennetia.s22.module.customerjumpurl.LinkClickListener;
import com.zennetia.s22.module.customerjumpurl.LinkMovementMethodEx;
import com.zennetia.s22.module.group.GroupAnnounceSignActivity;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.setting.SettingInviteActivity;
import com.zennetia.s22.util.DiffCallback;
import com.zennetia.s22.util.base.DateYMUtil;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.MobileValidUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.longpop.ChatPromptViewManager;
import com.zennetia.s22.widget.longpop.Location;
import com.zennetia.s22.widget.longpop.PromptViewHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Describe: Chat Detail
 */
public class ChatDetailFragment extends ChatDetailRefreshLayoutFragment {

    /**
     * Backed by oldItems; the class linker in initAdapter picks each row's binder from the item's
     * position and typ.
     */
    private MultiTypeAdapter adapter;
    /**
     * The adapter's own list. Each update builds a fresh Items from mHistoryList, diffs it against
     * this list, then copies it in, so after every update the two match.
     */
    protected Items oldItems = new Items();
    /**
     * Parsed in onCreate. Its lastid is the paging cursor ("0" means the newest page), its toid is
     * matched against incoming socket messages, and a class_type of "1002" marks a group.
     */
    private ChatDetailListReq mChatDetailReq;//请求API后参数
    /**
     * Messages in display order, oldest first: older pages are inserted at index 0, and live and
     * sent messages are appended.
     */
    private List<ChatDetailItem> mHistoryList = new ArrayList<>();
    /**
     * Scratch list for one dealHistoryData call, cleared at its start, so its contents never
     * outlive that call.
     */
    private List<ChatDetailItem> mHistoryTempList = new ArrayList<>();
    /**
     * Own messages waiting for a send result; reSendOwnMsg finds them by sendId and removes them.
     */
    private List<ChatDetailItem> mSendList = new ArrayList<>();
    private ChatDetailItem mSendOwnMsg;
    /**
     * URL of the clip now playing, or null; tapping the same URL again stops playback instead of
     * restarting it.
     */
    private String mLastPlayUrl;
    /**
     * Callback of the row whose clip is playing; it is told onStop when playback ends or another
     * clip takes over.
     */
    private IChatDetailShowStatusVoiceListener mLastVoiceStatusListener;
    /**
     * Whether the pinned bar llTop counts as shown; showTopView only touches the view when the
     * requested state differs from this.
     */
    private boolean mShowTop;
    /**
     * JSON of the pinned ArticleClipboardItem from the group info; while it is empty, showTopView
     * keeps llTop hidden.
     */
    private String topMessage;
    private PopupWindow popupWindow;
    /**
     * Set in initEvent from class_type and passed to the long-press menu builder, so group chats
     * can offer the pin action.
     */
    private boolean isGroup;

    @BindView(R.id.tv_article_des)
    TextView tvArticleDes;
    @BindView(R.id.tv_article_title)
    TextView tvArticleTitle;
    @BindView(R.id.tv_card_title)
    TextView tvCardTitle;
    @BindView(R.id.iv_article)
    ImageView ivArticle;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    /**
     * Toggles the pinned text between two clamped lines and its full length; only shown when the
     * text needs more than two lines.
     */
    @BindView(R.id.tv_expand)
    public TextView tvExpand;
    @BindView(R.id.tv_top_content)
    public TextView tvTopContent;
    @BindView(R.id.ll_top_article)
    public LinearLayout llTopArticle;
    @BindView(R.id.ll_top_card)
    public LinearLayout llTopCard;
    @BindView(R.id.ll_announcement)
    public LinearLayout llAnnouncement;
    @BindView(R.id.ll_top_tv)
    public LinearLayout llTopTv;
    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    /**
     * Container for both the pinned message and the announcement; hidden when the group info has
     * neither.
     */
    @BindView(R.id.rl_top)
    public LinearLayout rlTop;
    /**
     * Scrolls the group announcement; tapping it opens the announcement page.
     */
    @BindView(R.id.marqueeView)
    public MarqueeView marqueeView;
    /**
     * Hides only the pinned message; a later downward scroll can show it again through
     * showTopView.
     */
    @BindView(R.id.iv_close)
    ImageView ivTopClose;


    /**
     * Vertical manager, also used to look up laid-out rows and to switch on stackFromEnd after a
     * delayed check.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Time in milliseconds of the message the next time-header decision is compared against; it is
     * shared by the send and history paths.
     */
    private long lastTime;
    /**
     * True while the pinned text is expanded; drawTopTvView resets it to collapsed.
     */
    private boolean showTvDetail;
    /**
     * Receives onSign when the group sign button is tapped; it may stay null.
     */
    private IChatGroupSignListener mListener;
    /**
     * The string is stored under "textStr", and onCreate parses it as JSON into ChatDetailListReq,
     * so callers must pass that JSON form.
     */
    public static ChatDetailFragment newInstance(String textStr) {
        ChatDetailFragment fragment = new ChatDetailFragment();
        //fragment参数传递
        Bundle bundle = new Bundle();
        bundle.putString("textStr", textStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after onCreate, so mChatDetailReq is already parsed here; the adapter is built first so
     * recycleView has it before the listeners attach.
     */
    @Override
    protected void initEvent() {
        initAdapter();
        initListener();
        // "1002" marks a group chat, the only case that shows the sign button.
        if ("1002".equals(mChatDetailReq.getClass_type())){
            isGroup = true;
            ivGroupSign.setVisibility(View.VISIBLE);
        } else {
            isGroup = false;
            ivGroupSign.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        // Returning false lets the RecyclerView still handle the touch; lifting the finger
        // anywhere over the list closes the keyboard.
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        ((ChatActivity)getActivity()).closeKeyboard();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Forwards the tap only when a listener was registered through setListener.
        ivGroupSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onSign();
                }
            }
        });
    }

    @Override
    protected boolean isLoadDataDown() {
        return false;
    }

    public void setListener(IChatGroupSignListener listener){
        mListener = listener;
    }

    /**
     * Unless the flag is set, the chat restarts from the newest page. The cursor goes back to "0",
     * the end marker clears, and the history empties. The empty diff removes every row, then the
     * loading view shows and refreshData fetches again. When the flag is set, it was raised just
     * before opening an image viewer, H5 page, brand or article screen, so it is cleared and the
     * current list is kept. doSendTopGroupHttp also calls this method directly to force a reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onCreate clears the flag, so the first resume after creation always loads.
        if (!SPUtils.getBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE")){
            mChatDetailReq.setLastid("0");
            mEndLastId = false;
            mHistoryList.clear();
            Items items = new Items(mHistoryList);
            // Diffing against an empty list makes the adapter remove all old rows before the
            // reload fills them again.
            DiffCallback.create(oldItems, items, adapter);
            oldItems.clear();
            oldItems.addAll(items);
            showFirstLoadingView();
            refreshData();
        } else {
            SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", false);
        }
    }

    /**
     * The loading view stays visible until the inherited load-finished handling hides it; it is
     * shown again on every full reload.
     */
    private void showFirstLoadingView() {
        llLoading.setVisibility(View.VISIBLE);
        ivLoading.setImageResource(R.drawable.common_loading_small);
        // The cast holds only because common_loading_small is a frame animation drawable; a plain
        // image here would throw.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        animationDrawable.start();
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("加载中");
    }

    @Override
    protected int getContentResId() {
        // The layout holds the pinned bar and announcement above the message list.
        return R.layout.layout_chat_top;
    }


    @Override
    protected boolean isEnableRefresh() {
        return true;
    }

    /**
     * getArguments() is only filled when the fragment is built by newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChatDetailReq = JSONObject.parseObject(getArguments().getString("textStr"),ChatDetailListReq.class);
        // Clearing the flag guarantees that the first onResume performs a full load.
        SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", false);
    }

    /**
     * Sets up the list, registers one binder per row kind for ChatDetailItem, and uses a class
     * linker to choose among them per item. The scroll listener can reveal the pinned bar.
     */
    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), RecyclerView.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        //创建适配器
        adapter = new MultiTypeAdapter(oldItems);
        //批量注册
        adapter.register(ChatDetailItem.class).to(

                new CDCenterTvViewBinder(),
                new CDLeftTvViewBinder(new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        // Every binder except the center and empty ones routes long presses here,
                        // with the side and message type it was built for.
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDLeftIvViewBinder(new IChatDetailShowImgListener() {
                    @Override
                    public void onShow(String uri) {
                        // Image taps from either side open the viewer over all images in the chat.
                        doShowPic(uri);
                    }
                }, new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDLeftArticleViewBinder(new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDLeftCardViewBinder(new IChatDetailShowCardListener() {
                    @Override
                    public void onShow(String cardVid) {
                        // Card taps open the brand page for that card's vid.
                        doShowCard(cardVid);
                    }
                }, new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDLeftMetaViewBinder(new IChatDetailShowMetaListener() {
                    @Override
                    public void onShow(H5Bean h5Bean) {
                        // Link-preview taps open the H5 page built from the row's data.
                        doShowArticleMeta(h5Bean);
                    }
                }, new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDLeftVoiceViewBinder(new IChatDetailShowVoiceListener() {
                    @Override
                    public void onPlay(String voice, IChatDetailShowStatusVoiceListener listener) {
                        // Voice taps on either side share one player, so starting one clip stops
                        // another.
                        doPlayVoice(voice, listener);
                    }
                }, new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),

                new CDRightTvViewBinder(new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDRightIvViewBinder(new IChatDetailShowImgListener() {
                    @Override
                    public void onShow(String uri) {
                        doShowPic(uri);
                    }
                }, new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDRightArticleViewBinder(new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDRightCardViewBinder(new IChatDetailShowCardListener() {
                    @Override
                    public void onShow(String cardVid) {
                        doShowCard(cardVid);
                    }
                }, new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDRightMetaViewBinder(new IChatDetailShowMetaListener() {
                    @Override
                    public void onShow(H5Bean h5Bean) {
                        doShowArticleMeta(h5Bean);
                    }
                }, new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDRightVoiceViewBinder(new IChatDetailShowVoiceListener() {
                    @Override
                    public void onPlay(String voice, IChatDetailShowStatusVoiceListener listener) {
                        doPlayVoice(voice, listener);
                    }
                }, new IMultiOnLongItemListener() {
                    @Override
                    public void setOnLongItem(View itemView, ChatDetailItem mItem, int side, int msgType) {
                        onMultiLongClick(itemView, mItem, side, msgType);
                    }
                }),
                new CDEmptyTvViewBinder()).withClassLinker((index, item) -> {
            // Position 1 (others' messages) picks a left binder and 3 (own) a right one. Within a
            // side, typ 100 and 110 are text, 105 a link preview, 104 an image, 103 articles and
            // 101 voice. Example: position 3 with typ 104 gives CDRightIvViewBinder.
            if (1 == item.getPosition()) {    //left
                if (100 == item.getTyp() || 110 == item.getTyp()) {
                    return CDLeftTvViewBinder.class;
                } else if (105 == item.getTyp()) {
                    return CDLeftMetaViewBinder.class;
                } else if (104 == item.getTyp()) {
                    return CDLeftIvViewBinder.class;
                } else if (103 == item.getTyp()) {
                    return CDLeftArticleViewBinder.class;
                } else if (101 == item.getTyp()) {
                    return CDLeftVoiceViewBinder.class;
                } else {
                    // Any typ not listed above, including 102, falls through to the card binder.
                    return CDLeftCardViewBinder.class;
                }
            } else if (3 == item.getPosition()) {    //right
                if (100 == item.getTyp() || 110 == item.getTyp()) {
                    return CDRightTvViewBinder.class;
                } else if (105 == item.getTyp()) {
                    return CDRightMetaViewBinder.class;
                } else if (104 == item.getTyp()) {
                    return CDRightIvViewBinder.class;
                } else if (103 == item.getTyp()) {
                    return CDRightArticleViewBinder.class;
                } else if (101 == item.getTyp()) {
                    return CDRightVoiceViewBinder.class;
                } else {
                    return CDRightCardViewBinder.class;
                }
            } else if (2 == item.getPosition()) {   //center
                // Position 2 is set for typ 110 in dealHistoryData, so those rows show as centered
                // text whatever their typ.
                return CDCenterTvViewBinder.class;
            }
            // Items with any other position value render with the empty binder.
            return CDEmptyTvViewBinder.class;

        });
        recycleView.setAdapter(adapter);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setBackgroundColor(getResources().getColor(R.color.c_F4F4F4));
        // Any scroll with dy of zero or more asks to show the pinned bar. A negative dy never
        // hides it, and RecyclerView also reports dy 0 after layout changes of the visible range.
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);}
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy >= 0) {      //手指上滑
                    showTopView(true);

                }
            }
        });
    }

    /**
     * Walks rows 0, 1 and 2 in order and uses the first one taller than 70 pixels as the reference
     * for showing or hiding the pinned bar. It only logs when row 0 is not laid out.
     */
    private void loadTopRecycleView() { //动态计算
        if (mLinearLayoutManager.findViewByPosition(0) != null) {
            if (mLinearLayoutManager.findViewByPosition(0).getHeight() > 70) {
                showTopViewPosition(0);
            } else if (mLinearLayoutManager.findViewByPosition(1).getHeight() > 70) {
                showTopViewPosition(1);
            } else if (mLinearLayoutManager.findViewByPosition(2).getHeight() > 70) {
                showTopViewPosition(2);
            }
        } else {
            lg.d("addSpaceUrl"," view ==null");
        }
    }

    /**
     * Example: position 1 with first visible item 0 hides the bar; once item 2 is first visible,
     * the bar shows again.
     */
    private void showTopViewPosition(int position) {
        if (mLinearLayoutManager.findFirstVisibleItemPosition() <= position) {
            showTopView(false);
        } else {
            showTopView(true);
        }
    }

    //长按
    private void onMultiLongClick(View itemView, ChatDetailItem mItem, int side, int msgType) {
        // The menu entries come from BaseConstants for this message type and chat kind. Clicks are
        // dispatched by each entry's id, not by its place in the menu: 1 forwards, 2 copies and 3
        // pins to a group.
        if (getActivity() != null) {
            List<StringItem> mTempList = BaseConstants.getChatLongClickList(msgType, isGroup);
            final PromptViewHelper helper = new PromptViewHelper(getActivity());
            ChatBindEnum.right.getValue();
            helper.setPromptViewManager(new ChatPromptViewManager(getActivity(), mTempList, Location.TOP_CENTER));
            helper.addPrompt(itemView);
            helper.setOnItemClickListener(new PromptViewHelper.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (mTempList.get(position).getId()) {
                        case 1:
                            doTransferDialog(mItem, msgType);
                            break;
                        case 3:
                            doGroupTopDialog(mItem, msgType);
                            break;
                        case 2:
                            // Only rows with text copy anything; for other types the item has no
                            // text, so nothing is copied and no toast shows.
                            if (!TextUtils.isEmpty(mItem.getTxt())){
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("Label", mItem.getTxt()));
                                showToast(getActivity(), "复制成功");
                            }
                            break;
                    }

                }
            });

        }
    }

    /**
     * Opens the group picker. For a chosen group id it builds an ArticleClipboardItem tagged with
     * msgType and sends its JSON as the group's top_message. That JSON is what dealTopMsgData
     * later parses. Types other than 100, 102, 103 and 105 carry only the type.
     */
    private void doGroupTopDialog(ChatDetailItem mItem, int msgType) {
        TopGroupMessageDialog topGroupMessageDialog = TopGroupMessageDialog.newInstance("2");
        topGroupMessageDialog.show(getParentFragmentManager(),"shareDialog");
        topGroupMessageDialog.setListener(new IChooseGroupTopListener() {
            @Override
            public void onConfirm(String groupId) {
                // An empty group id from the dialog sends nothing and gives no feedback.
                if (!TextUtils.isEmpty(groupId)){
                    TopGroupMsgReq req = new TopGroupMsgReq();
                    req.setGroup_id(groupId);
                    ArticleClipboardItem clipboardItem = new ArticleClipboardItem();
                    clipboardItem.setType(msgType);
                    if (100 == msgType) {
                        clipboardItem.setTitle(mItem.getTxt());
                    } else if (102 == msgType) {
                        // Card fields map as title = card name, desc = brand and cover = avatar,
                        // matching how dealTopMsgData builds the card caption.
                        clipboardItem.setTitle(mItem.getCard_name());
                        clipboardItem.setDesc(mItem.getCard_brand());
                        clipboardItem.setCover(mItem.getCard_avatar());
                        clipboardItem.setCard_vid(mItem.getCard_vid());
                    }
                    if (103 == msgType) {
                        List<ChatDetailItem.ArticleItem> articles = mItem.getList();
                        // Only the first article of a multi-article message is pinned. Its article
                        // id goes into card_vid, which the pinned bar's click reads back as the
                        // article nid.
                        if (articles.size()>0){
                            clipboardItem.setTitle(articles.get(0).getArticle_title());
                            clipboardItem.setDesc(articles.get(0).getArticle_desc());
                            clipboardItem.setCover(articles.get(0).getArticle_pic());
                            clipboardItem.setCard_vid(articles.get(0).getArticle_id());
                        }
                    }
                    if(105 == msgType) {
                        clipboardItem.setTitle(mItem.getTitle());
                        clipboardItem.setDesc(mItem.getDescription());
                        clipboardItem.setCover(mItem.getCover());
                        clipboardItem.setUrl(mItem.getUrl());
                    }
                    req.setTop_message(JSON.toJSONString(clipboardItem));
                    doSendTopGroupHttp(req, new IHttpListener() {
                        @Override
                        public void onSuccess(String msg) {
                            if (topGroupMessageDialog != null){
                                topGroupMessageDialog.sendStatus();
                            }
                            showToast(getActivity(),"发送成功");
                        }

                        @Override
                        public void onError(String error) {
                            if (topGroupMessageDialog != null){
                                topGroupMessageDialog.sendStatus();
                            }
                            showToast(getActivity(),"发送失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * On success, onResume runs before the caller's callback. Unless the resume flag is set, this
     * reloads the first page, and with pageNum 1 that makes dealTopMsgData redraw the new pinned
     * message.
     */
    private void doSendTopGroupHttp(TopGroupMsgReq req, IHttpListener listener) {
        GroupHttp.getInstance().doTopGroupMsg(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
               onResume();
               listener.onSuccess(msg);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Opens the forward picker. The first chosen target's request object becomes the message body,
     * filled with content by type, and then the toids of every target are joined into it. The
     * request goes out through ChatActivity, and the dialog is told sendStatus whatever the
     * result.
     */
    private void doTransferDialog(ChatDetailItem mItem, int msgType) {
        ShareArticleMetaDialogFragment dialogFragment = ShareArticleMetaDialogFragment.newInstance("2");
        dialogFragment.show(getParentFragmentManager(),"shareDialog");
        dialogFragment.setListener(new IChooseArticleMetaListener() {
            @Override
            public void onConfirm(List<ChatDetailListReq> list) {
                if (list != null && list.size()>0) {
                    ChatDetailListReq articleReq = list.get(0);
                    if (100 == msgType) {
                        articleReq.setContent(mItem.getTxt());
                    } else if (101 == msgType) {
                        // Voice is forwarded by its audio URL and duration; no audio is uploaded
                        // again.
                        articleReq.setContent(mItem.getAudioUrl());
                        articleReq.setDuration(mItem.getDuration());
                    } else if (102 == msgType) {
                        articleReq.setCard_avatar(mItem.getCard_avatar());
                        articleReq.setCard_brand(mItem.getCard_brand());
                        articleReq.setCard_id(mItem.getCard_id());
                        articleReq.setCard_name(mItem.getCard_name());
                        articleReq.setCard_vid(mItem.getCard_vid());
                    } else if (103 == msgType) {
                        List<ChatDetailItem.ArticleItem> articles = mItem.getList();
                        List<ChatDetailItem.ArticleItem> forwardedArticles = new ArrayList<>();
                        if (articles!=null && articles.size()>0) {
                            for (int i = 0; i<articles.size() ;i++) {
                                // Every forwarded article gets the stored "VID" value. The objects
                                // are the displayed row's own, so that row's articles carry the
                                // new vid afterwards.
                                String vid = SPUtils.get(BaseApps.getInstance(), "VID");
                                articles.get(i).setVid(vid);
                                forwardedArticles.add(articles.get(i));
                            }
                        }
                        // With no articles, an empty JSON array is sent.
                        articleReq.setArticle(JSON.toJSONString(forwardedArticles));
                    } else if(104 == msgType) {
                        articleReq.setFile(mItem.getImg());
                        articleReq.setImg_w(mItem.getWidth());
                        articleReq.setImg_h(mItem.getHeight());
                    } else if(105 == msgType) {
                        ArticleClipboardItem clipboardItem = new ArticleClipboardItem();
                        clipboardItem.setCover(mItem.getCover());
                        clipboardItem.setDescription(mItem.getDescription());
                        clipboardItem.setTitle(mItem.getTitle());
                        clipboardItem.setUrl(mItem.getUrl());
                        // A link preview travels as the JSON of a clipboard item inside content;
                        // here it uses description, not desc as in the pin path.
                        articleReq.setContent(JSON.toJSONString(clipboardItem));
                    }
                    StringBuilder stuId = new StringBuilder();
                    StringBuilder groupId = new StringBuilder();
                    List<String> vidList = new ArrayList<>();
                    for (int i=0;i<list.size();i++) {
                        // The group check reads the first entry's class_type for every target, so
                        // all targets are treated as the first one's kind.
                        if ("1002".equals(articleReq.getClass_type())){
                            groupId.append(list.get(i).getId());
                            groupId.append(",");
                        }
                        vidList.add(list.get(i).getToid());
                        stuId.append(list.get(i).getToid());
                        stuId.append(",");
                    }
                    // Trims the trailing comma; the non-empty list guard ensures at least one
                    // toid. Example: toids "7" and "9" build "7,9," and become "7,9".
                    articleReq.setToid(stuId.substring(0, stuId.toString().length()-1));
                    if ("1002".equals(articleReq.getClass_type())){
                        articleReq.setId(groupId.substring(0, groupId.toString().length()-1));
                    }
                    // The server receives the message type as a string, such as "105".
                    articleReq.setType(String.valueOf(msgType));
                    ((ChatActivity)getActivity()).doSendClipboardArticle(articleReq, new IHttpListener() {
                        @Override
                        public void onSuccess(String msg) {
                            if (dialogFragment != null){
                                dialogFragment.sendStatus();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (dialogFragment != null){
                                dialogFragment.sendStatus();
                            }
                        }
                    });
                }

            }
        });
    }

    private void doShowArticleMeta(H5Bean h5Bean) {
        // The flag makes the next onResume keep the current list instead of reloading when the
        // user returns from the H5 page.
        SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", true);
        JumpActivityUtil.startActivityNoFinishExtra(getActivity(), PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
    }

    @Override
    public void onDestroy() {
        // Releases the player before the base teardown; mp is not recreated afterwards.
        releaseVideo();
        super.onDestroy();
    }

    /**
     * One player is shared by every voice row; playVideo resets it before each new source.
     */
    private MediaPlayer mp = new MediaPlayer();
    /**
     * Works as a toggle. Tapping the playing URL notifies its row and stops the player. Any other
     * URL first stops the previous row's indicator, then starts the new clip and records it.
     * Example: tap A plays A, tap B sends onStop(A) and plays B, and tapping B again stops it.
     */
    private void doPlayVoice(String voice, IChatDetailShowStatusVoiceListener listener) {
        if (!TextUtils.isEmpty(mLastPlayUrl) && mLastPlayUrl.equals(voice)) {
            if (mLastVoiceStatusListener != null) {
                mLastVoiceStatusListener.onStop(voice);
            }
            mLastPlayUrl = null;
            try {
                stopVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (mLastVoiceStatusListener != null) {
                // On the first play mLastPlayUrl is still null, so the old listener, if any, is
                // told onStop with null.
                mLastVoiceStatusListener.onStop(mLastPlayUrl);
            }
            try {
                if (mp != null) {
                    playVideo(voice);
                }

                // These run only if playVideo did not throw, so a failed start leaves no row
                // recorded as playing.
                mLastVoiceStatusListener = listener;
                mLastPlayUrl = voice;
                // A new completion listener replaces the old one on each play, so it always refers
                // to the latest clip and row.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Plays the stop cue, then clears the state so the next tap on any clip
                        // starts fresh playback.
                        MediaPlayerHelper.getInstance(BaseApps.getInstance()).play(R.raw.audio_voice_stoped);
                        mLastVoiceStatusListener.onStop(voice);
                        mLastVoiceStatusListener = null;
                        mLastPlayUrl = null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Throws on a null path. Errors from reset, setDataSource or prepareAsync are logged and
     * rethrown, so doPlayVoice's catch skips recording the clip.
     */
    public void playVideo(String filePath) throws Exception {
        if (filePath == null) {
            throw new Exception("filePath不能为null!");
        }
        try {

            // reset() returns the shared player to its idle state so a new data source can be set
            // while another clip is playing or has just finished. prepareAsync() buffers in the
            // background, and playback starts once the source is ready.
            mp.reset();
            mp.setDataSource(filePath);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w("ChatDetailFragment", "play(String)时出错了！", e);
            throw e;
        }
    }

    /**
     * Failures, such as stopping a player that is not prepared, are logged and rethrown to
     * doPlayVoice, which only prints them.
     */
    public void stopVideo() throws Exception {
        try {

            mp.stop();
        } catch (Exception e) {
            Log.w("ChatDetailFragment", "stop()时出错了！", e);
            throw e;
        }

    }

    /**
     * Errors are logged and swallowed, so teardown in onDestroy always continues.
     */
    public void releaseVideo() {
        try {
            mp.release();
        } catch (Exception e) {
            Log.w("ChatDetailFragment", "release()时出错了！", e);
        }
    }

    private void doShowCard(String cardVid) {
        ((ChatActivity)getActivity()).closeKeyboard();
        JumpActivityUtil.startActivityForResult(getActivity(), BrandActivity.class, "otherVid", cardVid, 1001);
    }

    //图片浏览
    private void doShowPic(String uri) {
        // Raises the flag so returning from the viewer keeps the list. It then gathers every typ
        // 104 image URL in display order and finds the tapped one's place. Example: rows [text,
        // image a, image b] with uri b give [a, b] and index 1.
        SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", true);
        List<?> items = adapter.getItems();
        List<String> stringArrayList = new ArrayList<String>();
        int index = 0;
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ChatDetailItem itemDetail = (ChatDetailItem)items.get(i);
                if (104 == itemDetail.getTyp()){
                    stringArrayList.add(itemDetail.getImg());
                    // With duplicate URLs the last match wins; with no match the index stays 0.
                    if (uri.equals(itemDetail.getImg())){
                        index = stringArrayList.size()-1;
                    }
                }
            }
        }
        if (stringArrayList.size()>0) {
            ((ChatActivity)getActivity()).closeKeyboard();
            ((ChatActivity)getActivity()).showPic(stringArrayList,index);
        }
    }

    /**
     * Set once the server returns the same lastid it was sent, meaning there are no older
     * messages; further refreshes then finish at once.
     */
    private boolean mEndLastId = false;
    /**
     * Set to 3 when the pinned text is wider than two lines and to 1 otherwise; only the test line
     * > 2 reads it.
     */
    private int line = 0;
    @Override
    protected void refreshData() {   //dealHistoryData()结束后移除loading
        // Fetches the page before the current lastid and stores the returned lastid as the next
        // cursor.
        if (!mEndLastId) {
            ChatDetailHttp.getInstance().doHistoryList(getActivity(), mChatDetailReq, new IHttpListener() {
                @Override
                public void onSuccess(String response) {
                    ChatDetailResp chatDetailResp = JSONObject.parseObject(response, ChatDetailResp.class);
                    // Example: sending lastid "120" and getting 120 back marks the end, with no
                    // new rows.
                    if (mChatDetailReq.getLastid().equals(String.valueOf(chatDetailResp.getLastid()))) {
                        mEndLastId = true;
                        loadUpDataSuccess(0);
                    } else {
                        mEndLastId = false;
                        // The title shows the group name and member count, only on the first page
                        // of a group chat.
                        if ("0".equals(mChatDetailReq.getLastid()) && ("1002").equals(mChatDetailReq.getClass_type()) && chatDetailResp.getInfo() != null) {
                            ((ChatActivity)(getActivity())).showTitle(chatDetailResp.getInfo().getName()+"("+chatDetailResp.getInfo().getCurrent_peoples()+")");
                        }

                        // Only the first page scrolls to the bottom; older pages are inserted
                        // above without moving the view.
                        dealHistoryData(chatDetailResp.getList(), true,"0".equals(mChatDetailReq.getLastid()));
                        // A recommended article is fetched only for the first page of a group
                        // whose group_bid is not "0".
                        if ("0".equals(mChatDetailReq.getLastid()) && !"0".equals(mChatDetailReq.getGroup_bid()) && ("1002").equals(mChatDetailReq.getClass_type())) {
                            doRecommend();
                        }
                        if (chatDetailResp.getInfo()!= null) {      //没有后台返回api 时候隐藏
                            // pageNum is inherited state; on page 1 the pinned bar is rebuilt from
                            // the info, and later pages only ask to show it.
                            if (1 == pageNum) {
                                dealTopMsgData(chatDetailResp.getInfo());
                            } else {
                                showTopView(true);
                            }
                        } else {
                            rlTop.setVisibility(View.GONE);
                            mShowTop = false;
                        }
                        // Must stay after the checks above, which rely on the cursor still being
                        // "0" for the first page.
                        mChatDetailReq.setLastid(String.valueOf(chatDetailResp.getLastid()));
                    }
                }
                @Override
                public void onError(String errorMsg) {
                    showToast(getActivity(), errorMsg);
                    // The cursor and list stay as they were, so the next refresh retries the same
                    // page.
                    loadDataFail();
                }
            });
        } else {
            loadUpDataSuccess(0);
        }
    }

    /**
     * Called after measuring: when the text spans more than two lines it is clamped to two with an
     * ellipsis and an expand button. Otherwise it shows in full and the button hides. Link clicks
     * are enabled only while the full text is visible.
     */
    private void drawTopTvView() {
        showTvDetail = false;
        if (line > 2) {
            tvTopContent.setEllipsize(TextUtils.TruncateAt.END);
            tvTopContent.setMaxLines(2);
            showExpandView(2);
            tvExpand.setVisibility(View.VISIBLE);
            showTvMoveListener(false);
        } else {
            tvTopContent.setMaxLines(Integer.MAX_VALUE);
            tvTopContent.setEllipsize(null);
            showExpandView(1);
            tvExpand.setVisibility(View.GONE);
            showTvMoveListener(true);
        }
    }

    /**
     * Estimates line count by comparing the text's single-line width with twice the view's content
     * width, ignoring wrap points and newlines. Example: a 500 px content area and text measuring
     * 1100 px give true.
     */
    private boolean isOver2Height(TextView v) {
        return ((float) v.getPaint().measureText(v.getText().toString())) > (float) (v.getWidth() - v.getPaddingRight() - v.getPaddingLeft()) * 2;
    }

    /**
     * Rebuilds the pinned bar from the group info. The whole bar hides when both the pinned
     * message and the announcement are empty. Otherwise the pinned JSON chooses a text, card or
     * article layout and the announcement fills the marquee, and mShowTop is finally synced to
     * llTop's visibility.
     */
    private void dealTopMsgData(ChatDetailResp.GroupInfo info) {
        topMessage = info.getTop_message();
        String annoucement = info.getAnnoucement();
        if (TextUtils.isEmpty(topMessage) && TextUtils.isEmpty(annoucement)) {
            rlTop.setVisibility(View.GONE);
        } else {
            rlTop.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topMessage)){
                llTop.setVisibility(View.VISIBLE);
                // Parses the JSON written by doGroupTopDialog, whose type field is the original
                // message type.
                ArticleClipboardItem pinnedItem = JSONObject.parseObject(topMessage, ArticleClipboardItem.class);
                // All three layouts are hidden first so only the one matching the type shows;
                // types 101 and 104 show none of them.
                llTopTv.setVisibility(View.GONE);
                llTopArticle.setVisibility(View.GONE);
                llTopCard.setVisibility(View.GONE);
                if (100 == pinnedItem.getType()) {
                    llTopTv.setVisibility(View.VISIBLE);
                    String content = MobileValidUtil.addSpaceUrl(pinnedItem.getTitle());
                    tvTopContent.setText(content);
                    // Measurement is posted because the view's width is only known after layout;
                    // measured earlier, any non-empty text would count as over two lines.
                    tvTopContent.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean overTwoLines = isOver2Height(tvTopContent);
                            line = overTwoLines ? 3 : 1;
                            drawTopTvView();

                        }
                    });
                    tvExpand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle works only for long text, and the content is set again on
                            // each switch between the two states.
                            if (line > 2) {
                                tvTopContent.setText(content);
                                showTvDetail = !showTvDetail;
                                if (showTvDetail) {
                                    tvTopContent.setMaxLines(Integer.MAX_VALUE);
                                    tvTopContent.setEllipsize(null);
                                    showExpandView(3);
                                    showTvMoveListener(true);
                                } else {
                                    showExpandView(2);
                                    tvTopContent.setEllipsize(TextUtils.TruncateAt.END);
                                    tvTopContent.setMaxLines(2);
                                    showTvMoveListener(false);
                                }
                            }
                        }
                    });
                } else if (102 == pinnedItem.getType()) {
                    llTopCard.setVisibility(View.VISIBLE);
                    // The card caption concatenates the pinned title and desc around fixed
                    // wording.
                    tvCardTitle.setText(pinnedItem.getTitle()+"的"+pinnedItem.getDesc()+"的微名片请惠存");
                    if (!TextUtils.isEmpty(pinnedItem.getCover())) {
                        GlideUtils mGlideUtils = new GlideUtils();
                        mGlideUtils.displayRoundImage(pinnedItem.getCover(), ivCard,5);
                    }
                } else if (103 == pinnedItem.getType()) {
                        // Pinned articles and link previews share the article layout.
                        llTopArticle.setVisibility(View.VISIBLE);
                        tvArticleTitle.setText(pinnedItem.getTitle());
                        tvArticleDes.setText(pinnedItem.getDesc());
                        if (!TextUtils.isEmpty(pinnedItem.getCover())) {
                            GlideUtils mGlideUtils = new GlideUtils();
                            mGlideUtils.displayRoundImage(pinnedItem.getCover(), ivArticle,5);
                        }
                } else if(105 == pinnedItem.getType()) {
                    llTopArticle.setVisibility(View.VISIBLE);
                    tvArticleTitle.setText(pinnedItem.getTitle());
                    tvArticleDes.setText(pinnedItem.getDesc());
                    if (!TextUtils.isEmpty(pinnedItem.getCover())) {
                        GlideUtils mGlideUtils = new GlideUtils();
                        mGlideUtils.displayRoundImage(pinnedItem.getCover(), ivArticle,5);
                    }
                }
                // Taps open the card, article or H5 page by type, and each sets the resume flag
                // first so returning keeps the list. Articles pass their id from card_vid as the
                // nid through stored preferences.
                llTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (102 == pinnedItem.getType()) {
                            SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", true);
                            JumpActivityUtil.startActivityForResult(getActivity(), BrandActivity.class, "otherVid", pinnedItem.getCard_vid(), 1001);
                        } else if (103 == pinnedItem.getType()) {
                            SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", true);
                            ArticleDetailTransferBean req = new ArticleDetailTransferBean();
                            req.setNid(String.valueOf(pinnedItem.getCard_vid()));
                            req.setVid(SPUtils.get(BaseApps.getInstance(),"VID"));
                            SPUtils.putBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL", true);
                            SPUtils.put(BaseApps.getInstance(), "ARTICLE_DETAIL_MSG", JSON.toJSONString(req));
                            startActivity(new Intent(getActivity(), HeadlineArticleDetailActivity.class));
                        } else if(105 == pinnedItem.getType()) {
                            SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", true);
                            H5Bean h5Bean = new H5Bean(pinnedItem.getUrl(), pinnedItem.getTitle());
                            h5Bean.setDes(pinnedItem.getDesc());
                            h5Bean.setImg(pinnedItem.getCover());
                            JumpActivityUtil.startActivityNoFinishExtra(getActivity(), PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
                        }
                    }
                });
            } else {
                llTop.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(annoucement)) {
                llAnnouncement.setVisibility(View.GONE);
            } else {
                llAnnouncement.setVisibility(View.VISIBLE);
                marqueeView.setContent(annoucement);
                // The announcement page gets this chat's id with type 1; this path leaves the
                // resume flag unset.
                marqueeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupBean mGroupBean=new GroupBean();
                        mGroupBean.setId(mChatDetailReq.getId());
                        mGroupBean.setType(1);
                        JumpActivityUtil.startActivityNoFinishExtra(getActivity(), GroupAnnounceSignActivity.class,"groupDetail", JSON.toJSONString(mGroupBean));
                    }
                });
            }
        }
        // Closing sets mShowTop false, so the next showTopView(true) from a scroll shows the
        // pinned message again.
        ivTopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTop.setVisibility(View.GONE);
                mShowTop = false;
            }
        });
        // Keeps mShowTop in step with what the code just drew, so showTopView's change check stays
        // correct.
        if (View.GONE == llTop.getVisibility()){
            mShowTop = false;
        } else {
            mShowTop = true;
        }
    }

    /**
     * With true, link clicks in the pinned text are handled here. Invite-style URLs open the
     * invite settings, any other URL opens an H5 page, and returning true marks the click
     * consumed. With false, link handling is removed.
     */
    private void showTvMoveListener(boolean aBoolean) {
        if (aBoolean) {
            tvTopContent.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
                @Override
                public boolean onLinkClick(final String mURL) {
                    SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", true);
                    if (MobileValidUtil.isSuitableInviteNew(mURL)){
                        JumpActivityUtil.startActivityNoFinish(getActivity(), SettingInviteActivity.class);
                    } else {
                        H5Bean h5Bean = new H5Bean(mURL, "链接");
                        JumpActivityUtil.startActivityNoFinishExtra(getActivity(), PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
                    }
                    return true;
                }
            }));
        } else {
            tvTopContent.setMovementMethod(null);
        }
    }

    /**
     * 1 hides the button, 2 shows expand and 3 shows collapse with the matching icon; any other
     * value changes nothing.
     */
    private void showExpandView(int type) {
        if (1 == type) {    //1,则不显示
            tvExpand.setVisibility(View.GONE);
        } else if(2 == type) {  //2，则显示展开
            tvExpand.setVisibility(View.VISIBLE);
            tvExpand.setText("展开");
            tvExpand.setCompoundDrawablesWithIntrinsicBounds(BaseApps.getInstance().getDrawable(R.mipmap.ic_chat_detail_tv_open), null, null, null);
        } else if(3 == type) { //3,则显示收起
            tvExpand.setVisibility(View.VISIBLE);
            tvExpand.setText("收起");
            tvExpand.setCompoundDrawablesWithIntrinsicBounds(BaseApps.getInstance().getDrawable(R.mipmap.ic_chat_detail_tv_close), null, null, null);
        }

    }

    @Override
    public void onSingleClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Acts only when the requested state differs from mShowTop. With no pinned message, llTop
     * stays hidden but mShowTop still updates. Example: show(true) with an empty topMessage stays
     * hidden, and the next show(true) does nothing.
     */
    public void showTopView(boolean aBoolean) {
        if (mShowTop != aBoolean){
            if (TextUtils.isEmpty(topMessage)){
                llTop.setVisibility(View.GONE);
            } else {
                llTop.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
            mShowTop = aBoolean;
        }
    }

    /**
     * Only the first entry's sender, ownShow flag and sid are checked, yet the whole list is
     * appended. Messages sent by this user are skipped unless ownShow is set, and only a sid equal
     * to this chat's toid is accepted.
     */
    public void setSocketMsg(List<ChatDetailResp.ListDTO> list) {
        String mid = SPUtils.get(BaseApps.getInstance(), "UID");
        if (list.size()>0) {
            int id = list.get(0).getData().getFrom().getId();
            boolean ownShow = list.get(0).isOwnShow();
            lg.d("ChatDetailFragment","id = " + id);
            lg.d("ChatDetailFragment","mid = " + mid);
            lg.d("ChatDetailFragment","list.get(0).getSid() = " + list.get(0).getSid());
            lg.d("ChatDetailFragment","mChatDetailReq.getToid() = " + mChatDetailReq.getToid());
            if (!mid.equals(String.valueOf(id)) || ownShow) {  //自己发的消息不做处理
                if (list.get(0).getSid().equals(mChatDetailReq.getToid())) {
                    dealHistoryData(list,false,false);
                }
            }
        }
    }

    /**
     * Adds the user's own message at once; its final status comes later through reSendOwnMsg.
     */
    public void sendOwnMsg(ChatDetailItem itemDetail) {
        addSingleSendData(itemDetail);
    }

    private void addSingleSendData(ChatDetailItem itemDetail) {
        // Kept in mSendList so reSendOwnMsg can find it by sendId once the send finishes.
        mSendList.add(itemDetail);
        if (mHistoryList.size() > 0){
            lastTime = mHistoryList.get(mHistoryList.size()-1).getChatTime();
        } else {
            lastTime = 0;
        }
        // The time header decision compares with the last shown message; an empty history compares
        // with 0.
        if (DateYMUtil.compareDateToShowLong(lastTime,itemDetail.getChatTime())) {
            itemDetail.setShowTopTime(true);
        }
        // The message is appended and the diff below adds just that row.
        mHistoryList.add(itemDetail);
        scrollToEnd();
        Items items = new Items(mHistoryList);
        DiffCallback.create(oldItems, items, adapter);
        oldItems.clear();
        oldItems.addAll(items);
    }

    /**
     * Applies a send result. Callers pass a sendId added earlier through sendOwnMsg; the lookup's
     * last match gives its index. Pending history rows (status 1) with that sendId get the new
     * status and media URL and move to the end, followed by a full refresh. If no such row exists,
     * the waiting item is updated and added as a new row. Either way it leaves mSendList.
     */
    public void reSendOwnMsg(String sendId, int status, String img, int mDefaultType) {
        int index = -1;
        if (mSendList!=null && mSendList.size()>0) {
            for (int i = 0; i < mSendList.size(); i++) {
                if (mSendList.get(i).getSendId().equals(sendId)) {
                    index = i;
                }
            }
        }
        boolean isUpdate = false;
        if (mHistoryList.size()>0) {
            for (int i=0;i<mHistoryList.size();i++){
                if (1 == mHistoryList.get(i).getStatus()) {
                    String id = mHistoryList.get(i).getSendId();
                    if (!TextUtils.isEmpty(id) && id.equals(sendId)){
                        ChatDetailItem mList = mHistoryList.get(i);
                        mList.setStatus(status);
                        mList.setOutGoing(false);
                        // For voice (101) the returned URL is the audio; for other types it
                        // replaces the image.
                        if (101 == mDefaultType){
                            mList.setAudioUrl(img);
                        } else {
                            mList.setImg(img);
                        }
                        mHistoryList.remove(i);
                        mHistoryList.add(mList);
                        isUpdate = true;
                    }
                }
            }
        }
        if (isUpdate){
            // Refreshes every row instead of diffing, since rows were changed in place.
            adapter.notifyDataSetChanged();
        } else {
            ChatDetailItem itemDetail = mSendList.get(index);
            itemDetail.setStatus(status);
            // An empty URL keeps the media the item already had.
            if (!TextUtils.isEmpty(img)){
                if (101 == mDefaultType) {
                    itemDetail.setAudioUrl(img);
                } else {
                    itemDetail.setImg(img);
                }
            }
            itemDetail.setOutGoing(false);
            addSingleSendData(itemDetail);
        }
        mSendList.remove(index);
    }

    /**
     * Turns server DTOs into rows and merges them. Older pages (isUpDownData) go in front of the
     * history and live messages at its end. The time-header baseline starts from the first or last
     * existing row and keeps its earlier value when the history is empty. It ends by reporting the
     * raw entry count, 0 for null, to the inherited load handling.
     */
    public void dealHistoryData(List<ChatDetailResp.ListDTO> list, boolean isUpDownData, boolean isFirstPage) {
        ChatDetailItem itemDetail;
        mHistoryTempList.clear();
        String mid = SPUtils.get(BaseApps.getInstance(), "UID");
        if (isUpDownData){
            if (mHistoryList.size() > 0){
                lastTime = mHistoryList.get(0).getChatTime();
            }
        } else {
            if (mHistoryList.size() > 0){
                lastTime = mHistoryList.get(mHistoryList.size()-1).getChatTime();
            }
        }
        if (list != null && list.size() > 0) {      //排序倒叙 - 0，1，2，3，4、5、6、7，8，9
            // The server sends newest first, so walking backwards builds the temp list oldest
            // first.
            for (int i=list.size()-1;i>=0;i--) {  //API返回 - 9，8、7、6、5,4,3,2,1,0
                ChatDetailResp.ListDTO.DataDTO mListItem = list.get(i).getData();
                itemDetail = new ChatDetailItem();
                // Timestamps arrive in seconds; for example, 5 becomes 5000 ms.
                long chatTime = mListItem.getFrom().getTimestamp()*1000L;
                // When a header is shown the baseline moves to this message, so following messages
                // are compared with the last header.
                if (DateYMUtil.compareDateToShowLong(lastTime,chatTime)){
                    lastTime = chatTime;
                    itemDetail.setShowTopTime(true);
                }
                itemDetail.setChatTime(chatTime);
                // Messages from the stored UID go on the right (3) and all others on the left (1).
                itemDetail.setPosition(mid.equals(String.valueOf(mListItem.getFrom().getId()))? 3 : 1);
                itemDetail.setTyp(mListItem.getTyp());
                itemDetail.setAvatar(mListItem.getFrom().getAvatar());
                itemDetail.setName(mListItem.getFrom().getName());
                itemDetail.setStatus(0);
                itemDetail.setVid(mListItem.getFrom().getVid());
                if (100 == mListItem.getTyp()){
                    itemDetail.setTxt(mListItem.getContent().getTxt());
                }else if (101 == mListItem.getTyp()){
                    itemDetail.setAudioUrl(mListItem.getContent().getAudio());
                    itemDetail.setDuration(mListItem.getContent().getDuration());
                }else if(104 == mListItem.getTyp()) {
                    itemDetail.setImg(mListItem.getContent().getImg());
                    itemDetail.setWidth(mListItem.getContent().getImg_w());
                    itemDetail.setHeight(mListItem.getContent().getImg_h());
                }else if(103 == mListItem.getTyp()){     //Article
                    itemDetail.setList(mListItem.getArticle_content());
                }else if(105 == mListItem.getTyp()){    //H5链接
                    itemDetail.setTitle(mListItem.getContent().getTitle());
                    itemDetail.setDescription(mListItem.getContent().getDescription());
                    itemDetail.setCover(mListItem.getContent().getCover());
                    itemDetail.setUrl(mListItem.getContent().getUrl());
                }else if(102 == mListItem.getTyp()){    //Card
                    itemDetail.setCard_id(mListItem.getContent().getCard_id());
                    itemDetail.setCard_name(mListItem.getContent().getCard_name());
                    itemDetail.setCard_brand(mListItem.getContent().getCard_brand());
                    itemDetail.setCard_avatar(mListItem.getContent().getCard_avatar());
                    itemDetail.setCard_vid(mListItem.getContent().getCard_vid());
                } else if (110 == mListItem.getTyp()) {
                    // Typ 110 overrides the side so the row renders centered.
                    itemDetail.setPosition(2);
                    itemDetail.setTxt(mListItem.getContent().getTxt());
                }
                mHistoryTempList.add(itemDetail);
            }
        }
        // With nothing converted, the list and adapter stay as they are, but the load result is
        // still reported.
        if (mHistoryTempList.size()>0) {
            if (isUpDownData) {  //header
                mHistoryList.addAll(0,mHistoryTempList);
                if (isFirstPage) {
                    scrollToEnd();
                }
            } else { //footer
                mHistoryList.addAll(mHistoryTempList);
                scrollToEnd();
            }
            Items items = new Items(mHistoryList);
            DiffCallback.create(oldItems, items, adapter);
            oldItems.clear();
            oldItems.addAll(items);
        }
        loadUpDataSuccess(list == null ? 0 : list.size());
    }

    /**
     * Fetches a recommended article for the group. When it has articles, its sender timestamp is
     * set to now and it is wrapped as one message. It is then appended through dealHistoryData,
     * which scrolls to the end and reports another load of one entry.
     */
    public void doRecommend() {
        ChatDetailHttp.getInstance().doRecommendArticle(getActivity(), mChatDetailReq.getId(), mChatDetailReq.getGroup_bid(), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                ChatDetailResp.ListDTO.DataDTO dataDTO = JSONObject.parseObject(msg, ChatDetailResp.ListDTO.DataDTO.class);
                if (dataDTO.getArticle_content() != null && dataDTO.getArticle_content().size()>0) {
                    ChatDetailResp.ListDTO articleChat = new ChatDetailResp.ListDTO();
                    ChatDetailResp.ListDTO.DataDTO.FromDTO fromDTO = dataDTO.getFrom();
                    // Seconds, because dealHistoryData multiplies by 1000.
                    fromDTO.setTimestamp(System.currentTimeMillis()/1000);
                    dataDTO.setFrom(fromDTO);
                    articleChat.setData(dataDTO);
                    List<ChatDetailResp.ListDTO> dtoList = new ArrayList<>();
                    dtoList.add(articleChat);
                    dealHistoryData(dtoList, false, true);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A failure only shows the error; the history already loaded stays.
                showToast(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Scrolls to the last row. When that row holds more than two articles, a check is queued for
     * 300 ms later, after layout has had time to run.
     */
    public void scrollToEnd() {
        if (mHistoryList != null && mHistoryList.size()>0) {
            recycleView.scrollToPosition(mHistoryList.size()-1);
            ChatDetailItem mItem = mHistoryList.get(mHistoryList.size() - 1);
            if (103 == mItem.getTyp()) {
                if (mItem.getList()!=null && mItem.getList().size()>2) {
                    mHandler.sendEmptyMessageDelayed(0, 300);
                }
            }
        }
    }

    /**
     * Bound to the looper of the thread that builds the fragment. Message 0 switches the list to
     * stack from the end if rows still extend below the visible area.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 0:
                    // canScrollVertically(1) is true while content remains below. Stacking from
                    // the end then lays rows out from the bottom, and nothing shown here resets
                    // it.
                    if (recycleView.canScrollVertically(1)) { //滚动到最底部，roll to bottom
                        lg.d("ChatDetailFragment","继续往下滑");
                        mLinearLayoutManager.setStackFromEnd(true);
                    } else {
                        lg.d("ChatDetailFragment","不能继续往下滑");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
