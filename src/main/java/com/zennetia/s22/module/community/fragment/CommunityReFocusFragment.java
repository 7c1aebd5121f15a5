/*
 * Shows the community feed in either recommend mode or follow mode, chosen by the isRecommend
 * argument. The feed has a two-row horizontal topic grid with a page indicator, a horizontal row
 * of category tabs and a vertical list of posts. initEvent sets up the listeners and the adapters.
 * onResume then resets to page 1, category 0 and the first tab, and calls refreshData, which fills
 * the shared CHomeReq and sends it through CommunityHttp.doHome. On success, topics and tabs are
 * built only from a first-page, category-0 response while no topics are loaded yet; posts replace
 * the list on page 1 and are appended on later pages. Scrolling down to the end and tapping a tab
 * both change pageNum, mCid or mTabIndex and call refreshData again.
 */
package com.zennetia.s22.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.CHomeBaseResp;
import com.zennetia.s22.http.bean.entity.CHomeReq;
import com.zennetia.s22.http.bean.entity.CHomeResp;
import com.zennetia.s22.http.bean.net.CommunityHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.community.CRankActivity;
import com.zennetia.s22.module.community.CTopicPlazaActivity;
import com.zennetia.s22.module.h5.WithTokenVidH5Activity;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.module.refreshlayout.SpecialRefreshLayoutFragment;
import com.zennetia.s22.util.Tools;
import com.zennetia.s22.util.base.DateYMUtil;
import com.zennetia.s22.util.base.DisplayUtils;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.StringTextUtil;
import com.zennetia.s22.util.indicator.AnyViewIndicator;
import com.zennetia.s22.util.indicator.GridLayoutSnapHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

/**
 * 重构 - 关注
 */
public class CommunityReFocusFragment extends SpecialRefreshLayoutFragment implements CommunityReFocusContact.FatherUi {

    /**
     * Horizontal row of category tabs; the post list itself is the inherited recycleView.
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.ll_topic)
    LinearLayout llTopic;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    /**
     * Two-row horizontal topic grid whose pages are tracked by gridIndicator.
     */
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    @BindView(R.id.anyViewIndicator)
    AnyViewIndicator gridIndicator;
    /**
     * Tab adapter; its data list starts as mTabList and is later replaced by the response's
     * category list or by mTabList again, and after a load both lists hold the same CategoryDTO
     * objects.
     */
    private BaseQuickAdapter<CHomeBaseResp.CategoryDTO, BaseViewHolder> tabAdapter;
    /**
     * Adapter position of the chosen tab; it is reset to 0 on resume and whenever topics and tabs
     * are rebuilt from a response.
     */
    private int mTabIndex = 0;
    private List<CHomeBaseResp.CategoryDTO> mTabList = new ArrayList<>();
    private boolean isRecommend; // 是否是发现
    /**
     * Category id sent as cid; each resume sets it to 0, and only a cid of 0 lets a first-page
     * response build the topics and tabs.
     */
    private int mCid = 0;

    /**
     * Stores the flag under "isRecommend" for onCreate to read back; a fragment made without these
     * arguments would have a null getArguments() there.
     */
    public static CommunityReFocusFragment newInstance(boolean isRecommend) {
        CommunityReFocusFragment fragment = new CommunityReFocusFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRecommend", isRecommend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRecommend = getArguments().getBoolean("isRecommend");
    }

    private CommunityReFocusContact.FatherPresenter mPresenter;
    protected Items oldItems = new Items();

    @Override
    protected void initEvent() {
        // The presenter's constructor already calls setPresenter with itself, so this assignment
        // stores the same object; the tab and content adapters built below must exist before
        // onResume and the network callback use them.
        mPresenter = new CommunityReFocusPresenter(this);
        initListener();
        initRecommendView();
        initTabRv();
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page 1 with no category filter, so the list is rebuilt from
        // the first page of the first tab.
        pageNum = 1;
        mCid = 0;
        // 选中状态回到第一个标签
        if (mTabIndex != 0) {
            tabAdapter.getData().get(mTabIndex).setChoose(false);
            tabAdapter.getData().get(0).setChoose(true);
            mTabIndex = 0;
            tabAdapter.notifyDataSetChanged();
        }
        refreshData();
    }

    // 仅在推荐页显示推荐区域
    private void initRecommendView() {
        llRecommend.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
    }

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * One request object is reused for every call; refreshData overwrites all four of its fields
     * before each send.
     */
    private CHomeReq mReq = new CHomeReq();
    private List<CHomeResp.UListDTO> mContentList = new ArrayList<>();
    private BaseQuickAdapter<CHomeResp.UListDTO, BaseViewHolder> contentAdapter;
    private void initContent() {
        // Kept in a field because loadMoreRecycleView reads its child count, item count and first
        // visible position.
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        // 内容适配器
        contentAdapter = new BaseQuickAdapter<CHomeResp.UListDTO, BaseViewHolder>(R.layout.binder_community_article, mContentList) {
            @Override
            protected void convert(BaseViewHolder helper, CHomeResp.UListDTO item) {
                // With no avatar URL, the view's pending Glide load is cleared first, so a
                // recycled row cannot later show the previous user's image over the placeholder.
                if (!TextUtils.isEmpty(item.getUpic())) {
                    new GlideUtils().displayCircleImage(getContext(), item.getUpic(), helper.getView(R.id.iv));
                } else {
                    ImageView iv = helper.getView(R.id.iv);
                    Glide.with(iv).clear(iv);
                    iv.setImageResource(R.drawable.shape_avatar);
                }
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_time, DateYMUtil.convertCommunityTime(item.getAdd_time()));
                // 文章布局
                LinearLayout articleLayout = helper.getView(R.id.ll_article);
                BGANinePhotoLayout articlePhoto = helper.getView(R.id.npl_item_moment_photos);
                // 转载布局
                LinearLayout transferLayout = helper.getView(R.id.ll_transfer_content);
                LinearLayout transferInLayout = helper.getView(R.id.ll_transfer_article);
                BGANinePhotoLayout transferPhoto = helper.getView(R.id.npl_transfer_item_moment_photos);
                // A positive dynamic_id marks a repost: the reposted circle fills the transfer
                // layout, and reproduce_title becomes the main text. Otherwise the circle's own
                // media, images and title fill the article layout.
                if (item.getDynamic_id() > 0) {
                    // 转载
                    articleLayout.setVisibility(View.GONE);
                    articlePhoto.setVisibility(View.GONE);
                    transferLayout.setVisibility(View.VISIBLE);
                    // Each branch hides the image grid when the image list is null or empty, so a
                    // recycled row never keeps another post's photos visible.
                    if (item.getCircle().getImage() != null && item.getCircle().getImage().size() > 0) {
                        transferPhoto.setVisibility(View.VISIBLE);
                        transferPhoto.setData(item.getCircle().getImage());
                    } else {
                        transferPhoto.setVisibility(View.GONE);
                    }
                    if (item.getCircle().getMedia() != null) {
                        transferInLayout.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_transfer_article, item.getCircle().getMedia().getTitle());
                        ImageView ivTransferArticle = helper.getView(R.id.iv_transfer_article);
                        new GlideUtils().displayRoundImage(item.getCircle().getMedia().getCover(), ivTransferArticle, 5);
                    } else {
                        transferInLayout.setVisibility(View.GONE);
                    }
                    helper.setText(R.id.tv_content, item.getReproduce_title());
                    TextView tvTransfer = helper.getView(R.id.tv_transfer_content);
                    // The editor name is prefixed with @ and followed by a full-width colon, and
                    // StringTextUtil.setString colours it separately from the title.
                    tvTransfer.setText(StringTextUtil.setString("@" + item.getCircle().getEditor_name() + "：",
                            "#4688F7", item.getCircle().getTitle(), "#333333"));
                } else {
                    // 原创
                    transferLayout.setVisibility(View.GONE);
                    if (item.getCircle().getMedia() != null) {
                        articleLayout.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_article, item.getCircle().getMedia().getTitle());
                        ImageView ivArticle = helper.getView(R.id.iv_article);
                        new GlideUtils().displayRoundImage(item.getCircle().getMedia().getCover(), ivArticle, 5);
                    } else {
                        articleLayout.setVisibility(View.GONE);
                    }
                    if (item.getCircle().getImage() != null && item.getCircle().getImage().size() > 0) {
                        articlePhoto.setVisibility(View.VISIBLE);
                        articlePhoto.setData(item.getCircle().getImage());
                    } else {
                        articlePhoto.setVisibility(View.GONE);
                    }
                    helper.setText(R.id.tv_content, item.getCircle().getTitle());
                }
                // 话题
                if (TextUtils.isEmpty(item.getCircle().getTopic_name())) {
                    helper.getView(R.id.ll_topic_theme).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.ll_topic_theme).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_topic, item.getCircle().getTopic_name());
                    TextView tvTopicFocus = helper.getView(R.id.tv_topic_focus);
                    tvTopicFocus.setText(item.getNums().getTopic_is_follow() == 0 ? "关注" : "已关注");
                }
                // 用户关注状态
                TextView tvFocus = helper.getView(R.id.tv_focus);
                // member_is_follow of 0 gives the red "+关注" button; any other value gives the grey
                // "已关注" style.
                if (item.getNums().getMember_is_follow() == 0) {
                    tvFocus.setText("+关注");
                    tvFocus.setTextColor(BaseApps.getInstance().getColor(R.color.c_FFF));
                    tvFocus.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius15dp_red));
                } else {
                    tvFocus.setText("已关注");
                    tvFocus.setTextColor(BaseApps.getInstance().getColor(R.color.c_999999));
                    tvFocus.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius15dp_f5));
                }
                // 喜欢 = 评论 = 转载
                ImageView ivFavor = helper.getView(R.id.iv_favor);
                // is_likes of 0 shows the plain icon and any other value the highlighted one; the
                // likes, comments and reposts counts are shown as bare numbers.
                ivFavor.setImageResource(item.getNums().getIs_likes() == 0 ? R.mipmap.ic_c_favor : R.mipmap.ic_c_flavor_hot);
                helper.setText(R.id.tv_favor, String.valueOf(item.getNums().getLikes()));
                helper.setText(R.id.tv_comment, String.valueOf(item.getNums().getComments()));
                helper.setText(R.id.tv_transfer, String.valueOf(item.getNums().getReproduceds()));
            }
        };
        recycleView.setAdapter(contentAdapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) check for the end of the list.
                if (dy > 0) {
                    loadMoreRecycleView();
                }
            }
        });
    }

    public void loadMoreRecycleView() {
        //RecyclerView 显示的item个数
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        //RecyclerView 总共的item个数
        int totalItemCount = mLinearLayoutManager.getItemCount();
        //判断是否需要加载更多，当第一个可见的item的位置+所有可见的item个数>=所有的item的个数
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Example: with 5 visible rows, the first visible at position 15 and 20 in total, 5 + 15
        // >= 20 and a load starts. loading is set before the request, so further scroll events
        // skip this branch until it is cleared.
        if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
            //开始获取下一页的数据
            loading = true;
            // pageNum advances only when isLoadDataDown() is true; otherwise the same page is
            // requested again.
            if (isLoadDataDown()) {
                pageNum++;
            }
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        // Every request asks for 10 rows. The mode is "home" on the recommend page and "follow"
        // otherwise, and cid is sent as a string such as "0".
        setLimit(10);
        mReq.setMode(isRecommend ? "home" : "follow");
        mReq.setPage(String.valueOf(pageNum));
        mReq.setLimit(String.valueOf(limit));
        mReq.setCid(String.valueOf(mCid));
        refreshHttpData();
    }

    private void refreshHttpData() {
        CommunityHttp.getInstance().doHome(getActivity(), mReq, new IHttpListener() {
            @Override
            public void onSuccess(String bean) {
                CHomeResp resp = JSONObject.parseObject(bean, CHomeResp.class);
                // Topics and tabs are built only from page 1 with cid "0" and only while the topic
                // adapter is missing or empty, so once topics are shown, later refreshes and tab
                // clicks leave the grid and tabs as they are.
                if (1 == pageNum && "0".equals(mReq.getCid()) && (topicAdapter == null || topicAdapter.getData() == null || topicAdapter.getData().size() == 0)) {
                    // 只有在mCid = 0时才去刷新
                    // 话题
                    initTopicRv(resp.getTopic().size());
                    topicAdapter.setNewData(resp.getTopic());
                    // tab
                    mTabIndex = 0;
                    List<CHomeBaseResp.CategoryDTO> categoryList = resp.getCategory();
                    // Marks the first category as chosen so the tab row opens on it; an empty list
                    // leaves no tab selected.
                    if (categoryList.size() > 0) {
                        CHomeBaseResp.CategoryDTO dto = categoryList.get(0);
                        dto.setChoose(true);
                        categoryList.remove(0);
                        categoryList.add(0, dto);
                    }
                    // mTabList is refilled with the same objects the adapter now shows, so the
                    // click handler's mTabList.set calls and later setNewData(mTabList) keep the
                    // chosen flags in step.
                    mTabList.clear();
                    mTabList.addAll(categoryList);
                    tabAdapter.setNewData(categoryList);
                }
                // Page 1 (each resume, a pull-down) replaces the rows; later pages are appended.
                if (1 == pageNum) {
                    contentAdapter.setNewData(new ArrayList<>());
                }
                contentAdapter.addData(resp.getU_list());
                // Passes this page's row count to the base class's success handling.
                loadDataSuccess(resp.getU_list().size());
            }

            @Override
            public void onError(String msg) {
                // On failure the message is toasted and the base class is told the load failed;
                // the list is left unchanged.
                showToast(getActivity(), msg);
                loadDataFail();
            }
        });
    }

    // 显示话题列表数据
    private BaseQuickAdapter<CHomeBaseResp.TopicDTO, BaseViewHolder> topicAdapter;
    private List<CHomeBaseResp.TopicDTO> mTopList = new ArrayList<>();

    private void initTopicRv(int num) {
        // 动态赋值指示器的数量
        int indicatorCount = Integer.parseInt(Tools.divideRoundUp(num, 4).toString());
        gridIndicator.setItemCount(indicatorCount);
        gridIndicator.setCurrentPosition(0);
        // Two rows laid out horizontally, so items fill each column top then bottom before moving
        // right.
        rvTopic.setLayoutManager(new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false));
        topicAdapter = new BaseQuickAdapter<CHomeBaseResp.TopicDTO, BaseViewHolder>(R.layout.item_community_topic, mTopList) {
            @Override
            protected void convert(BaseViewHolder helper, CHomeBaseResp.TopicDTO item) {
                // Each topic cell is half the screen width and 150 pixels tall, so two columns
                // fill one screen width.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(getActivity()) / 2, 150);
                helper.getView(R.id.ll).setLayoutParams(layoutParams);
                helper.setText(R.id.tv, item.getTitle());
                helper.setText(R.id.tv_num, item.getDynamics() + "条动态");
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CTopicPlazaActivity.class);
                        // The topic id is passed to CTopicPlazaActivity as a string extra under
                        // "topic_id".
                        intent.putExtra("topic_id", String.valueOf(item.getId()));
                        getActivity().startActivity(intent);
                    }
                });
            }
        };
        rvTopic.setAdapter(topicAdapter);

        // 让RV左右滑动后自动停靠
        GridLayoutSnapHelper gridLayoutSnapHelper = new GridLayoutSnapHelper(6);
        gridLayoutSnapHelper.attachToRecyclerView(rvTopic);

        rvTopic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The indicator is updated only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // listView滚到停止状态
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // 显示第一个标签完全的item，去当前的指示器。注意：指示器需要的是行号而不是标签的index。
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // 设置指示器
                    gridIndicator.setCurrentPosition((int) Math.ceil(Double.valueOf(firstVisibleItemPosition) / 4));
                }
            }
        });
    }

    /**
     * 标签数据
     */
    private void initTabRv() {
        mTabIndex = 0;
        initRv();
    }

    private void initRv() {
        // Tabs scroll horizontally; mTabList is the adapter's initial data and stays empty until
        // the first response fills it.
        rv.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), RecyclerView.HORIZONTAL, false));

        tabAdapter = new BaseQuickAdapter<CHomeBaseResp.CategoryDTO, BaseViewHolder>(R.layout.item_community_tab, mTabList) {
            @Override
            protected void convert(BaseViewHolder helper, CHomeBaseResp.CategoryDTO item) {
                TextView tv = helper.getView(R.id.tv);
                tv.setText(item.getCat_name());
                if (item.isChoose()) {
                    tv.setTextColor(getResources().getColor(R.color.c_FFF));
                    tv.setBackground(getResources().getDrawable(R.drawable.gradient_radius5dp_tab_red));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.c_666666));
                    tv.setBackground(getResources().getDrawable(R.drawable.shape_radius5dp_f2));
                }
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the tab that is already chosen does nothing; otherwise the old
                        // tab's flag is cleared, the tapped one is set, and the list restarts at
                        // page 1 for that tab's category id.
                        if (mTabIndex != helper.getAdapterPosition()) {
                            // 改变选中状态
                            CHomeBaseResp.CategoryDTO dto = tabAdapter.getData().get(mTabIndex);
                            dto.setChoose(false);
                            mTabList.set(mTabIndex, dto);
                            mTabIndex = helper.getAdapterPosition();
                            CHomeBaseResp.CategoryDTO dto1 = tabAdapter.getData().get(mTabIndex);
                            dto1.setChoose(true);
                            mTabList.set(mTabIndex, dto1);
                            tabAdapter.setNewData(mTabList);
                            // 请求数据
                            pageNum = 1;
                            mCid = item.getId();
                            // Emptying the list before the request keeps rows from the old
                            // category off screen while the new page loads.
                            contentAdapter.setNewData(new ArrayList<>()); // 先将原数据置空
                            refreshData();
                        }
                    }
                });
            }
        };
        rv.setAdapter(tabAdapter);

    }

    @Override
    public void loadPresenterFail(String msg) {

    }

    @Override
    public void showPresenterData(BaseResp bean) {

    }

    private void initListener() {
        // The fragment itself is the click listener for these three views; their ids are matched
        // in onSingleClick.
        llAdd.setOnClickListener(this);
        llTopic.setOnClickListener(this);
        llSign.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            // 以下是顶部点击事件
            case R.id.ll_add:
                showToast(getActivity(), "isRecommend = " + isRecommend);
                break;
            case R.id.ll_topic:
                JumpActivityUtil.startActivityNoFinish(getActivity(), CRankActivity.class);
                break;
            case R.id.ll_sign:
                // 跳转到签到H5
                H5Bean h5Bean = new H5Bean(H5Constants.EXTRA_SIGN, "打卡签到");
                // The H5 target and title are serialized to JSON and passed under the
                // "extraJumpH5" extra.
                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), WithTokenVidH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
                break;
        }
    }

    @Override
    public void setPresenter(CommunityReFocusContact.FatherPresenter presenter) {
        // Called back from the CommunityReFocusPresenter constructor during initEvent.
        mPresenter = presenter;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_community_r_focus;
    }

    @Override
    public CommunityReFocusFragment getThis() {
        return this;
    }

    @Override
    protected boolean isEnableRefresh() {
        return true;
    }

}
