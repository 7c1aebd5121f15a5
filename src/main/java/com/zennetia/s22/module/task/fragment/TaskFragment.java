/*
 * Shows the user's honor page: a header with avatar, name and points, a horizontal honor-level
 * list, a task center, a paged activity feed and a paged ranking that switches between today and
 * all time. Each onResume resets paging and asks the presenter for a full load. The presenter
 * answers through showTaskDetail with a mode string, which tells it which lists to refill. The
 * feed and ranking accumulate pages in backing lists that the adapters share. Each change is
 * diffed against a snapshot of what was last shown. The "more" and tab clicks change the mode and
 * page on the one shared TaskReq before asking for the next page.
 */
package com.zennetia.s22.module.task.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.FocusChangeReq;
import com.zennetia.s22.http.bean.entity.TaskReq;
import com.zennetia.s22.http.bean.entity.TaskResp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.h5.WithTokenVidH5Activity;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.module.setting.SettingEditUserInfoActivity;
import com.zennetia.s22.module.task.GainCenterActivity;
import com.zennetia.s22.module.task.HonorRankActivity;
import com.zennetia.s22.module.task.MineHonorActivity;
import com.zennetia.s22.module.task.RechargeHonorActivity;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.ui.base.BaseFragment;
import com.zennetia.s22.util.DiffCallback;
import com.zennetia.s22.util.base.DateYMUtil;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.StringTextUtil;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.CommonDialogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

/**
 * Acts as the view side of TaskContact; the presenter holds it and calls back showTaskDetail or
 * loadPresenterFail.
 */
public class TaskFragment extends BaseFragment implements TaskContact.FatherUi{
    @BindView(R.id.iv_head)
    ImageView ivHead;//头像
    @BindView(R.id.iv_high_lever)
    ImageView ivHighLever;//高级荣誉

    @BindView(R.id.tv_head_name)
    TextView tvHeadName;
    @BindView(R.id.tv_head_point_detail)
    TextView tvHeadPointDetail;//明细
    @BindView(R.id.tv_head_point)
    TextView tvHeadPoint;
    @BindView(R.id.tv_head_rank)
    TextView tvHeadRank;//排行榜
    @BindView(R.id.tv_head_recharge)
    TextView tvHeadRecharge;//充值获得荣誉

    @BindView(R.id.rv_lever)
    RecyclerView rvLever;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;
    @BindView(R.id.rv_trend)
    RecyclerView rvTrend;
    @BindView(R.id.rv_rank)
    RecyclerView rvRank;

    @BindView(R.id.nsc)
    NestedScrollView nSv;

    @BindView(R.id.tv_rank_day)
    TextView tvRankDay;//一天
    @BindView(R.id.tv_rank_total)
    TextView tvRankTotal;//所有

    @BindView(R.id.tv_recharge_bottom)
    TextView tvRechargeBottom;//底部充值按钮

    @BindView(R.id.tv_trend_more)
    TextView tvTrendMore;//动态更多
    @BindView(R.id.tv_rank_more)
    TextView tvRankMore;//排行榜更多

    /**
     * Page counters for the "more" clicks, each pre-incremented before its request: the full load
     * delivers page 1, so the first feed "more" asks for page 2.
     */
    private int trendPage = 1;//动态页数
    private int rankDayPage = 1;//日
    private int rankTotalPage = 1;//总

    /**
     * Picks the rank request mode ("2" or "3"), which page counter is used, and the contribution
     * label in each rank row.
     */
    private int mType =  1;//1 -一天，2 -所有
    private TaskContact.FatherPresenter mPresenter;

    private BaseQuickAdapter<TaskResp.NListDTO, BaseViewHolder> leverAdapter;//荣誉
    private BaseQuickAdapter<TaskResp.NewsListDTO, BaseViewHolder> trendAdapter;//动态
    private BaseQuickAdapter<TaskResp.RankTodayListDTO, BaseViewHolder> rankAdapter;//排行榜
    private BaseQuickAdapter<TaskResp.MyTaskDTO, BaseViewHolder> taskAdapter;//任务中心

    /**
     * Backing lists handed to the adapters at construction; refreshTrendView and refreshRankView
     * append pages to them.
     */
    private List<TaskResp.NListDTO> mList = new ArrayList<>();
    private List<TaskResp.NewsListDTO> mTrendList = new ArrayList<>();//动态列表
    private List<TaskResp.RankTodayListDTO> mRankList = new ArrayList<>();//排行榜列表
    private List<TaskResp.MyTaskDTO> mTaskList = new ArrayList<>();//任务列表

    /**
     * Snapshots of the rows last shown, kept as the "old" side of the next diff; replaced after
     * every refresh and cleared with the rank list on a tab switch.
     */
    protected Items oldTrendItems = new Items();
    protected Items oldRankItems = new Items();
    /**
     * Shared by all later requests: the click handlers only change its mode and page, so it must
     * already have been built by initStartData.
     */
    private TaskReq mReq;
    @Override
    protected int getContentResId() {
        return R.layout.fragment_task;
    }

    @Override
    protected void initView(View view) {
        // The presenter gets this fragment as its view; setPresenter can replace it later.
        mPresenter = new TaskPresenter(this);
        initListener();
    }
    private void initListener(){
        ivHead.setOnClickListener(this);
        tvHeadPointDetail.setOnClickListener(this);
        ivHighLever.setOnClickListener(this);
        tvHeadRank.setOnClickListener(this);
        tvHeadRecharge.setOnClickListener(this);
        tvRechargeBottom.setOnClickListener(this);
        tvTrendMore.setOnClickListener(this);
        tvRankMore.setOnClickListener(this);
        tvRankDay.setOnClickListener(this);
        tvRankTotal.setOnClickListener(this);
        // Keeps a single recharge button on screen: the bottom one appears only once the header's
        // recharge button has scrolled fully out of view.
        nSv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect rect = new Rect();
                nSv.getHitRect(rect);

                // getLocalVisibleRect overwrites rect and returns true while any part of the
                // header button is visible.
                if(tvHeadRecharge.getLocalVisibleRect(rect)){
                    tvRechargeBottom.setVisibility(View.GONE);
                }else {
                    tvRechargeBottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData(Context mContext) {
        // Builds all four adapters before any data arrives, because showTaskDetail and the refresh
        // methods call them directly.
        initStartView();
        initTaskCenterRv();
        initHonorRv();
        initTrendRv();
        initRankRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen drops any loaded pages and
        // resets the ranking to today.
        initStartData();
    }

    private void initStartView(){
        tvHeadPointDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//添加下划线
        tvHeadRank.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//添加下划线
    }

    /**
     * 排行榜
     */
    private void initRankRv() {
        rvRank.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        rankAdapter = new BaseQuickAdapter<TaskResp.RankTodayListDTO, BaseViewHolder>(R.layout.item_task_rank,
                mRankList) {
            @Override
            protected void convert(BaseViewHolder helper, TaskResp.RankTodayListDTO item) {
                helper.setText(R.id.tv_title, item.getName());
                ImageView ivImg = helper.getView(R.id.iv_img);
                // Without an avatar, clearing Glide cancels any pending load on this recycled
                // view, so an earlier row's image can't land here after the placeholder is set.
                if (item.getUpic() != null && !TextUtils.isEmpty(item.getUpic())) {
                    new GlideUtils().displayCircleImage(getActivity(), item.getUpic(), ivImg);
                } else {
                    Glide.with(ivImg).clear(ivImg);
                    ivImg.setImageResource(R.drawable.shape_avatar);
                }
                TextView tvDes = helper.getView(R.id.tv_des);
                // The label follows the current tab, and the integral is shown in a second color.
                tvDes.setText(StringTextUtil.setString(1 == mType ? "今日贡献值" : "累积贡献值", "#AC655E", String.valueOf(item.getIntegral()),
                        "#FA3C5F"));

                TextView tv = helper.getView(R.id.tv_focus);
                //是否关注：0未关注，1已关注
                if(item.getIs_follow() == 0){
                    tv.setText("+关注");
                    tv.setTextColor(BaseApps.getInstance().getColor(R.color.c_FFF));
                    tv.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius15dp_red));
                }else {
                    tv.setText("已关注");
                    tv.setTextColor(BaseApps.getInstance().getColor(R.color.c_999999));
                    tv.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius15dp_f5));
                }
                // The signed-in user's own row hides follow and chat and shows "我" in place of the
                // rank; other rows show position + 1, e.g. adapter position 0 shows "1".
                String vid = SPUtils.get(BaseApps.getInstance(),"VID");
                if(String.valueOf(item.getVid()).equals(vid)){
                    tv.setVisibility(View.INVISIBLE);
                    helper.getView(R.id.iv_contact).setVisibility(View.INVISIBLE);
                    helper.setText(R.id.tv_num,"我");
                }else {
                    tv.setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_contact).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_num,String.valueOf(helper.getAbsoluteAdapterPosition() + 1));
                }
                // A following row is unfollowed only after the dialog confirms; in both cases the
                // local state flips only after the server call succeeds.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(item.getIs_follow() == 0){//未关注
                            doFocusHttp(item, new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // Flips 0 to 1 or any other value to 0. It is done after the
                                    // request because doFocusHttp reads the old value to choose
                                    // the action.
                                    item.setIs_follow(item.getIs_follow() == 0?1 : 0);
                                    // getLayoutPosition is read when the callback runs, so it uses
                                    // the row's current place even if the list moved meanwhile.
                                    rankAdapter.notifyItemChanged(helper.getLayoutPosition(),item);
                                }
                            });
                        }else {
                            CommonDialogUtil.getInstance().show(getActivity(), "确定取消关注？", "取消", "确认", R.color.c_E43037, new IHttpListener() {
                                @Override
                                public void onSuccess(String s) {
                                    doFocusHttp(item, new IHttpSuccessListener() {
                                        @Override
                                        public void onHttpSuccess() {
                                            item.setIs_follow(item.getIs_follow() == 0?1 : 0);
                                            rankAdapter.notifyItemChanged(helper.getLayoutPosition(),item);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String s) {

                                }
                            });
                        }
                    }
                });
                helper.getView(R.id.iv_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Chat target built from the clicked row, serialized to JSON and passed as
                        // the "chatDetailReq" extra.
                        ChatDetailListReq req = new ChatDetailListReq("1001", String.valueOf(item.getMid()),item.getName());
                        req.setToid(item.getSid());
                        req.setGroup_bid("0");
                        req.setGroup_img(item.getUpic());

                        JumpActivityUtil.startActivityNoFinishExtra(getActivity(), ChatActivity.class, "chatDetailReq", JSONObject.toJSONString(req));
                    }
                });
            }
        };
        rvRank.setAdapter(rankAdapter);
    }

    /**
     * 关注或取消关注
     */
    private void doFocusHttp(TaskResp.RankTodayListDTO item,IHttpSuccessListener listener){
        // The action code is "1" when the row is not yet followed and "2" otherwise, so this must
        // run before the caller toggles is_follow.
        FocusChangeReq req = new FocusChangeReq(String.valueOf(item.getVid()),item.getIs_follow()==0? "1" : "2","2");
        UserInfoHttp.getInstance().doChangeFocus(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String s) {
                listener.onHttpSuccess();
            }

            @Override
            public void onError(String s) {
                // On failure only a toast appears; the listener is never called, so the row keeps
                // its old follow state.
                ToastUtils.show(getActivity(),s);
            }
        });
    }

    /**
     * 动态
     */
    private void initTrendRv() {
        rvTrend.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        trendAdapter = new BaseQuickAdapter<TaskResp.NewsListDTO, BaseViewHolder>(R.layout.item_task_trend,
                mTrendList) {
            @Override
            protected void convert(BaseViewHolder helper, TaskResp.NewsListDTO item) {
                helper.setText(R.id.tv_title, item.getName());
                // add_time is scaled by 1000 through BigDecimal before formatting, e.g. 1234
                // becomes 1234000.
                helper.setText(R.id.tv, DateYMUtil.tranYearToLong(new BigDecimal(item.getAdd_time()).multiply(new BigDecimal(1000)).longValue()));
                ImageView ivImg = helper.getView(R.id.iv_img);
                if (item.getUpic() != null && !TextUtils.isEmpty(item.getUpic())) {
                    new GlideUtils().displayCircleImage(getActivity(), item.getUpic(), ivImg);
                } else {
                    Glide.with(ivImg).clear(ivImg);
                    ivImg.setImageResource(R.drawable.shape_avatar);
                }
                TextView tvDes = helper.getView(R.id.tv_des);
                // Text is content, a comma, then "收入" for type 1 or "支出" for any other type,
                // followed by the colored integral and a fixed suffix.
                StringBuilder sb = new StringBuilder(item.getContent() + ",");
                sb.append(1==item.getType()? "收入" : "支出");

                tvDes.setText(StringTextUtil.setString(sb.toString(), "#AC655E", String.valueOf(item.getIntegral()),
                        "#FA402B","贡献值！","#AC655E"));
            }
        };
        rvTrend.setAdapter(trendAdapter);
    }

    /**
     * 任务中心
     */
    private void initTaskCenterRv() {
        rvTask.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        taskAdapter = new BaseQuickAdapter<TaskResp.MyTaskDTO, BaseViewHolder>(R.layout.item_task_center,
                mTaskList) {
            @Override
            protected void convert(BaseViewHolder helper, TaskResp.MyTaskDTO item) {
                // Hides the divider on the last row, e.g. with 4 tasks the row at position 3 gets
                // none.
                if (helper.getLayoutPosition()+1 == taskAdapter.getData().size()) {
                    helper.getView(R.id.tv_line).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.tv_line).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_title,item.getRank());
                helper.setText(R.id.tv_des,item.getIntroduce());
                ImageView ivImg = helper.getView(R.id.iv_img);
                if (item.getIcon() != null && !TextUtils.isEmpty(item.getIcon())) {
                    new GlideUtils().displayCircleImage(getActivity(), item.getIcon(), ivImg);
                } else {
                    Glide.with(ivImg).clear(ivImg);
                    ivImg.setImageResource(R.mipmap.ic_task_gray);
                }
                TextView tv = helper.getView(R.id.tv);


                // One-shot task: shows its title, red until done once (my_nums 0), gray
                // afterwards.
                if (item.getNums() == 1) {//一次性任务
                    tv.setText(item.getTitle());
                    tv.setBackground(item.getMy_nums() == 0? BaseApps.getInstance().getDrawable(R.drawable.gradient_radius13dp_red)
                            : BaseApps.getInstance().getDrawable(R.drawable.gradient_radius13dp_gray));
                } else {//多次性任务
                    // Repeatable task: while my_nums is below nums it shows progress, e.g. nums 3
                    // and my_nums 1 gives "1/3" in red; once my_nums reaches 3 it shows the gray
                    // title.
                    if (item.getNums() > item.getMy_nums()) {//未完成
                        tv.setBackground(BaseApps.getInstance().getDrawable(R.drawable.gradient_radius13dp_red));
                        tv.setText(item.getMy_nums() + "/" + item.getNums());
                    } else {//已完成
                        tv.setBackground(BaseApps.getInstance().getDrawable(R.drawable.gradient_radius13dp_gray));
                        tv.setText(item.getTitle());
                    }
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click acts by task id whatever the completion state: 1 opens the
                        // sign-in web page, 2, 3 and 9 switch the main screen to tab 1, 5 and 7
                        // show a toast, 10 opens profile editing, and other ids do nothing.
                        switch (item.getId()) {
                            case 1://签到
                                H5Bean bean = new H5Bean(H5Constants.EXTRA_SIGN,"打卡签到");
                                lg.d("TaskFragment","跳转H5 = " + JSON.toJSONString(bean));
                                JumpActivityUtil.startActivityNoFinishExtra(getActivity(),WithTokenVidH5Activity.class,
                                        "extraJumpH5", JSON.toJSONString(bean));
                                break;
                            case 2:
                            case 3:
                                // The tab switch only happens when the host is MainActivity;
                                // otherwise the click does nothing.
                                if(getActivity()!=null && getActivity() instanceof MainActivity){
                                    ((MainActivity) getActivity()).refreshTabView(1);
                                }
                                break;
                            case 5:
                            case 7:
                                ToastUtils.show(getActivity(),"该功能未开放");
                                break;
                            case 9:
                                if(getActivity()!=null && getActivity() instanceof MainActivity){
                                    ((MainActivity) getActivity()).refreshTabView(1);
                                }
                                break;
                            case 10://完善资料
                                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingEditUserInfoActivity.class);
                                break;
                            default:
                        }
                    }
                });
            }
        };
        rvTask.setAdapter(taskAdapter);
    }

    /**
     * 荣誉等级
     */
    private void initHonorRv() {
        rvLever.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.HORIZONTAL, false));
        leverAdapter = new BaseQuickAdapter<TaskResp.NListDTO, BaseViewHolder>(R.layout.item_task_honor,
                mList
        ) {
            @Override
            protected void convert(BaseViewHolder helper, TaskResp.NListDTO item) {
                helper.setText(R.id.tv_title, item.getHonor_level());
                ImageView ivImg = helper.getView(R.id.iv_img);
                if (item.getLogo() != null && !TextUtils.isEmpty(item.getLogo())) {
                    new GlideUtils().displayImage(getActivity(), item.getLogo(), ivImg);
                } else {
                    Glide.with(ivImg).clear(ivImg);
                    ivImg.setImageResource(R.mipmap.ic_task_gray);
                }
                TextView tvDes = helper.getView(R.id.tv_des);
                // Progress as "my_count/all_count", e.g. "2/5", shown after a gray label.
                tvDes.setText(StringTextUtil.setString("已获得", "#999999", item.getMy_count() + "/" + item.getAll_count(),
                        "#FF472F"));

                // The whole row opens the same honor screen, whichever level was tapped.
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpActivityUtil.startActivityNoFinish(getActivity(),MineHonorActivity.class);
                    }
                });
            }
        };
        rvLever.setAdapter(leverAdapter);
    }
    //********************接口请求********************

    /**
     * 初始化接口请求信息
     */
    private void initStartData(){
        // A fresh request discards any mode or page left by earlier "more" clicks, and all
        // counters return to 1 to match the first pages this load returns.
        mReq = new TaskReq("0","1","5");
        trendPage = 1;
        rankDayPage = 1;
        rankTotalPage = 1;
        mType = 1;
        // Restyles the tabs because mType was just forced back to today.
        changeView();
        mPresenter.loadData(mReq);
    }

    @Override
    public void showPresenterData(BaseResp bean) {

    }

    @Override
    public void showTaskDetail(String mode, TaskResp resp) {
        //mode模式 0全部请求 1动态 2—今日排行 3—所有排行
        if ("0".equals(mode)) {
            // A full load (every resume) replaces the trends and ranking shown before.
            mTrendList.clear();
            mRankList.clear();
            showHonor(resp);
            refreshTrendView(resp.getNews_list());
            refreshRankView(resp.getRank_today_list());
        } else if ("1".equals(mode)) {
            refreshTrendView(resp.getNews_list());
        } else if ("2".equals(mode)) {//今日排行
            refreshRankView(resp.getRank_today_list());
        } else if ("3".equals(mode)) {//所有排行
            refreshRankView(resp.getRank_all_list());
        }
    }

    /**
     * 动态刷新
     */
    private void refreshTrendView(List<TaskResp.NewsListDTO> list){
        // The list must not be null, since addAll throws on null. The adapter already holds
        // mTrendList, and the diff against the old snapshot reports the change to it.
        mTrendList.addAll(list);
        Items items = new Items(mTrendList);
        DiffCallback.createNormal(oldTrendItems, items, trendAdapter);
        // The snapshot is copied from the new Items, not aliased, so the next append can't change
        // the "old" side of the next diff.
        oldTrendItems.clear();
        oldTrendItems.addAll(items);
    }

    /**
     * 排行榜刷新
     */
    private void refreshRankView(List<TaskResp.RankTodayListDTO> list){
        // Same append, diff and snapshot steps as the feed; the today and all-time pages share
        // this one list, which the tab handlers clear first.
        mRankList.addAll(list);
        Items items = new Items(mRankList);
        DiffCallback.createNormal(oldRankItems, items, rankAdapter);
        oldRankItems.clear();
        oldRankItems.addAll(items);
    }

    /**
     * 荣誉等级，任务中心
     */
    private void showHonor(TaskResp resp){
        // Without an avatar URL the header keeps whatever image it already had; the high-honor
        // icon instead falls back to the gray icon.
        if (resp.getUpic() != null && !TextUtils.isEmpty(resp.getUpic())) {
            new GlideUtils().displayCircleImage(getActivity(), resp.getUpic(),ivHead);
        }
        if (resp.getHigh_honor() != null && !TextUtils.isEmpty(resp.getHigh_honor())) {
            new GlideUtils().displayCircleImage(getActivity(), resp.getHigh_honor(),ivHighLever);
        }else {
            ivHighLever.setImageResource(R.mipmap.ic_task_gray);
        }
        tvHeadName.setText(resp.getName());
        tvHeadPoint.setText(String.valueOf(resp.getIntegral()));

        // Honor levels and tasks are replaced whole on each full load, while the feed and ranking
        // build up page by page.
        leverAdapter.setNewData(resp.getN_list());
        taskAdapter.setNewData(resp.getMy_task());
    }

    @Override
    public TaskFragment getThis() {
        return this;
    }

    @Override
    public void loadPresenterFail(String msg) {

    }

    @Override
    public void onSingleClick(View view) {
        // Handles clicks from the views registered with this fragment in initListener.
        switch (view.getId()){
            case R.id.iv_head://头像点击
            case R.id.tv_head_point_detail://我的荣誉 明细
                JumpActivityUtil.startActivityNoFinish(getActivity(),MineHonorActivity.class);
                break;
            case R.id.iv_high_lever:
                JumpActivityUtil.startActivityNoFinish(getActivity(),RechargeHonorActivity.class);
                break;
            case R.id.tv_head_rank://排行榜
                JumpActivityUtil.startActivityNoFinish(getActivity(),HonorRankActivity.class);
                break;
            case R.id.tv_recharge_bottom://充值
            case R.id.tv_head_recharge:
                JumpActivityUtil.startActivityNoFinish(getActivity(), GainCenterActivity.class);
                break;
            // Switching to today empties the list, snapshot and adapter, then sets the counter to
            // 0 so the performed "more" click raises it to 1 and asks for the first page in mode
            // "2".
            case R.id.tv_rank_day:
                mRankList.clear();
                oldRankItems.clear();
                rankAdapter.setNewData(mRankList);
                mType = 1;
                rankDayPage = 0;
                tvRankMore.performClick();//加载
                changeView();
                break;
            case R.id.tv_rank_more:
                // Mode 2 requests today's ranking and mode 3 the all-time ranking. The presenter
                // hands it back with the answer, and showTaskDetail picks rank_today_list or
                // rank_all_list by it.
                mReq.setMode(1==mType? "2" : "3");
                // Each tab keeps its own counter, e.g. after switching to all time the first
                // request asks page 1 and the next "more" asks page 2.
                if(1 == mType){//天
                    rankDayPage++;
                    mReq.setPage(String.valueOf(rankDayPage));
                }else {
                    rankTotalPage++;
                    mReq.setPage(String.valueOf(rankTotalPage));
                }
                mPresenter.loadData(mReq);
                break;
            case R.id.tv_rank_total:
                // Mirrors the today tab with mode "3" and rankTotalPage, clearing first so
                // all-time rows never mix with today's.
                mRankList.clear();
                oldRankItems.clear();
                rankAdapter.setNewData(mRankList);
                mType = 2;
                rankTotalPage = 0;
                tvRankMore.performClick();//加载
                changeView();
                break;
            case R.id.tv_trend_more:
                // Mode "1" stays on mReq after this, which is harmless because the rank handler
                // sets its own mode before every request.
                trendPage++;
                mReq.setMode("1");
                mReq.setPage(String.valueOf(trendPage));
                mPresenter.loadData(mReq);
                break;
        }
    }

    private void changeView(){
        // The selected tab gets white 17sp text on a red background, and the other gets 15sp text
        // with no background.
        if(1 == mType){
            tvRankDay.setTextColor(BaseApps.getInstance().getColor(R.color.c_FFF));
            tvRankDay.setTextSize(17);
            tvRankDay.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius10dp_15dp_red));
            tvRankTotal.setTextColor(BaseApps.getInstance().getColor(R.color.c_B0604C));
            tvRankTotal.setTextSize(15);
            tvRankTotal.setBackground(null);
        }else {
            tvRankTotal.setTextColor(BaseApps.getInstance().getColor(R.color.c_FFF));
            tvRankTotal.setTextSize(17);
            tvRankTotal.setBackground(BaseApps.getInstance().getDrawable(R.drawable.shape_radius15dp_10dp_red));
            tvRankDay.setTextColor(BaseApps.getInstance().getColor(R.color.c_B0604C));
            tvRankDay.setTextSize(15);
            tvRankDay.setBackground(null);
        }
    }

    @Override
    public void setPresenter(TaskContact.FatherPresenter mPresenter) {
        // Replaces the presenter made in initView; later loadData calls go to the new one.
        this.mPresenter = mPresenter;
    }

    /**
     * Any message, whatever its content, scrolls the page to the bottom.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            nSv.fullScroll(NestedScrollView.FOCUS_DOWN);
        }
    };
}
