/*
 * Builds the "mine" tab, which has a profile header, a three-column count grid, a four-column
 * shortcut grid, three vertical menus and an optional image carousel; tapping a row opens another
 * screen. initView sets up every list and click handler and creates MinePresenter, whose
 * constructor hands itself back through setPresenter. Each onResume asks the presenter for user
 * info, counts, the first feedback page and posters. The presenter answers through showUserInfo,
 * showFansNum, showFeedBack and loadPresenterFail. The stored "IS_NORMAL_STATUS" flag decides
 * whether the shop menu, the shop dialog and the carousel appear.
 */
package com.zennetia.s22.module.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.entity.StringBooleanItem;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.http.bean.entity.FansNumResp;
import com.zennetia.s22.http.bean.entity.FeedBackListResp;
import com.zennetia.s22.http.bean.entity.FeedBackReq;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.MineFanFocusFriendReq;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.group.GroupInviteNumEnterActivity;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.h5.WithTokenVidH5Activity;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.module.setting.SettingAboutUsActivity;
import com.zennetia.s22.module.setting.SettingCardManagerActivity;
import com.zennetia.s22.module.setting.SettingCodeActivity;
import com.zennetia.s22.module.setting.SettingEditUserInfoActivity;
import com.zennetia.s22.module.setting.SettingFeedbackActivity;
import com.zennetia.s22.module.setting.SettingInviteActivity;
import com.zennetia.s22.module.setting.SettingPostActivity;
import com.zennetia.s22.module.setting.SettingReportActivity;
import com.zennetia.s22.module.setting.SettingSuggestActivity;
import com.zennetia.s22.module.setting.SettingWalletActivity;
import com.zennetia.s22.module.setting.SettingYmActivity;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.ui.base.BaseFragment;
import com.zennetia.s22.util.Tools;
import com.zennetia.s22.util.base.GlideCornerUtils;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页"我的"
 */
public class MineFragment extends BaseFragment implements MineContact.FatherUi {

    @BindView(R.id.tv_msg)
    TextView                                   tvFeedBackNum;
    @BindView(R.id.iv_feedback)
    ImageView                                  ivFeedback;
    @BindView(R.id.iv)
    ImageView                                  iv;
    @BindView(R.id.tv)
    TextView                                   tv;
    @BindView(R.id.tv_uid)
    TextView                                   tvUid;
    @BindView(R.id.tv_reward)
    TextView                                   tvReward;
    @BindView(R.id.tv_brand)
    TextView                                   tvBrand;
    @BindView(R.id.ll_banner)
    LinearLayout                               llBanner;
    @BindView(R.id.iv_invite_new)
    ImageView                                  ivInviteNew;
    @BindView(R.id.rv)
    RecyclerView                               rv;
    @BindView(R.id.rv_item)
    RecyclerView                               rvItem;
    @BindView(R.id.rv_own)
    RecyclerView                               rvOwn;
    @BindView(R.id.rv_shop)
    RecyclerView                               rvShop;
    @BindView(R.id.rv_else)
    RecyclerView                               rvElse;
    @BindView(R.id.banner_container)
    ViewGroup                                  bannerContainer;
    @BindView(R.id.banner)
    Banner                                     banner;
    /**
     * Three-column count adapter over mList. showFansNum replaces its data as a whole, so the grid
     * stays empty until the first count response arrives.
     */
    private BaseQuickAdapter<StringItem, BaseViewHolder> adapter;
    private List<StringItem>                             mList                    = new ArrayList<>();
    /**
     * Personal menu adapter. It starts on the empty mOwnList, and showUserInfo refills it with a
     * list chosen by whether the user's proid is non-zero.
     */
    private BaseQuickAdapter<StringItem, BaseViewHolder> ownAdapter;
    private List<StringItem>                             mOwnList                 = new ArrayList<>();
    /**
     * Banner entries from the last user info response. onResume and onPause read it to decide
     * whether to start or stop autoplay, and the click handler indexes it by position. It must
     * therefore keep the same order as mBannerStringList.
     */
    private List<LoginResp.BannerListDTO>                mBannerList              = new ArrayList<>();
    /**
     * Image URLs taken from mBannerList. The list is cleared and rebuilt on each user info
     * response, so repeated resumes do not pile up duplicate images.
     */
    private List<String>                                 mBannerStringList        = new ArrayList<>();
    /**
     * Created and shown only from initView, and set back to null when the fragment is hidden while
     * the dialog is still showing.
     */
    private ShopDialog                                   shopDialog;
    private MineContact.FatherPresenter                  mPresenter;
    /**
     * Both links are set from each showUserInfo. While a link is null or empty, the matching shop
     * or health entry does nothing on tap.
     */
    private String                                       mShopUrl;
    private String                                       mHealthyUrl;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initView(View view) {
        // MinePresenter's constructor calls setPresenter(this), which also assigns mPresenter, so
        // both assignments hold the same object.
        mPresenter = new MinePresenter(this);
        // The adapters have to exist before onResume starts the loads, because the presenter
        // callbacks call setNewData on adapter and ownAdapter.
        initHorizTvRv();
        initHorizRv();
        initVerRv();
        initShopRv();
        initVerRv1();
        initListener();

        // The dialog depends on the same stored flag that shows rvShop and the carousel.
        if (SPUtils.getBoolean(BaseApps.getInstance(), "IS_NORMAL_STATUS")) {
            initDialog();
        }
    }

    private void initDialog() {
        // Skipped when no activity is attached, which leaves shopDialog null; onHiddenChanged
        // checks for that.
        if (getActivity() != null) {
            shopDialog = new ShopDialog(getActivity(), getActivity());
            shopDialog.show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The dialog is only dismissed if it is still showing. Nothing here rebuilds it when the
        // fragment is shown again, since initDialog runs only from initView.
        super.onHiddenChanged(hidden);

        // 隐藏时关闭并释放商城弹窗
        if (hidden && shopDialog != null && shopDialog.isShowing()) {
            shopDialog.dismiss();
            shopDialog = null;
        }
    }

    private void initShopRv() {
        // Only the row visibility depends on the flag; the layout manager and adapter below are
        // attached in both cases.
        if (SPUtils.getBoolean(BaseApps.getInstance(), "IS_NORMAL_STATUS")) {
            rvShop.setVisibility(View.VISIBLE);
        } else {
            rvShop.setVisibility(View.GONE);
        }
        rvShop.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));

        // Fixed list from BaseConstants. Item ids, not positions, choose the action, so reordering
        // the constant list keeps each entry's behaviour.
        BaseQuickAdapter<StringItem, BaseViewHolder> shopAdapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_img_tv_horiz_mine, BaseConstants.getMineVerticalShopList()) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv, item.getName());
                final ImageView iv = helper.getView(R.id.iv);
                iv.setImageResource(item.getResourceId());
                // The listener is attached again on every bind because rows are recycled.
                // Capturing the final item ties each click to the data currently bound to that
                // row.
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (item.getId()) {
                            case 1:
                                jumpShopCity();
                                break;
                            case 2:
                                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingWalletActivity.class);
                                break;
                            case 3:
                                showToast(getActivity(), "未开放，敬请期待!");
                                break;
                            case 4:
                                // The health entry does nothing until showUserInfo has delivered a
                                // non-empty healthy URL. Once it has, the URL and title go as JSON
                                // under "extraJumpH5".
                                if (!TextUtils.isEmpty(mHealthyUrl)) {
                                    H5Bean bean = new H5Bean(mHealthyUrl, "优汇大健康");
                                    JumpActivityUtil.startActivityNoFinishExtra(getActivity(),
                                            PayH5Activity.class,
                                            "extraJumpH5",
                                            JSON.toJSONString(bean));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        rvShop.setAdapter(shopAdapter);
    }

    private void initListener() {
        // The fragment itself is the listener for these three views, and onClick routes by view
        // id.
        iv.setOnClickListener(this);
        ivFeedback.setOnClickListener(this);
        ivInviteNew.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The avatar opens the profile editor, the feedback icon opens the feedback list and the
        // invite image opens the invite screen. Any other id is ignored.
        switch (v.getId()) {
            case R.id.iv:
                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingEditUserInfoActivity.class);
                break;
            case R.id.iv_feedback:
                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingFeedbackActivity.class);
                break;
            case R.id.iv_invite_new:
                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingInviteActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreates the presenter when none is set, so the four loads below always have one.
        if (mPresenter == null) {
            mPresenter = new MinePresenter(this);
        }

        // Autoplay resumes only when the carousel is visible and has entries. On the first resume
        // mBannerList is still the empty initial list, so playback begins from initBanner instead.
        if (llBanner.getVisibility() == View.VISIBLE) {
            if (mBannerList != null && mBannerList.size() > 0) {
                banner.startAutoPlay();
            }
        }

        // All four requests are sent on every resume, so coming back from the editor, wallet or
        // feedback screens refreshes the header, counts and badge. Their responses may arrive in
        // any order.
        mPresenter.loadUserInfo();
        mPresenter.loadFansNum();
        // Passes the strings "1" and "10". Of the response, only whether the list is empty and the
        // unread count are used.
        mPresenter.loadFeedBack(new FeedBackReq("1", "10"));
        mPresenter.loadPoster();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the check in onResume so the carousel stops cycling while the fragment is
        // paused.
        if (llBanner.getVisibility() == View.VISIBLE) {
            if (mBannerList != null && mBannerList.size() > 0) {
                banner.stopAutoPlay();
            }
        }

    }

    private void initHorizTvRv() {
        // Three columns, one cell per count entry from BaseConstants.getMineHorizontalTvList.
        rv.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(), 3));
        adapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_tv_tv_vertical, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv1, item.getName());
                helper.setText(R.id.tv, item.getData());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineFanFocusFriendReq req = new MineFanFocusFriendReq();
                        // Each tap builds a fresh request with the stored VID as uid. Item id 2, 3
                        // or 4 becomes type "1", "2" or "3" (the id minus one), and the request is
                        // passed as JSON under "fanFocusItem". Any other id does nothing.
                        req.setUid(SPUtils.get(BaseApps.getInstance(), "VID"));

                        switch (item.getId()) {
                            case 2:
                                req.setType("1");
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), FanFocusFriendActivity.class, "fanFocusItem", JSON.toJSONString(req));
                                break;
                            case 3:
                                req.setType("2");
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), FanFocusFriendActivity.class, "fanFocusItem", JSON.toJSONString(req));
                                break;
                            case 4:
                                req.setType("3");
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), FanFocusFriendActivity.class, "fanFocusItem", JSON.toJSONString(req));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    // 去商城
    public void jumpShopCity() {

        // Shared by the shop menu (id 1) and the shortcut grid (id 1). It does nothing until
        // showUserInfo has stored a non-empty shop URL; after that it opens PayH5Activity with the
        // URL and title as JSON under "extraJumpH5".
        if (!TextUtils.isEmpty(mShopUrl)) {
            H5Bean bean = new H5Bean(mShopUrl, "优汇商城");
            JumpActivityUtil.startActivityNoFinishExtra(getActivity(),
                    PayH5Activity.class,
                    "extraJumpH5",
                    JSON.toJSONString(bean));
        }
    }

    private void initHorizRv() {
        // Four-column shortcut grid built from a fixed constant list. Ids 1 to 4 map to the shop,
        // a not-yet-open toast, the brand screen and sign-in.
        rvItem.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(), 4));
        BaseQuickAdapter<StringItem, BaseViewHolder> itemAdapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_img_tv_vertical_short, BaseConstants.getMineHorizontalList()) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv, item.getName());
                final ImageView iv = helper.getView(R.id.iv);
                iv.setImageResource(item.getResourceId());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (item.getId()) {
                            case 1:
                                jumpShopCity();
                                break;
                            case 2:
                                showToast(getActivity(), "未开放，敬请期待!");
                                break;
                            // Uses the same request code, MainActivity.REQUEST_BRAND, and the same
                            // "otherVid" extra as personal-menu id 7, so both entries start an
                            // identical brand request.
                            case 3:
                                // 品牌
                                JumpActivityUtil.startActivityForResult(getActivity(),
                                        BrandActivity.class,
                                        "otherVid",
                                        SPUtils.get(BaseApps.getInstance(), "VID"),
                                        MainActivity.REQUEST_BRAND
                                );
                                break;
                            // The sign-in URL comes from H5Constants.EXTRA_SIGN rather than from
                            // user info, and it opens in WithTokenVidH5Activity instead of
                            // PayH5Activity.
                            case 4:
                                // 打卡签到
                                H5Bean bean = new H5Bean(H5Constants.EXTRA_SIGN, "打卡签到");
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), WithTokenVidH5Activity.class, "extraJumpH5", JSON.toJSONString(bean));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        rvItem.setAdapter(itemAdapter);
    }

    private void initVerRv() {
        rvOwn.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        // Backed by mOwnList, which starts empty, so this menu shows nothing until showUserInfo
        // calls setNewData.
        ownAdapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_img_tv_horiz_mine, mOwnList) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv, item.getName());
                final ImageView iv = helper.getView(R.id.iv);
                iv.setImageResource(item.getResourceId());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any id without a case, such as 2, 4 or 5, falls to default and does
                        // nothing.
                        switch (item.getId()) {
                            case 0:
                                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingYmActivity.class);
                                break;
                            case 1:
                                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingEditUserInfoActivity.class);
                                break;
                            case 3:
                                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingCodeActivity.class);
                                break;
                            case 6:
                                // The card manager receives the stored VID under "otherVid", the
                                // same key the brand screen uses.
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), SettingCardManagerActivity.class,
                                        "otherVid",
                                        SPUtils.get(BaseApps.getInstance(), "VID"));
                                break;
                            case 7:
                                JumpActivityUtil.startActivityForResult(getActivity(),
                                        BrandActivity.class,
                                        "otherVid",
                                        SPUtils.get(BaseApps.getInstance(), "VID"),
                                        MainActivity.REQUEST_BRAND
                                );
                                break;
                            case 8:
                                // Passes a StringItem with id 2 and its label, serialized as JSON
                                // under "inviteInfo".
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(),
                                        GroupInviteNumEnterActivity.class,
                                        "inviteInfo",
                                        JSON.toJSONString(new StringItem(2, "邀请码绑定")));
                                break;
                            case 9:
                                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingPostActivity.class);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        rvOwn.setAdapter(ownAdapter);
    }

    private void initVerRv1() {
        rvElse.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        // Fixed support menu in which ids 1 to 3 open report, suggestion and about-us.
        BaseQuickAdapter<StringItem, BaseViewHolder> elseAdapter = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_img_tv_horiz_mine, BaseConstants.getMineVerticalFeedbackList()) {
            @Override
            protected void convert(BaseViewHolder helper, final StringItem item) {
                helper.setText(R.id.tv, item.getName());
                final ImageView iv = helper.getView(R.id.iv);
                iv.setImageResource(item.getResourceId());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (item.getId()) {
                            case 1:
                                // 举报
                                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingReportActivity.class);
                                break;
                            case 2:
                                // 建议
                                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingSuggestActivity.class);
                                break;
                            case 3:
                                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingAboutUsActivity.class);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        rvElse.setAdapter(elseAdapter);
    }

    @Override
    public void showUserInfo(LoginResp bean) {
        // A response without userInfo leaves the header, links and personal menu from the previous
        // load untouched, but the carousel block below is still refreshed.
        if (bean.getUserInfo() != null) {
            LoginResp.UserInfoDTO userInfoDTO = bean.getUserInfo();
            // The avatar is drawn and stored as "AVATAR" only when the picture is non-empty, so an
            // empty value keeps the image from the last load.
            if (userInfoDTO.getUpic() != null && !TextUtils.isEmpty(userInfoDTO.getUpic())) {
                new GlideUtils().displayCircleImage(getContext(), userInfoDTO.getUpic(), iv);
                SPUtils.put(BaseApps.getInstance(), "AVATAR", String.valueOf(userInfoDTO.getUpic()));
            }
            SPUtils.put(BaseApps.getInstance(), "NICK_NAME", String.valueOf(userInfoDTO.getName()));

            tv.setText(Tools.emptyNotNull(userInfoDTO.getName()));
            tvBrand.setText(Tools.emptyNotNull(userInfoDTO.getBrand()));
            // Each value is turned into text with String.valueOf before emptyNotNull, and a fixed
            // label is put in front. For example, a gx_score of 80 shows as the reward label
            // followed by 80.
            tvUid.setText("圆梦ID:" + Tools.emptyNotNull(String.valueOf(userInfoDTO.getYm_code())));
            tvReward.setText("贡献值:" + Tools.emptyNotNull(String.valueOf(userInfoDTO.getGx_score())));

            // Both links are overwritten on every response, including with null, which turns the
            // matching taps into no-ops.
            mShopUrl = userInfoDTO.getShop_url();
            mHealthyUrl = bean.getHealthy_url();
            // Any non-zero proid passes true and zero passes false. setNewData replaces the whole
            // personal menu with the chosen variant.
            ownAdapter.setNewData(BaseConstants.getMineVerticalList(userInfoDTO.getProid() != 0));
        }

        // The carousel shows only when the flag is set and the response has at least one banner;
        // otherwise the whole banner area is hidden.
        if (SPUtils.getBoolean(BaseApps.getInstance(), "IS_NORMAL_STATUS")) {
            if (bean.getBanner_list() != null && bean.getBanner_list().size() > 0) {
                llBanner.setVisibility(View.VISIBLE);
                // Keeps the response list itself, so click positions index the same entries whose
                // images are collected below.
                mBannerList = bean.getBanner_list();
                // Cleared first so each refresh rebuilds the list. With two banners, it becomes
                // their two image URLs in the same order.
                mBannerStringList.clear();
                if (mBannerList.size() > 0) {
                    for (int i = 0; i < mBannerList.size(); i++) {
                        mBannerStringList.add(mBannerList.get(i).getImage());
                    }
                }
                // Runs again on every qualifying response, restarting the carousel with the new
                // images.
                initBanner(mBannerStringList);
            } else {
                llBanner.setVisibility(View.GONE);
            }
        } else {
            llBanner.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化Banner并开始播放
     */
    private void initBanner(List<String> mUrls) {
        //设置banner样式(显示圆形指示器)
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideCornerUtils());
        //设置图片网址或地址的集合
        banner.setImages(mUrls);
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置是否为自动轮播
        banner.isAutoPlay(true);
        //设置轮播的间隔时间
        banner.setDelayTime(1500);
        // Called after all the settings above so the carousel starts with them; slides change
        // every 1500 ms.
        banner.start();
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes mBannerList, which matches the image order built in
                // showUserInfo. The click sends link, title, image and introduce text as one
                // H5Bean to PayH5Activity.
                if (mBannerList.size() > 0) {
                    LoginResp.BannerListDTO bannerListDTO = mBannerList.get(position);
                    H5Bean bean = new H5Bean(bannerListDTO.getLink(), bannerListDTO.getTitle());
                    bean.setImg(bannerListDTO.getImage());
                    bean.setDes(bannerListDTO.getIntroduce());
                    JumpActivityUtil.startActivityNoFinishExtra(getActivity(), PayH5Activity.class, "extraJumpH5", JSON.toJSONString(bean));
                }
            }
        });
    }

    @Override
    public void showFansNum(FansNumResp bean) {
        // Each count is turned into a string before being packed, together with false, into a
        // StringBooleanItem. For example, fans 12 becomes "12". BaseConstants builds the grid
        // cells from it, and setNewData replaces the old cells.
        StringBooleanItem item = new StringBooleanItem(String.valueOf(bean.getIntegral()),
                String.valueOf(bean.getFans()), String.valueOf(bean.getFollow()),
                String.valueOf(bean.getFriends()), false);
        adapter.setNewData(BaseConstants.getMineHorizontalTvList(item));
    }

    @Override
    public void showFeedBack(FeedBackListResp resp) {
        // The feedback icon appears only when the returned list has entries. The unread badge also
        // needs no_read above zero: 3 unread shows "3", while 0 hides the badge. With an empty or
        // missing list, the icon is hidden and the badge keeps its previous state.
        if (resp.getU_list() != null && resp.getU_list().size() > 0) {
            ivFeedback.setVisibility(View.VISIBLE);
            if (resp.getNo_read() > 0) {
                tvFeedBackNum.setVisibility(View.VISIBLE);
                tvFeedBackNum.setText(String.valueOf(resp.getNo_read()));
            } else {
                tvFeedBackNum.setVisibility(View.GONE);
            }
        } else {
            ivFeedback.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSingleClick(View view) {

    }

    @Override
    public void loadPresenterFail(String msg) {
        // Errors from all four loads end up here as a toast showing the text passed to onError.
        showToast(getActivity(), msg);
    }

    @Override
    public BaseFragment getThis() {
        // Gives the presenter the fragment, and through it the activity each request uses.
        return this;
    }

    @Override
    public void setPresenter(MineContact.FatherPresenter presenter) {
        // Called from MinePresenter's constructor, so creating a presenter also installs it here.
        mPresenter = presenter;
    }
}
