/*
 * Shows one article's detail page: the article id and author id come from a JSON bean that the
 * previous screen stored in SPUtils. The presenter is asked for the article, a goods list, related
 * articles and, when logged in, the author's profile. Its show* callbacks fill the views and save
 * the URLs, contact data and task flags that the click handlers use later. The article HTML is
 * shown in a WebView. Link taps and long presses open PayH5Activity, or load an image with Glide
 * into the static mBitmap, after which mHandler decodes it as a QR code. showArticleData and
 * showUserInfoData may arrive in either order, and each one checks what the other has stored to
 * pick the group QR image.
 */
package com.zennetia.s22.module.articledetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarovik.module_zxing.util.QRCodeUtil;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ArticleDetailTransferBean;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.GoodReq;
import com.zennetia.s22.http.bean.entity.HArticleDetailResp;
import com.zennetia.s22.http.bean.entity.HGoodRecommendResp;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.ShareReq;
import com.zennetia.s22.http.bean.entity.ShareResp;
import com.zennetia.s22.http.bean.entity.TaskEnum;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.http.bean.entity.item.HeadlinesItem;
import com.zennetia.s22.http.bean.net.HArticleDetailHttp;
import com.zennetia.s22.listener.IChooseArticleMetaListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.articledetail.dialog.ShareArticleMetaDialogFragment;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.module.setting.SettingCodeActivity;
import com.zennetia.s22.module.share.activity.ShareBasicActivity;
import com.zennetia.s22.module.share.base.ShareEnum;
import com.zennetia.s22.module.share.entity.ShareWxItem;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.H5MathUtil;
import com.zennetia.s22.util.PicString2ListUtil;
import com.zennetia.s22.util.SpaceTwoItemDecoration;
import com.zennetia.s22.util.Tools;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.StringTextUtil;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.CountCircle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 描述：文章详情
 */
public class HeadlineArticleDetailActivity extends ShareBasicActivity implements HeadlineArticleDetailContact.FatherUi, View.OnLongClickListener {
    /**
     * Shows the article body. Its long presses are routed to onLongClick under the id detail_bd.
     */
    @BindView(R.id.detail_bd)
    WebView mBdwebview;
    private HeadlineArticleDetailContact.FatherPresenter mPresenter;
    /**
     * Backed by mGoodsList. showGoodsList replaces its contents with setNewData.
     */
    private BaseQuickAdapter<HGoodRecommendResp.DataDTO, BaseViewHolder> adapterGoods;
    private List<HGoodRecommendResp.DataDTO> mGoodsList = new ArrayList<>();
    /**
     * URL prefix from the goods response. A goods item URL is this prefix followed by the item's
     * hash_id. It stays empty until showGoodsList runs, and goods taps do nothing while it is
     * empty.
     */
    private String mGoodsDomain = "";
    private BaseQuickAdapter<HeadlinesItem, BaseViewHolder> adapterRecommend;
    private List<HeadlinesItem> mRecommendList = new ArrayList<>();
    /**
     * Shop address from the goods response, opened by a tap on the GIF view. An empty value makes
     * that tap a no-op.
     */
    private String mGoodsCityDomain = "";
    /**
     * Article id from the stored transfer bean. It is sent as the ShareReq id and placed after the
     * pipe in the share transaction string.
     */
    private String mArticleNid;

    @BindView(R.id.iv_c_contact_img)
    ImageView ivCContactImg;
    @BindView(R.id.iv_c_contact)
    ImageView ivCContact;
    @BindView(R.id.tv_c_contact_name)
    TextView tvCContactName;
    @BindView(R.id.tv_c_contact_brand)
    TextView tvCContactBrand;
    @BindView(R.id.rl_contact)
    RelativeLayout rlCContact;
    @BindView(R.id.tv_mine_brand)
    TextView tvMineBrand;
    @BindView(R.id.iv_brand_user_img)
    ImageView ivBrandUserImg;
    @BindView(R.id.tv_brand_user_name)
    TextView tvBrandUserName;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.ll_brand_dial)
    LinearLayout llBrandDial;
    @BindView(R.id.ll_brand_weixin)
    LinearLayout llBrandWeiXin;
    @BindView(R.id.iv_brand_img)
    ImageView ivBrandImg;
    @BindView(R.id.iv_group_img)
    ImageView ivGroupImg;
    @BindView(R.id.ll_group_brand)
    LinearLayout llGroupBrand;
    @BindView(R.id.iv_group_upload)
    ImageView ivGroupUpload;
    @BindView(R.id.iv_c_img)
    ImageView ivCImg;
    @BindView(R.id.tv_c_editor_name)
    TextView tvCEditorName;
    @BindView(R.id.tv_c_editor_date)
    TextView tvCEditorDate;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.iv_gif)
    GifImageView ivGif;
    @BindView(R.id.tv_group_des)
    TextView tvGroupDes;
    @BindView(R.id.cc)
    CountCircle cc;
    @BindView(R.id.tv_c_read_num)
    TextView tvCReadNum;
    @BindView(R.id.tv_c_favor_num)
    TextView tvCFavorNum;
    @BindView(R.id.tv_c_like_num)
    TextView tvCLikeNum;
    @BindView(R.id.iv_c_like)
    ImageView ivCLike;
    @BindView(R.id.iv_c_favor)
    ImageView ivCFavor;
    @BindView(R.id.tv_c_title)
    TextView tvCTitle;
    @BindView(R.id.tv_c_suggest)
    TextView tvCSuggest;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.nsv)
    NestedScrollView nsv;

    /**
     * Latest article response. It is null until showArticleData runs, and the share dialog's
     * onConfirm reads cover, title, description, id and cid from it.
     */
    private HArticleDetailResp mArticleDetailResp;
    /**
     * Group QR URL supplied with the article. It is used only when the author's profile has no
     * group QR of its own.
     */
    private String mGroupErCode;
    /**
     * This flag and the next two are true when the server reports the task status as 0. Each one
     * gates a presenter doTask call: reading, WeChat share and chat share.
     */
    private boolean mTaskReadArticle;
    private boolean mTaskShareWx;
    private boolean mTaskShareChat;
    /**
     * Phone and WeChat id come from the author's profile. While they are null or empty, the dial
     * and copy buttons only show a toast.
     */
    private String mTel;
    private String mWeixin;
    /**
     * The author's own group QR URL. showUserInfoData assigns it inside an if condition, so it is
     * set even when the value is empty.
     */
    private String mGroupQcUrl;
    private LoginResp.UserInfoDTO mUserInfo;
    /**
     * True when the stored VID equals the vid in the transfer bean. Chat is blocked when it is
     * true. Group upload is allowed only when it is true, and it also chooses the card label.
     */
    private boolean isSelf = false;
    /**
     * Hands a bitmap from the Glide callback to mHandler. It is written before the message is sent
     * and set to null on load failure.
     */
    private static Bitmap mBitmap;
    private String mMediaContent = "";
    /**
     * Author vid from the transfer bean. The brand card opens BrandActivity for this vid, or for
     * the stored VID if it is empty.
     */
    private String mOtherVid = "";

    /**
     * The group QR URL actually drawn in ivGroupImg: the user's code if present, otherwise the
     * article's code. A long press decodes this URL, so the result matches the picture on screen.
     */
    private String mEndGroupUrl = "";
    /**
     * The brand picture URL shown in ivBrandImg. It stays empty when the profile has no ad_pic,
     * and a long press then does nothing.
     */
    private String mEndPersonUrl = "";

    @Override
    protected void initEvent() {
        // Any exception during setup is logged. The remaining init steps after the failing one are
        // skipped, which leaves the page partly initialised.
        try {

            // Must run before initIntentData, which calls loadUserInfoData, loadArticleData and
            // the list loads through mPresenter.
            mPresenter = new HeadlineArticleDetailPresenter(this);

            // The share button is an animated GIF loaded through Glide and is wired to onClick in
            // initListener.
            Glide.with(this).asGif().load(R.drawable.ic_show_article).into(ivShare);

            // 初始化数据
            initIntentData();

            // 设置监听器
            initListener();

            // 初始化商品
            initGoodsRv();
            // 初始化推荐
            initRecommendRv();

            // 初始化WebView
            initView();

            initWxRx();
        } catch (Exception e) {
            lg.d("HeadlineArticleCrash", "initEvent" + e.getLocalizedMessage());
        }
    }

    /**
     * Parses the bean saved under ARTICLE_DETAIL_MSG. A missing or malformed value makes the
     * jsonBean calls below throw, which initEvent catches and logs.
     */
    private void initIntentData() {
        // 从SP获取关于该篇文章的信息
        String temp = SPUtils.get(BaseApps.getInstance(), "ARTICLE_DETAIL_MSG");
        ArticleDetailTransferBean jsonBean = JSONObject.parseObject(temp, ArticleDetailTransferBean.class);
        lg.e("HeadlineArticleDetailActivity", "initIntentData temp=" + temp);
        // Profile data is requested only for logged-in users. For guests the contact card and
        // group section are hidden, so their buttons cannot be reached.
        if (SPUtils.getBoolean(BaseApps.getInstance(), "IS_LOGIN")) { // 如果登录了
            mPresenter.loadUserInfoData(jsonBean.getVid());
            rlCContact.setVisibility(View.VISIBLE);
            llGroupBrand.setVisibility(View.VISIBLE);
        } else {  // 未登录
            rlCContact.setVisibility(View.GONE);
            llGroupBrand.setVisibility(View.GONE);
        }
        // These three requests run in parallel and answer through showArticleData, showGoodsList
        // and showArticleRecommendList.
        mPresenter.loadArticleData(jsonBean.getNid());
        mPresenter.loadGoodsList(new GoodReq("1", "6"));
        mPresenter.loadArticleRecommendList();

        // Builds fixed styled text from three segments: white, yellow #FFE12D, and white.
        tvGroupDes.setText(StringTextUtil.setString("该群仅限今日开放\n剩余，", "#FFFFFF", "26个", "#FFE12D", "名额", "#FFFFFF"));
        // The stored VID comes first in the equals call, so a null jsonBean vid gives false rather
        // than an exception.
        isSelf = SPUtils.get(this, "VID").equals(jsonBean.getVid());
        mArticleNid = jsonBean.getNid();
        mOtherVid = jsonBean.getVid(); // 点击名片跳转品牌时使用
    }

    /**
     * Applies the WebView settings and a new client. It runs from initEvent and again in
     * showArticleData after content is loaded, and each call replaces the previous client.
     */
    private void initView() {
        mBdwebview.getSettings().setDefaultTextEncodingName("UTF-8");
        mBdwebview.getSettings().setDomStorageEnabled(true); // 支持H5页面的LocalStorage
        mBdwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列布局
        mBdwebview.getSettings().setJavaScriptEnabled(true); // 启用JavaScript

        // Pages loaded here see the platform's default user agent followed by a fixed app tag.
        mBdwebview.getSettings().setUserAgentString(mBdwebview.getSettings().getUserAgentString() + "zennetia/android");

        mBdwebview.setWebViewClient(new WebViewClient() {

              // Always returns true, so the WebView never navigates by itself. http and https
              // links open PayH5Activity with an H5Bean serialised as JSON under extraJumpH5. Any
              // other scheme, such as tel: or mailto:, is consumed and ignored.
              @Override
              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  Uri uri = Uri.parse(url);
                  lg.e("打印Scheme", uri.getScheme() + "==" + url);
                  if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                      H5Bean h5Bean = new H5Bean(url, "超链接");
                      JumpActivityUtil.startActivityNoFinishExtra(HeadlineArticleDetailActivity.this, PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
                  }
                  return true;
              }

            // Only delegates to the default behaviour.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * A vertical list of related articles, backed by mRecommendList.
     */
    private void initRecommendRv() {
        rvRecommend.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(),
                RecyclerView.VERTICAL, false));

        adapterRecommend = new BaseQuickAdapter<HeadlinesItem, BaseViewHolder>(R.layout.item_mine_brand_article, mRecommendList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, HeadlinesItem item) {
                helper.setText(R.id.tv, item.getTitle());

                ImageView iv = helper.getView(R.id.iv_user);
                // The else branch clears any pending Glide request before setting the placeholder.
                // Rows are recycled, and without the clear an earlier load could finish into a row
                // that now has no avatar.
                if (item.getEditor_avatar() != null && !TextUtils.isEmpty(item.getEditor_avatar())) {
                    new GlideUtils().displayCircleImage(HeadlineArticleDetailActivity.this, item.getEditor_avatar(), iv);
                } else {
                    Glide.with(iv).clear(iv);
                    iv.setImageResource(R.drawable.shape_avatar);
                }
                helper.setText(R.id.tv_user, item.getEditor_name());

                iv = helper.getView(R.id.iv);
                // Same pattern for the cover, with a 5 px rounded corner, or a cover shape
                // placeholder when there is no cover.
                if (item.getCover() != null && !TextUtils.isEmpty(item.getCover())) {
                    new GlideUtils().displayRoundImage(item.getCover(), iv, 5);
                } else {
                    Glide.with(iv).clear(iv);
                    iv.setImageResource(R.drawable.shape_article_cover);
                }
                // The next article is passed through SPUtils, not Intent extras: the new instance
                // of this activity reads ARTICLE_DETAIL_MSG in its own initIntentData. The vid is
                // set to the viewer's own VID, so the opened page has isSelf true and loads the
                // viewer's card, not the author's.
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 存储本地
                        ArticleDetailTransferBean transferBean = new ArticleDetailTransferBean();
                        transferBean.setNid(String.valueOf(item.getId()));
                        transferBean.setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
                        // 跳转文章详情
                        SPUtils.putBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL", true);
                        SPUtils.put(BaseApps.getInstance(), "ARTICLE_DETAIL_MSG", JSON.toJSONString(transferBean));
                        // Starts a new instance of this same activity on top of the current one,
                        // without finishing the current one.
                        startActivity(new Intent(HeadlineArticleDetailActivity.this, HeadlineArticleDetailActivity.class));
                    }
                });
            }
        };
        rvRecommend.setAdapter(adapterRecommend);
    }

    /**
     * A two-column grid spaced with SpaceTwoItemDecoration(20), backed by mGoodsList.
     */
    private void initGoodsRv() {
        rvGoods.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(), 2));
        rvGoods.addItemDecoration(new SpaceTwoItemDecoration(20));

        adapterGoods = new BaseQuickAdapter<HGoodRecommendResp.DataDTO, BaseViewHolder>(R.layout.item_article_goods, mGoodsList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, HGoodRecommendResp.DataDTO item) {

                // The points equal the discount price times 100 as a whole number. For example,
                // "9.90" gives 990.00, then setScale(0) gives "990", so the text reads 赠送990贡献值.
                helper.setText(R.id.tv_gift_point, "赠送"
                        + new BigDecimal(item.getDiscount_price()).multiply(new BigDecimal(100)).setScale(0).toString()
                        + "贡献值");

                helper.setText(R.id.tv_title, item.getTitle());
                TextView tv_vip_price = helper.getView(R.id.tv_vip_price);
                String price = item.getDiscount_price();
                // Splits the price at the last dot so the integer part is drawn 1.5 times larger.
                // "12.50" becomes "¥" at 1x, "12" at 1.5x and ".50" at 1x. "12" without a dot
                // becomes "¥", "12" and a synthetic ".00". All parts use #E10302.
                if (price.contains(".")) {
                    tv_vip_price.setText(StringTextUtil.setSizeString("¥", 1f
                            , price.substring(0, price.lastIndexOf(".")), 1.5f
                            , price.substring(price.lastIndexOf("."), price.length()), 1f, "#E10302"));
                } else {
                    tv_vip_price.setText(StringTextUtil.setSizeString("¥", 1f
                            , price, 1.5f, ".00", 1f, "#E10302"));
                }

                TextView tv_price = helper.getView(R.id.tv_price);
                tv_price.setText("原价：¥" + item.getPrice());
                tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

                // The image is set only when the list is non-empty. A null or empty list leaves
                // the ImageView untouched.
                List<String> list = item.getImage();
                if (list != null && list.size() > 0) {
                    ImageView iv = helper.getView(R.id.iv);
                    if (list.get(0) != null && !TextUtils.isEmpty(list.get(0))) {
                        new GlideUtils().displayRoundImage(list.get(0), iv, 5);
                    } else {
                        Glide.with(iv).clear(iv);
                        iv.setImageDrawable(null);
                    }
                }

                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the goods page as mGoodsDomain plus hash_id. Nothing happens until
                        // showGoodsList has supplied the domain.
                        if (!TextUtils.isEmpty(mGoodsDomain)) {
                            String url = mGoodsDomain + item.getHash_id();
                            H5Bean h5Bean = new H5Bean(url, item.getTitle());
                            lg.d(TAG, "跳转H5 = " + JSON.toJSONString(h5Bean));
                            JumpActivityUtil.startActivityNoFinishExtra(HeadlineArticleDetailActivity.this,
                                    PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
                        }
                    }
                });
            }
        };


        rvGoods.setAdapter(adapterGoods);
    }

    /**
     * This activity is the click listener for seven views and the long-press listener for the
     * group QR, the brand image and the WebView. Both handlers dispatch on the view id.
     */
    private void initListener() {
        ivCContact.setOnClickListener(this);
        llBrandDial.setOnClickListener(this);
        llBrandWeiXin.setOnClickListener(this);
        ivGroupUpload.setOnClickListener(this);
        ivGif.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvMineBrand.setOnClickListener(this);

        ivGroupImg.setOnLongClickListener(this); // 群二维码
        ivBrandImg.setOnLongClickListener(this); // 品牌图片

        mBdwebview.setOnLongClickListener(this);

        // 阅读任务未完成时，滑动超过一定距离则继续计时
        nsv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                try {
                    // Resumes the CountCircle animation only while the reading task is unfinished
                    // and scrollY exceeds mOldScrollY by more than 20 px. With mOldScrollY at 0,
                    // any scrollY of 21 or more resumes it.
                    if (mTaskReadArticle && scrollY - mOldScrollY > 20) {
                        cc.onAnimResume();
                    }
                } catch (Exception e) {
                    lg.d("HeadlineArticleCrash", "nsv 滑动 = " + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Baseline offset used by the scroll listener's 20 px threshold.
     */
    private int mOldScrollY = 0;

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, and then this switch dispatches on the view
        // id. Exceptions are logged rather than thrown.
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.ll_brand_dial:
                    if (TextUtils.isEmpty(mTel)) {
                        showToast("手机号尚未完善");
                    } else {
                        // WebView.SCHEME_TEL is "tel:". ACTION_DIAL only opens the dialer with the
                        // number filled in and places no call.
                        Uri uri = Uri.parse(WebView.SCHEME_TEL + mTel);
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(it);
                    }
                    break;
                case R.id.ll_brand_weixin:
                    if (TextUtils.isEmpty(mWeixin)) {
                        showToast("微信号尚未完善");
                    } else {
                        // Puts the WeChat id on the clipboard as plain text so the user can paste
                        // it.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("Label", mWeixin));
                        showToast("复制成功");
                    }
                    break;
                case R.id.iv_c_contact:
                    // Chat needs someone else's card and a loaded profile. The request carries mid
                    // and name, sid as toid, group_bid "0" and the avatar as group image.
                    if (!isSelf && mUserInfo != null) {
                        ChatDetailListReq chatDetailListReq = new ChatDetailListReq("1001",
                                String.valueOf(mUserInfo.getMid()), mUserInfo.getName());
                        chatDetailListReq.setToid(mUserInfo.getSid());
                        chatDetailListReq.setGroup_bid("0");
                        chatDetailListReq.setGroup_img(mUserInfo.getUpic());

                        JumpActivityUtil.startActivityNoFinishExtra(HeadlineArticleDetailActivity.this,
                                ChatActivity.class, "chatDetailReq", JSONObject.toJSONString(chatDetailListReq));
                    }
                    break;
                case R.id.iv_group_upload:
                    // Only the card's owner can open the QR upload screen.
                    if (isSelf) {
                        JumpActivityUtil.startActivityNoFinish(HeadlineArticleDetailActivity.this, SettingCodeActivity.class);
                    }
                    break;
                case R.id.iv_gif:
                    // Opens the shop page titled 商城, once showGoodsList has stored its address.
                    if (!TextUtils.isEmpty(mGoodsCityDomain)) {
                        H5Bean h5Bean = new H5Bean(mGoodsCityDomain, "商城");
                        lg.d(TAG, "跳转H5 = " + JSON.toJSONString(h5Bean));
                        JumpActivityUtil.startActivityNoFinishExtra(HeadlineArticleDetailActivity.this,
                                PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
                    }
                    break;
                case R.id.iv_share:
                    // Guests are sent to LoginActivity instead of the share dialog.
                    if (SPUtils.getBoolean(BaseApps.getInstance(), "IS_LOGIN")) {
                        doShareIncludeDialog();
                    } else {
                        JumpActivityUtil.startActivityNoFinish(HeadlineArticleDetailActivity.this, LoginActivity.class);
                    }
                    break;
                case R.id.tv_mine_brand:
                    // 跳转品牌
                    String vid = TextUtils.isEmpty(mOtherVid) ? SPUtils.get(this, "VID") : mOtherVid;
                    JumpActivityUtil.startActivityForResult(HeadlineArticleDetailActivity.this,
                            BrandActivity.class, "otherVid", vid, 1001);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            lg.d("HeadlineArticleCrash", "onClick" + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 品牌->聊天
        if (1001 == requestCode && RESULT_OK == resultCode && data != null) {
            String type = data.getStringExtra("type");
            // When the result type is "1", stores the chat tab index under CHAT_CHOOSE and opens
            // MainActivity.
            if (!TextUtils.isEmpty(type) && "1".equals(type)) {
                SPUtils.put(BaseApps.getInstance(), "CHAT_CHOOSE", String.valueOf(MainActivity.TAB_CHAT));
                JumpActivityUtil.startActivityNoFinish(HeadlineArticleDetailActivity.this, MainActivity.class);
            }
        }
    }

    /**
     * Shows the chat-picker dialog. onConfirm builds one article message and sends it once to
     * every chosen chat, and both send outcomes call sendStatus on the dialog.
     */
    private void doShareIncludeDialog() {
        ShareArticleMetaDialogFragment dialogFragment = ShareArticleMetaDialogFragment.newInstance("2");
        dialogFragment.show(getSupportFragmentManager(), "shareDialog");
        dialogFragment.setListener(new IChooseArticleMetaListener() {
            @Override
            public void onConfirm(List<ChatDetailListReq> chooseBean) {
                // An empty or null selection sends nothing.
                if (chooseBean != null && chooseBean.size() > 0) {
                    // The first chosen entry becomes the request template. Its class_type alone
                    // decides whether group ids are collected for the whole batch.
                    ChatDetailListReq chatDetailListReq = chooseBean.get(0);

                    // 文章
                    String pic = mArticleDetailResp.getCover();
                    List<ChatDetailItem.ArticleItem> list = new ArrayList<ChatDetailItem.ArticleItem>();
                    ChatDetailItem.ArticleItem articleItem = new ChatDetailItem.ArticleItem();
                    articleItem.setArticle_desc(mArticleDetailResp.getDescription());
                    articleItem.setArticle_id(String.valueOf(mArticleDetailResp.getId()));
                    // The cover may hold several comma-separated pictures, and only the first is
                    // sent. An empty cover gives "".
                    articleItem.setArticle_pic(TextUtils.isEmpty(pic) ? "" : PicString2ListUtil.transfer(pic, ",").get(0));
                    articleItem.setArticle_title(mArticleDetailResp.getTitle());
                    articleItem.setCid(String.valueOf(mArticleDetailResp.getCid()));
                    articleItem.setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
                    list.add(articleItem);
                    chatDetailListReq.setArticle(JSON.toJSONString(list));

                    // toid
                    StringBuilder id = new StringBuilder();
                    StringBuilder toid = new StringBuilder();
                    List<String> listToid = new ArrayList<>();
                    // Joins every toid with a trailing comma. For toids "a" and "b" the builder
                    // holds "a,b,", and the substring below drops the last comma to give "a,b".
                    // Group ids are joined the same way.
                    for (int i = 0; i < chooseBean.size(); i++) {
                        if ("1002".equals(chatDetailListReq.getClass_type())) {
                            id.append(chooseBean.get(i).getId()).append(",");
                        }
                        listToid.add(chooseBean.get(i).getToid());
                        toid.append(chooseBean.get(i).getToid()).append(",");
                    }
                    // The size check above ensures at least one entry, so there is always a
                    // trailing comma to drop.
                    chatDetailListReq.setToid(toid.substring(0, toid.toString().length() - 1));
                    // 群聊需要设置 id
                    if ("1002".equals(chatDetailListReq.getClass_type())) {
                        chatDetailListReq.setId(id.substring(0, id.toString().length() - 1));
                    }

                    chatDetailListReq.setType("103");
                    // Both outcomes call sendStatus on the dialog, so it gets notified on success
                    // and on failure.
                    doSendClipboardArticle(chatDetailListReq, new IHttpListener() {
                        @Override
                        public void onSuccess(String data) {
                            if (dialogFragment != null) {
                                dialogFragment.sendStatus();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (dialogFragment != null) {
                                dialogFragment.sendStatus();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showShareSuccess(ChatDetailListReq chatDetailListReq) {
        // A completed chat share counts toward share_news only when the template's class_type is
        // "1002" and the chat-share task is still open.
        try {
            // 发送成功再计入提交任务
            if ("1002".equals(chatDetailListReq.getClass_type()) && mTaskShareChat) {
                mPresenter.doTask(TaskEnum.share_news.getName());
            }
            showToast("发送成功");
        } catch (Exception e) {
            lg.d("HeadlineArticleCrash", "showShareSuccess" + e.getLocalizedMessage());
        }
    }

    /**
     * The title bar's right image, set in showArticleData, starts the WeChat share flow.
     */
    @Override
    protected void onRightClick() {
        super.onRightClick();
        try {
            doShareHttp();
        } catch (Exception e) {
            lg.d("HeadlineArticleCrash", "onRightClick" + e.getLocalizedMessage());
        }
    }

    /**
     * 微信分享
     */
    private void doShareHttp() {

        // Asks the server for share data, identified by the article id and a fixed type, then
        // opens the share dialog with the response.
        ShareReq shareReq = new ShareReq();
        shareReq.setId(mArticleNid);
        shareReq.setType("2");
        HArticleDetailHttp.getInstance().doWxShare(HeadlineArticleDetailActivity.this, shareReq, new IHttpListener() {
            @Override
            public void onSuccess(String data) {
                ShareResp resp = JSONObject.parseObject(data, ShareResp.class);

                ShareWxItem item = new ShareWxItem();
                item.setTitle(resp.getTitle());
                // Appends the viewer's invite code: a server URL u becomes "u?inviteCode=CODE".
                // When the profile has not loaded, the parameter is present but empty.
                String url = resp.getUrl() + "?inviteCode=" + (mUserInfo == null ? "" : mUserInfo.getYm_code());
                item.setUrl(url);
                item.setShareWholeUrl(url);
                item.setContent(resp.getContent());
                item.setImage(resp.getImage());
                item.setShareType(0);

                // The transaction is the enum's string, a pipe, then the article id.
                item.setTransaction(ShareEnum.ARTICLE + "|" + mArticleNid);
                item.setFrom(1);
                showShareDialog(item, new IHttpListener() {
                    @Override
                    public void onSuccess(String data) {
                        // 分享到微信，提交任务
                        if (mTaskShareWx) {
                            mPresenter.doTask(TaskEnum.share_wx.getName());
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void showArticleData(HArticleDetailResp resp) {
        try {
            mArticleDetailResp = resp;
            // Stored for showUserInfoData, which uses it as the fallback group QR code. If the
            // user info has already arrived without its own group code, the fallback is applied here.
            mGroupErCode = resp.getGroup_ercode();
            // Covers the case where the profile arrived first without its own group QR: the
            // article's code is shown and recorded for long-press decoding.
            if (mUserInfo != null && TextUtils.isEmpty(mGroupQcUrl) && !TextUtils.isEmpty(mGroupErCode)) {
                mEndGroupUrl = mGroupErCode;
                new GlideUtils().displayRoundImage(mGroupErCode, ivGroupImg, 5);
            }

            tvCTitle.setText(resp.getTitle());
            setBaseTitleContent(resp.getTitle());
            setBaseTitleRightImage(R.mipmap.ic_share_more);

            if (resp.getEditor_avatar() != null && !TextUtils.isEmpty(resp.getEditor_avatar())) {
                new GlideUtils().displayCircleImage(HeadlineArticleDetailActivity.this, resp.getEditor_avatar(), ivCImg);
            }

            tvCEditorName.setText(resp.getEditor_name());
            tvCEditorDate.setText(resp.getAdd_time());

            tvCReadNum.setText(String.valueOf(resp.getViews()));
            tvCFavorNum.setText(String.valueOf(resp.getCollects()));
            tvCLikeNum.setText(String.valueOf(resp.getLikes()));

            // 0 selects the first icon of each pair, and any other value selects the second.
            if (resp.getIs_like() == 0) {
                ivCLike.setImageResource(R.mipmap.icon2_dz1);
            } else {
                ivCLike.setImageResource(R.mipmap.icon2_dz2);
            }
            if (resp.getIs_collect() == 0) {
                ivCFavor.setImageResource(R.mipmap.icon_dz);
            } else {
                ivCFavor.setImageResource(R.mipmap.icon_dz2);
            }

            // 状态。0：未完成
            mTaskReadArticle = resp.getRead_article_task() == 0;
            mTaskShareWx = resp.getShare_to_wx() == 0;
            mTaskShareChat = resp.getShare_to_chat() == 0;

            // Runs a 10 * 1000 = 10000 ms countdown on the CountCircle. When it finishes, the view
            // is hidden and read_news is submitted. Later scrolling can resume it through the
            // scroll listener.
            if (mTaskReadArticle) {
                cc.setVisibility(View.VISIBLE);
                cc.setDuration(10 * 1000, new CountCircle.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        cc.setVisibility(View.GONE);
                        mPresenter.doTask(TaskEnum.read_news.getName());
                    }
                });
            } else {
                cc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(resp.getMedia_content())) {
                mMediaContent = resp.getMedia_content();
                // 类型3、4直接加载，其余按富文本处理
                if (3 == resp.getVido_type() || 4 == resp.getVido_type()) {
                    // The content is passed as a string with a null base URL, so the page is not
                    // tied to any site origin.
                    mBdwebview.loadDataWithBaseURL(null, mMediaContent,
                            "text/html", "utf-8", null);
                } else {
                    // For the other video types, the content goes through
                    // H5MathUtil.dealStartRichText before it is loaded.
                    String html = H5MathUtil.dealStartRichText(mMediaContent);
                    mBdwebview.loadDataWithBaseURL(null, html,
                            "text/html", "utf-8", null);
                }

                // 文章设置后再初始化WebView
                initView();
            }

        } catch (Exception e) {
            lg.d("HeadlineArticleCrash", "showArticleData" + e.getLocalizedMessage());
        }

    }

    @Override
    public void showGoodsList(HGoodRecommendResp resp) {
        // Replaces the grid contents and stores both domains that the goods and GIF click handlers
        // need.
        adapterGoods.setNewData(resp.getData());
        mGoodsDomain = resp.getDomain();
        mGoodsCityDomain = resp.getShop_domain();
    }

    @Override
    public void showArticleRecommendList(List<HeadlinesItem> list) {
        // Replaces the list, so a second call does not append.
        adapterRecommend.setNewData(list);
    }

    @Override
    public void showUserInfoData(LoginResp resp) {
        try {
            rlCContact.setVisibility(View.VISIBLE);
            llGroupBrand.setVisibility(View.VISIBLE);

            if (resp != null) {
                LoginResp.UserInfoDTO userInfoDTO = resp.getUserInfo();
                if (userInfoDTO != null) {
                    mUserInfo = resp.getUserInfo();
                    // 优先使用用户的群二维码，否则使用文章的群二维码
                    if (!TextUtils.isEmpty(mGroupQcUrl = userInfoDTO.getQc_url())) {
                        mEndGroupUrl = mGroupQcUrl;
                        new GlideUtils().displayRoundImage(mGroupQcUrl, ivGroupImg, 5);
                    } else if (!TextUtils.isEmpty(mGroupErCode)) {
                        mEndGroupUrl = mGroupErCode;
                        new GlideUtils().displayRoundImage(mGroupErCode, ivGroupImg, 5);
                    }
                    mWeixin = userInfoDTO.getShow_wechat();
                    mTel = userInfoDTO.getShow_tel();

                    // 头像
                    if (userInfoDTO.getUpic() != null && !TextUtils.isEmpty(userInfoDTO.getUpic())) {
                        // The same avatar is used on both the contact card and the brand card.
                        new GlideUtils().displayCircleImage(HeadlineArticleDetailActivity.this, userInfoDTO.getUpic(), ivBrandUserImg);
                        new GlideUtils().displayCircleImage(HeadlineArticleDetailActivity.this, userInfoDTO.getUpic(), ivCContactImg);
                    }
                    // 品牌
                    if (userInfoDTO.getAd_pic() != null && !TextUtils.isEmpty(userInfoDTO.getAd_pic())) {
                        mEndPersonUrl = userInfoDTO.getAd_pic();
                        new GlideUtils().displayImage(HeadlineArticleDetailActivity.this, userInfoDTO.getAd_pic(), ivBrandImg);
                    }

                    tvCContactName.setText(Tools.emptyNotNull(userInfoDTO.getName()));
                    tvCContactBrand.setText(Tools.emptyNotNull(userInfoDTO.getBrand()));
                    tvBrandUserName.setText(Tools.emptyNotNull(userInfoDTO.getName()));
                    tvBrandName.setText(Tools.emptyNotNull(userInfoDTO.getBrand()));
                    // The card label depends on whether the viewer is the author.
                    tvMineBrand.setText(isSelf ? "我的名片" : "TA的名片");
                }
            }
        } catch (Exception e) {
            lg.d("HeadlineArticleCrash", "showUserInfoData" + e.getLocalizedMessage());
        }

    }

    @Override
    public void loadPresenterFail(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(HeadlineArticleDetailContact.FatherPresenter presenter) {
        // Replaces the presenter created in initEvent.
        mPresenter = presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF plays from onStart to onStop, so it animates only while the page is visible.
        GifDrawable gifDrawable = (GifDrawable) ivGif.getDrawable();
        gifDrawable.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GifDrawable gifDrawable = (GifDrawable) ivGif.getDrawable();
        gifDrawable.stop();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public HeadlineArticleDetailActivity getThis() {
        return this;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.detail_bd:
                    WebView.HitTestResult result = mBdwebview.getHitTestResult();
                    // Without a hit-test result there is nothing to inspect, so the event is
                    // passed on.
                    if (null == result)
                        return false;
                    int type = result.getType();
                    switch (type) {
                        case WebView.HitTestResult.EMAIL_TYPE: // 电子邮件
                            break;
                        case WebView.HitTestResult.GEO_TYPE: // 地图地址
                            break;
                        case WebView.HitTestResult.IMAGE_TYPE: // 网页图片
                            // For an image hit, getExtra holds the image source URL, which is
                            // decoded as a QR code.
                            String url = result.getExtra();
                            doRecognise(url);
                            return true;
                        case WebView.HitTestResult.PHONE_TYPE: // 电话
                            break;
                        // 处理长按事件需要判断的类型：URL
                        case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                            // Long-pressing a plain link opens it the same way as a tap in
                            // shouldOverrideUrlLoading.
                            String urlStr = result.getExtra();
                            H5Bean h5Bean = new H5Bean(urlStr, "超链接");
                            JumpActivityUtil.startActivityNoFinishExtra(HeadlineArticleDetailActivity.this,
                                    PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
                            break;
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: // 带有链接的图片类型
                            lg.d("WebView.HitTestResult", "result = " + JSON.toJSONString(result));
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.iv_group_img: // 群二维码
                    // Decodes the group image currently shown, as recorded in mEndGroupUrl.
                    doRecognise(mEndGroupUrl);
                    break;
                case R.id.iv_brand_img: // 品牌图片
                    doRecognise(mEndPersonUrl);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            lg.d("HeadlineArticleCrash", "onLongClick" + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Created during activity construction on the main thread, so it runs there. QR decoding and
     * the activity start both happen on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only decoded text starting with "http" opens PayH5Activity. Anything else is
                    // logged and dropped.
                    String result = QRCodeUtil.decodeQRCode(mBitmap);
                    lg.d("HeadlineArticleDetailActivity", "群码识别 = " + result);
                    if (!TextUtils.isEmpty(result) && (result.startsWith("http") || result.startsWith("https"))) {
                        H5Bean h5Bean = new H5Bean(result, "二维码链接");
                        JumpActivityUtil.startActivityNoFinishExtra(HeadlineArticleDetailActivity.this,
                                PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
                    }
                    break;
                case 1:
                    // Sent when Glide could not load the image.
                    ToastUtils.show(HeadlineArticleDetailActivity.this, "图片识别链接失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the URL as a Bitmap through Glide. Success stores it in mBitmap and sends message 0
     * for decoding, and failure clears mBitmap and sends 1 for a toast. An empty URL does nothing.
     */
    private void doRecognise(String ur) {
        if (!TextUtils.isEmpty(ur)) {
            Glide.with(this).asBitmap()
                    .load(ur)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            mBitmap = bitmap;
                            mHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            mBitmap = null;
                            mHandler.sendEmptyMessage(1);
                        }
                    });
        }
    }
}
