/*
 * Shows a business-card page for the user named by the "otherVid" argument: a banner of card
 * pictures, name, brand, phone, WeChat, fan/follow/friend counts and three recommended articles.
 * Each onResume resets the contact placeholders and asks the presenter for brand info, counts and
 * recommendations. The presenter answers through the FatherUi callbacks, which fill the views and
 * store mTel, mWeixin, mUserInfo, mHasFocused and isSelf. Clicks go through onClick, which reads
 * that stored state to dial, copy, open a chat, toggle follow or send and save the card. isSelf
 * starts true and turns false only after a brand response shows the stored "VID" differs from
 * mOtherVid, so follow, send and save are refused until then.
 */
package com.zennetia.s22.module.brand;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ArticleDetailTransferBean;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.FansNumResp;
import com.zennetia.s22.http.bean.entity.FocusChangeReq;
import com.zennetia.s22.http.bean.entity.MineBrandResp;
import com.zennetia.s22.http.bean.entity.MineFanFocusFriendReq;
import com.zennetia.s22.http.bean.entity.SendDeliveryCardReq;
import com.zennetia.s22.http.bean.entity.item.HeadlinesItem;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IMineBrandListener;
import com.zennetia.s22.module.articledetail.HeadlineArticleDetailActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.mine.FanFocusFriendActivity;
import com.zennetia.s22.module.setting.SettingCardManagerActivity;
import com.zennetia.s22.module.setting.SettingEditUserInfoActivity;
import com.zennetia.s22.ui.base.BaseFragment;
import com.zennetia.s22.util.Tools;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.StringTextUtil;
import com.zennetia.s22.widget.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MineBrandFragment extends BaseFragment implements MineBrandContact.FatherUi {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;
    @BindView(R.id.tv_manager)
    TextView tvManager;
    @BindView(R.id.iv_contact)
    ImageView ivContact;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_delivery_card)
    TextView tvDeliveryCard;
    @BindView(R.id.tv_save_card)
    TextView tvSaveCard;
    @BindView(R.id.tv_check_more)
    TextView tvCheckMore;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_focus_num)
    TextView tvFocusNum;
    @BindView(R.id.tv_friend_num)
    TextView tvFriendNum;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.ll_focus)
    LinearLayout llFocus;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;

    /**
     * Last show_tel from a brand response; when it is null or empty, the call button only shows a
     * toast.
     */
    private String mTel;
    private String mWeixin;
    /**
     * Follow state taken from the counts response and flipped after each successful follow change;
     * it picks the action code sent by the follow button.
     */
    private boolean mHasFocused;
    /**
     * True from initListener until showBrandInfo compares the viewer's VID with mOtherVid.
     */
    private boolean isSelf;
    private MineBrandContact.FatherPresenter mPresent;
    /**
     * Banner image URLs, rebuilt from each brand response; onResume and onPause start and stop
     * autoplay only when it is non-empty.
     */
    private ArrayList<String> mUrls = new ArrayList<>();
    private BaseQuickAdapter<HeadlinesItem, BaseViewHolder> adapter;
    /**
     * Backing list handed to the adapter at creation; showRecommendList replaces the adapter's
     * data rather than editing this list.
     */
    private List<HeadlinesItem> mList = new ArrayList<>();
    /**
     * Last non-null user info; the contact button needs it, so a tap before the first brand
     * response does nothing.
     */
    private MineBrandResp.UserInfoDTO mUserInfo;
    //记录跳转到动态列表 标识
    private IMineBrandListener mListener;

    //传入的用户标识 也就是我的信息 我要管理的信息 还是别人的信息
    private String mOtherVid = "";

    /**
     * Puts otherVid into the arguments Bundle so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static MineBrandFragment newInstance(String otherVid) {
        Bundle args = new Bundle();
        MineBrandFragment fragment = new MineBrandFragment();
        args.putString("otherVid", otherVid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, so the fragment must be created through
        // newInstance.
        mOtherVid = getArguments().getString("otherVid");
    }

    @Override
    protected void initView(View view) {
        // The presenter constructor calls setPresenter(this) back, which sets mPresent to the same
        // object.
        mPresent = new MineBrandPresenter(this);
        // Creates the adapter that showRecommendList later fills.
        initRv();
        initListener();
    }

    /**
     * Later clicks and the next refreshData use the new id.
     */
    public void setOtherVid(String otherVid) {
        this.mOtherVid = otherVid;
    }

    /**
     * Placeholders are set first so contacts from an earlier load are not left showing. The three
     * requests are independent and may answer in any order, which is why both showBrandInfo and
     * showFansNum set the follow label.
     */
    private void refreshData() {
        tvPhone.setText(StringTextUtil.setString(("暂无填写，"), "#FFFFFF", ("去完善"), "#F5E07A"));
        tvWeixin.setText(StringTextUtil.setString(("暂无填写，"), "#FFFFFF", ("去完善"), "#F5E07A"));
        mPresent.loadBrandInfo(mOtherVid);
        mPresent.loadFansNum(mOtherVid);
        mPresent.loadRecommendList();

    }


    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        // On the first resume mUrls is still empty; there initBanner starts playback once pictures
        // arrive.
        if (mUrls.size() > 0) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUrls.size() > 0) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Runs on every brand response that has pictures: it re-applies mUrls and restarts the banner,
     * flipping pages every 3000 ms.
     */
    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(0);//设置指示器
        banner.setImageLoader(new GlideUtils());
        banner.setImages(mUrls);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.start();
    }

    private void initListener() {
        ivUpload.setOnClickListener(this);
        tvManager.setOnClickListener(this);
        ivUser.setOnClickListener(this);
        ivContact.setOnClickListener(this);
        tvFocus.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvWeixin.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvDeliveryCard.setOnClickListener(this);
        tvSaveCard.setOnClickListener(this);
        tvCheckMore.setOnClickListener(this);
        llFans.setOnClickListener(this);
        llFocus.setOnClickListener(this);
        llFriend.setOnClickListener(this);
        isSelf = true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine_card;
    }

    @Override
    public BaseFragment getThis() {
        return this;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onSingleClick(View view) {

    }

    public void setListener(IMineBrandListener listener) {
        this.mListener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //名片管理
            case R.id.iv_upload:
            case R.id.tv_manager: {
                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), SettingCardManagerActivity.class,
                        "otherVid", mOtherVid);
                break;
            }
            //添加联系人 一键联系
            case R.id.iv_contact: {
                // Reads mUserInfo, which is set only after a brand response that carries user
                // info. A tap before that does nothing.
                if (mUserInfo == null) {
                    break;
                }
                // The request is built from the stored user info and passed to ChatActivity as a
                // JSON string under "chatDetailReq".
                ChatDetailListReq chatDetailReq = new ChatDetailListReq("1001", mUserInfo.getMid() + "", mUserInfo.getName());
                chatDetailReq.setToid(mUserInfo.getSid());
                chatDetailReq.setGroup_bid("0");
                chatDetailReq.setGroup_img(mUserInfo.getUpic());
                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), ChatActivity.class,
                        "chatDetailReq",
                        JSONObject.toJSONString(chatDetailReq));
                break;
            }
            //关注 取消关注
            case R.id.tv_focus: {
                if (isSelf) {
                    showDialog("不能关注自己");
                    break;
                }
                // Sends "2" when already followed and "1" otherwise; the label and mHasFocused
                // change only in showFocusSuccess, after the server accepts.
                FocusChangeReq req = new FocusChangeReq(this.mOtherVid,
                        mHasFocused ? "2" : "1",
                        "2");//type
                mPresent.changeFocus(req);
                break;
            }
            //电话
            case R.id.tv_call: {
                if (TextUtils.isEmpty(mTel)) {
                    showToast(getActivity(), "手机号尚未完善");
                    break;
                }
                //用intent启动拨打电话
                Uri uri = Uri.parse("tel:" + mTel);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.tv_phone:
            case R.id.tv_weixin: {//联系方式
                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingEditUserInfoActivity.class); // 跳转编辑界面
                break;
            }
            //复制微信
            case R.id.tv_copy: {
                if (TextUtils.isEmpty(mWeixin)) {
                    showToast(getActivity(), "微信号尚未完善");
                    break;
                }
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", mWeixin));
                showToast(getActivity(), "复制成功");
                break;
            }
            //传递名片
            case R.id.tv_delivery_card: {
                if (isSelf) {
                    showDialog("不能传递给自己");
                    break;
                }
                // Deliver and save share sendCard; only the second value differs, "2" here and "1"
                // for save. The result arrives as a toast in showCardSuccess.
                SendDeliveryCardReq sendReq = new SendDeliveryCardReq(this.mOtherVid, "2");
                mPresent.sendCard(sendReq);
                break;
            }
            //保存名片
            case R.id.tv_save_card: {
                if (isSelf) {
                    showDialog("不能保存自己的名片");
                    break;
                }
                SendDeliveryCardReq sendReq = new SendDeliveryCardReq(this.mOtherVid, "1");
                mPresent.sendCard(sendReq);
                break;
            }
            //查看更多(推荐动态)
            case R.id.tv_check_more: {
                // mListener comes from setListener and must be set before this button is tapped.
                mListener.onCheckMore();
                break;
            }
            case R.id.ll_fans: {
                //1 粉丝 2关注 3 朋友
                doJumpFanFocusActivity("1");
                break;
            }
            case R.id.ll_focus: {
                //1 粉丝 2关注 3 朋友
                doJumpFanFocusActivity("2");
                break;
            }
            case R.id.ll_friend: {
                //1 粉丝 2关注 3 朋友
                doJumpFanFocusActivity("3");
                break;
            }
        }
    }

    /**
     * Opens the fan, follow or friend list of the shown user, not the viewer: the request goes to
     * FanFocusFriendActivity as JSON under "fanFocusItem".
     */
    private void doJumpFanFocusActivity(String type) {
        MineFanFocusFriendReq req = new MineFanFocusFriendReq();
        req.setUid(mOtherVid);
        req.setType(type);//1 粉丝 2关注 3 朋友
        JumpActivityUtil.startActivityNoFinishExtra(getActivity(), FanFocusFriendActivity.class, "fanFocusItem",
                JSON.toJSONString(req));
    }

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        // Binds each recommended article row: title, editor avatar and name, and cover image.
        adapter = new BaseQuickAdapter<HeadlinesItem, BaseViewHolder>(R.layout.item_mine_brand_article, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final HeadlinesItem item) {
                helper.setText(R.id.tv, item.getTitle());
                ImageView imageView = helper.getView(R.id.iv_user);
                // The avatar is loaded only when present. A recycled row with no avatar is reset
                // to the default avatar.
                if ((item.getEditor_avatar() != null) && (!TextUtils.isEmpty(item.getEditor_avatar()))) {
                    GlideUtils utils = new GlideUtils();
                    utils.displayCircleImage(getActivity(), item.getEditor_avatar(), imageView);
                } else {
                    Glide.with(imageView).clear(imageView);
                    imageView.setImageResource(R.drawable.shape_avatar);
                }
                helper.setText(R.id.tv_user, item.getEditor_name());
                ImageView iv = helper.getView(R.id.iv);
                GlideUtils utils = new GlideUtils();
                // Cover is drawn with rounded corners of radius 5.
                utils.displayRoundImage(item.getCover(), iv, 5);
                View ll = helper.getView(R.id.ll);
                // The listener is set again on every bind and captures this row's item, so a
                // recycled row opens the article it now shows.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleDetailTransferBean articleDetailTransferBean = new ArticleDetailTransferBean();
                        articleDetailTransferBean.setNid(String.valueOf(item.getId()));
                        // The detail screen gets its input through SPUtils, not intent extras: the
                        // article id and viewer VID as JSON under "ARTICLE_DETAIL_MSG", plus the
                        // "IS_JUMP_DETAIL" flag.
                        articleDetailTransferBean.setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
                        SPUtils.putBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL", true);
                        SPUtils.put(BaseApps.getInstance(), "ARTICLE_DETAIL_MSG", JSON.toJSONString(articleDetailTransferBean));
                        startActivity(new Intent(getActivity(), HeadlineArticleDetailActivity.class));
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * Shows a one-button notice; both listener callbacks are empty, so closing it has no other
     * effect.
     */
    private void showDialog(String saveOwnCard) {
        CommonDialogUtil.getInstance().show(getActivity(), saveOwnCard, "", "知道了", new IHttpListener() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * A null bean leaves the previous views as they were. mUrls is cleared before the picture
     * check, so a response with no pictures shows the placeholder iv and onResume no longer starts
     * autoplay.
     */
    @Override
    public void showBrandInfo(MineBrandResp bean) {
        if (bean != null) {
            mUrls.clear();
            if (bean.getPicInfo() != null && bean.getPicInfo().size() > 0) {
                iv.setVisibility(View.GONE);
                for (MineBrandResp.PicInfoDTO data : bean.getPicInfo()) {
                    mUrls.add(data.getUrl());
                }
                initBanner();
            } else {
                iv.setVisibility(View.VISIBLE);
            }
        }
        if (bean != null && bean.getUserInfo() != null) {
            mUserInfo = bean.getUserInfo();
        } else {
            return;
        }
        // From here on, bean and its user info are known to be non-null.
        if (bean.getUserInfo().getCard_bg_image() != null) {
            GlideUtils glideUtils = new GlideUtils();
            glideUtils.displayImage(getActivity(), bean.getUserInfo().getCard_bg_image(), ivHead);
        } else {
            ivHead.setImageResource(R.mipmap.ic_card_bg);
        }
        // The avatar is only replaced when a non-empty URL comes back; otherwise ivUser keeps its
        // current image.
        if ((bean.getUserInfo() != null)
                && (bean.getUserInfo().getUpic() != null)
                && (!TextUtils.isEmpty(bean.getUserInfo().getUpic()))) {
            GlideUtils utils = new GlideUtils();
            utils.displayCircleImage(getActivity(), bean.getUserInfo().getUpic(), ivUser);
        }
        tv.setText(Tools.emptyNotNull(bean.getUserInfo().getName()));
        tvBrand.setVisibility(View.VISIBLE);
        tvBrand.setText(Tools.emptyNotNull(bean.getUserInfo().getBrand()));
        // mTel and mWeixin always follow the latest response, so an empty value is treated as
        // not filled in by call and copy.
        mTel = bean.getUserInfo().getShow_tel();
        if (!TextUtils.isEmpty(bean.getUserInfo().getShow_tel())) {
            tvPhone.setText(String.valueOf(bean.getUserInfo().getShow_tel()));
        } else {
            tvPhone.setText(StringTextUtil.setString(("暂无填写，"), "#FFFFFF", ("去完善"), "#F5E07A"));
        }
        mWeixin = bean.getUserInfo().getShow_wechat();
        if (!TextUtils.isEmpty(bean.getUserInfo().getShow_wechat())) {
            tvWeixin.setText(bean.getUserInfo().getShow_wechat());
        } else {
            tvWeixin.setText(StringTextUtil.setString(("暂无填写，"), "#FFFFFF", ("去完善"), "#F5E07A"));
        }

        // Own card when the stored VID matches the shown id: for example VID "a" and mOtherVid "a"
        // give isSelf true, which hides contact and follow. Any other id hides the management
        // controls instead.
        String VID = SPUtils.get(getContext(), "VID");
        if (VID.equals(mOtherVid)) {
            isSelf = true;
            ivContact.setVisibility(View.GONE);
            tvFocus.setVisibility(View.GONE);
        } else {
            isSelf = false;
            ivUpload.setVisibility(View.GONE);
            // INVISIBLE keeps the manager label's space in the layout, while the upload icon is
            // removed with GONE.
            tvManager.setVisibility(View.INVISIBLE);
            ivContact.setVisibility(View.VISIBLE);
            tvFocus.setVisibility(View.VISIBLE);
            // The counts may have answered first: the label follows the stored follow state.
            tvFocus.setText(mHasFocused ? "已关注" : "+关注");

        }
    }

    @Override
    public void showRecommendList(List<HeadlinesItem> list) {
        // Replaces the rows with the presenter's list, page 1 with three items.
        adapter.setNewData(list);
    }

    @Override
    public void showFansNum(FansNumResp bean) {
        tvFansNum.setText(String.valueOf(bean.getFans()));
        tvFocusNum.setText(String.valueOf(bean.getFollow()));
        tvFriendNum.setText(String.valueOf(bean.getFriends()));
        this.mHasFocused = bean.isIssub();
        if (!isSelf) {
            if (mHasFocused) {
                tvFocus.setText("已关注");
            } else {
                tvFocus.setText("+关注");
            }
        }
        iv.setVisibility(View.GONE);
    }

    @Override
    public void showCardSuccess(String msg) {
        showToast(getActivity(), msg);
    }

    @Override
    public void showFocusSuccess(String msg) {
        showToast(getActivity(), msg);
        if (mHasFocused) {
            tvFocus.setText("+关注");
        } else {
            tvFocus.setText("已关注");
        }
        mHasFocused = !mHasFocused;
    }

    @Override
    public void loadPresenterFail(String msg) {
        showToast(getActivity(), msg);
    }

    @Override
    public void setPresenter(MineBrandContact.FatherPresenter presenter) {
        this.mPresent = presenter;
    }
}
