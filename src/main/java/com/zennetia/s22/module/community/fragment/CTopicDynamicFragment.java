/*
 * Shows a paged list of community posts for one topic and binds each post into a row of a
 * BaseQuickAdapter. newInstance stores the topic id in the arguments, and onCreate reads it back.
 * initEvent builds the list and hides the refresh layout until a first successful load; each
 * onResume reloads page 1, and loadMoreRecycleView moves to later pages when the list bottom is
 * reached. refreshData fills the shared mReq before every request. Follow and like taps send a
 * request and, only when the server confirms, flip the item's flags and redraw that row.
 */
package com.zennetia.s22.module.community.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.CTopicDynamicResp;
import com.zennetia.s22.http.bean.entity.CTopicDynamicReq;
import com.zennetia.s22.http.bean.entity.CommunityFollowReq;
import com.zennetia.s22.http.bean.entity.CommunityUpsReq;
import com.zennetia.s22.http.bean.net.CommunityHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.SpecialRefreshLayoutFragment;
import com.zennetia.s22.util.base.DateYMUtil;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.StringTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区主题-动态列表
 */
public class CTopicDynamicFragment extends SpecialRefreshLayoutFragment {
    /**
     * One request object reused for every page; refreshData overwrites its page, limit and
     * topic_id before each call, so no older values leak into a request.
     */
    private CTopicDynamicReq mReq = new CTopicDynamicReq();
    /**
     * Backing list first handed to the adapter; page 1 gives the adapter a fresh one.
     */
    private List<CTopicDynamicResp.UListDTO> mContentList = new ArrayList<>();
    /**
     * Built in initContent; the page callback and the follow/like callbacks all call it directly,
     * so it must exist before any request returns.
     */
    private BaseQuickAdapter<CTopicDynamicResp.UListDTO, BaseViewHolder> contentAdapter;
    /**
     * Kept as a field so loadMoreRecycleView can read the visible and total item counts from it.
     */
    private LinearLayoutManager mLinearLayoutManager;

    private String topic_id;//主题id

    /**
     * The topic id travels in the fragment arguments under the key "topic_id", which the system
     * restores when it re-creates the fragment, so onCreate can always read it back.
     */
    public static CTopicDynamicFragment newInstance(String topic_id) {
        CTopicDynamicFragment fragment = new CTopicDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topic_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been made through newInstance; without arguments
        // getArguments() returns null and this line throws.
        this.topic_id = getArguments().getString("topic_id");

    }

    @Override
    protected void initEvent() {
        initContent();
        // Stays hidden until refreshHttpData's success callback makes it visible, so no empty list
        // shows while the first page loads.
        mRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, whose answer replaces the rows shown.
        pageNum = 1;
        refreshData();
    }

    @Override
    protected void refreshData() {
        // The page size is set before being copied into the request, so every page asks for 10
        // rows.
        setLimit(10);
        // pageNum is reset to 1 by onResume and raised only in loadMoreRecycleView; for example,
        // the third page sends page "3" with limit "10".
        mReq.setPage(String.valueOf(pageNum));
        mReq.setLimit(String.valueOf(limit));
        mReq.setTopic_id(this.topic_id);
        refreshHttpData();

    }

    private void refreshHttpData() {
        CommunityHttp.getInstance().doTopicDynamic(getActivity(), mReq, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                CTopicDynamicResp resp = JSONObject.parseObject(msg, CTopicDynamicResp.class);
                //加载动态展示
                if (1 == pageNum) {
                    // Page 1 gives the adapter a new empty list, so rows from an earlier load are
                    // dropped before the new page is appended; later pages are appended after the
                    // rows already shown.
                    contentAdapter.setNewData(new ArrayList<>());
                }
                contentAdapter.addData(resp.getU_list());
                // Reports how many rows this page brought to the base class's paging logic.
                loadDataSuccess(resp.getU_list().size());
                mRefreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
                // Shows the server's message, then tells the base class that the load failed.
                loadDataFail();
            }
        });
    }

    /**
     * 初始化动态列表
     */
    private void initContent() {
        mLinearLayoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);
        // Rows use binder_community_article; convert runs for each row as it is bound, and because
        // views are recycled every branch below sets visibility or content explicitly.
        contentAdapter = new BaseQuickAdapter<CTopicDynamicResp.UListDTO, BaseViewHolder>(R.layout.binder_community_article, mContentList) {
            @Override
            protected void convert(BaseViewHolder helper, CTopicDynamicResp.UListDTO item) {
                if (!TextUtils.isEmpty(item.getUpic())) {
                    new GlideUtils().displayCircleImage(CTopicDynamicFragment.this.getContext(), item.getUpic(),
                            helper.<ImageView>getView(R.id.iv));
                } else {
                    // With no avatar URL, any pending Glide load on this recycled view is cleared
                    // first, so an image requested for an earlier row cannot land over the
                    // placeholder later.
                    ImageView iv = helper.getView(R.id.iv);
                    Glide.with(iv).clear(iv);
                    iv.setImageResource(R.drawable.shape_avatar);
                }
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_time, DateYMUtil.convertCommunityTime(item.getAdd_time()))
                ;

                LinearLayout llArticle = helper.getView(R.id.ll_article);
                LinearLayout llTransferContent = helper.getView(R.id.ll_transfer_content);
                LinearLayout llTransferArticle = helper.getView(R.id.ll_transfer_article);
                BGANinePhotoLayout nplItemMomentPhotos = helper.getView(R.id.npl_item_moment_photos);
                BGANinePhotoLayout nplTransferItemMomentPhotos = helper.getView(R.id.npl_transfer_item_moment_photos);
                // A dynamic_id above 0 marks a repost: tv_content shows the repost title, and the
                // original post's images, article card and author line go into the transfer block.
                // Otherwise the post's own article and images show and the transfer block is
                // hidden.
                if (item.getDynamic_id() > 0) {
                    //转载
                    llArticle.setVisibility(View.GONE);
                    nplItemMomentPhotos.setVisibility(View.GONE);
                    llTransferContent.setVisibility(View.VISIBLE);
                    //显示文章图片
                    if (item.getCircle().getImage() != null && item.getCircle().getImage().size() > 0) {
                        nplTransferItemMomentPhotos.setVisibility(View.VISIBLE);
                        nplTransferItemMomentPhotos.setData(item.getCircle().getImage());
                    } else {
                        nplTransferItemMomentPhotos.setVisibility(View.GONE);
                    }
                    //显示文章
                    if (item.getCircle().getMedia() != null) {
                        llTransferArticle.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_transfer_article, item.getCircle().getMedia().getTitle());
                        ImageView ivTransferArticle = helper.getView(R.id.iv_transfer_article);
                        new GlideUtils().displayRoundImage(item.getCircle().getMedia().getCover(), ivTransferArticle, 5);
                    } else {
                        llTransferArticle.setVisibility(View.GONE);
                    }
                    helper.setText(R.id.tv_content, item.getReproduce_title());
                    TextView tvTransferContent = helper.getView(R.id.tv_transfer_content);
                    // Builds the text from the prefix "@name：" and the original post's title,
                    // passing a separate color string with each.
                    tvTransferContent.setText(StringTextUtil.setString("@" + item.getCircle().getEditor_name() + "：", "#4688F7", item.getCircle().getTitle(), "#333333"));
                } else {
                    llTransferContent.setVisibility(View.GONE);
                    //显示文章
                    if (item.getCircle().getMedia() != null) {
                        llArticle.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_article, item.getCircle().getMedia().getTitle());
                        ImageView ivArticle = helper.getView(R.id.iv_article);
                        new GlideUtils().displayRoundImage(item.getCircle().getMedia().getCover(), ivArticle, 5);
                    } else {
                        llArticle.setVisibility(View.GONE);
                    }
                    if (item.getCircle().getImage() != null && item.getCircle().getImage().size() > 0) {
                        nplItemMomentPhotos.setVisibility(View.VISIBLE);
                        nplItemMomentPhotos.setData(item.getCircle().getImage());
                    } else {
                        nplItemMomentPhotos.setVisibility(View.GONE);
                    }
                    helper.setText(R.id.tv_content, item.getCircle().getTitle());
                }

                llArticle.setOnClickListener(v -> item.getCircle().getMedia().getNid());
                //主题情况
                if (TextUtils.isEmpty(item.getCircle().getTopic_name())) {
                    helper.getView(R.id.ll_topic_theme).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.ll_topic_theme).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_topic, item.getCircle().getTopic_name());
                    TextView tvTopicFocus = helper.getView(R.id.tv_topic_focus);
                    tvTopicFocus.setText(item.getNums().getTopic_is_follow() == 0 ? "关注" : "已关注");
                }

                //是否关注
                TextView tvFocus = helper.getView(R.id.tv_focus);
                // A member_is_follow of 0 draws the red "+关注" button; any other value draws the
                // grey "已关注" one.
                if (item.getNums().getMember_is_follow() == 0) {
                    tvFocus.setText("+关注");
                    tvFocus.setTextColor(BaseApps.getInstance().getColor(R.color.c_FFF));
                    tvFocus.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius15dp_red));
                } else {
                    tvFocus.setText("已关注");
                    tvFocus.setTextColor(BaseApps.getInstance().getColor(R.color.c_999999));
                    tvFocus.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius15dp_f5));
                }
                ImageView ivFavor = helper.getView(R.id.iv_favor);
                // An is_likes of 0 shows ic_c_favor; any other value shows ic_c_flavor_hot.
                ivFavor.setImageResource(item.getNums().getIs_likes() == 0 ? R.mipmap.ic_c_favor : R.mipmap.ic_c_flavor_hot);


                helper.setText(R.id.tv_favor, String.valueOf(item.getNums().getLikes()))
                        .setText(R.id.tv_comment, String.valueOf(item.getNums().getComments()))
                        .setText(R.id.tv_transfer, String.valueOf(item.getNums().getReproduceds()));


                // The flag is read at click time, not at bind time, so after a confirmed toggle
                // and redraw the next tap sends the opposite mode.
                tvFocus.setOnClickListener(v -> {
                    if (item.getNums().getMember_is_follow() == 0) {
                        doFocus(item, helper, "add");
                    } else {
                        doFocus(item, helper, "del");
                    }
                });
                ivFavor.setOnClickListener(v -> {
                    if (item.getNums().getIs_likes() == 0) {
                        doUps(item, helper, "add");
                    } else {
                        doUps(item, helper, "del");
                    }
                });

            }
        };
        recycleView.setAdapter(contentAdapter);
        recycleView.setNestedScrollingEnabled(false);
    }

    /**
     * Follows ("add") or unfollows ("del") the post's author, identified by vid, with type "2".
     * The local flag changes only after the server confirms; on error only a toast appears and the
     * row stays as it was.
     */
    private void doFocus(CTopicDynamicResp.UListDTO item, BaseViewHolder helper, String type) {
        CommunityFollowReq req = new CommunityFollowReq();
        req.setType("2");
        req.setMode(type);
        req.setFollow_id(String.valueOf(item.getVid()));
        req.setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        CommunityHttp.getInstance().doFollow(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                // Flips the flag it currently holds instead of trusting the type that was sent.
                if (item.getNums().getMember_is_follow() == 0) {
                    item.getNums().setMember_is_follow(1);
                } else {
                    item.getNums().setMember_is_follow(0);
                }
                // Redraws the row at the holder's current position so the button shows the new
                // state.
                contentAdapter.notifyItemChanged(helper.getLayoutPosition(), item);
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
            }
        });
    }

    /**
     * Likes or unlikes the post, sending its id as nid and its author as to_vid with type "10". On
     * success it flips is_likes and moves the count by one: for example, likes 7 with is_likes 0
     * becomes likes 8 with is_likes 1. Then the row is redrawn.
     */
    private void doUps(CTopicDynamicResp.UListDTO item, BaseViewHolder helper, String mode) {
        CommunityUpsReq req = new CommunityUpsReq();
        req.setType("10");
        req.setMode(mode);
        req.setNid(String.valueOf(item.getId()));
        req.setTo_vid(String.valueOf(item.getVid()));
        req.setToken(SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        CommunityHttp.getInstance().doUps(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                if (item.getNums().getIs_likes() == 0) {
                    item.getNums().setIs_likes(1);
                    item.getNums().setLikes(item.getNums().getLikes() + 1);
                } else {
                    item.getNums().setIs_likes(0);
                    item.getNums().setLikes(item.getNums().getLikes() - 1);
                }
                contentAdapter.notifyItemChanged(helper.getLayoutPosition(), item);
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
            }
        });
    }


    /**
     * Asks for more when the last item is on screen. For example, with 10 items, the first visible
     * at position 4 and 6 children attached, 4 + 6 >= 10 triggers a load. The loading flag blocks
     * repeat requests while one is in flight, and pageNum advances only when isLoadDataDown()
     * agrees; otherwise the same page is requested again.
     */
    public void loadMoreRecycleView() {
        int childCount = mLinearLayoutManager.getChildCount(); // 已显示的item

        int itemCount = mLinearLayoutManager.getItemCount(); // item总数
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition(); // 第一个可见的item
        if (!loading && (childCount + firstVisibleItemPosition) >= itemCount) {
            loading = true;
            if (isLoadDataDown()) {
                pageNum++;
            }
            refreshData();
        }
    }
}
