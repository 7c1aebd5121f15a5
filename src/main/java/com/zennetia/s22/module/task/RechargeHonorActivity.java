/*
 * Shows honor groups, each with a three-column grid of honors, and lets the user exchange an honor
 * that is not yet exchanged after confirming in a dialog. initEvent sends the list request and
 * builds the nested lists. The list response stores the total points in mIntegral, updates the
 * header and replaces the rows. Each grid cell compares mIntegral with its honor's required points
 * to size a progress bar. After a successful exchange the list is requested again, so statuses and
 * points refresh.
 */
package com.zennetia.s22.module.task;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.HonorListResp;
import com.zennetia.s22.http.bean.net.HonorHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.StringTextUtil;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.CommonDialogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RechargeHonorActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_honor_point)
    TextView tvHonorPoint;
    /**
     * The outer adapter starts from this empty list; rows arrive later through setNewData.
     */
    private List<HonorListResp.NListDTO> mList = new ArrayList<>();
    private BaseQuickAdapter<HonorListResp.NListDTO, BaseViewHolder> adapter;
    /**
     * Written by each list response and read in every grid cell bind, so a cell bound before the
     * first response sizes its bar from 0.
     */
    private int mIntegral;//当前拥有的积分

    @Override
    protected int getContentResId() {
        return R.layout.activity_honor_recharge;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("贡献值兑换");
        // Passing true lets the response replace the rows as well as the point total.
        initHttp(true);

        initRv();
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        // One outer row per honor group: a level heading plus a nested grid of that group's
        // honors.
        adapter = new BaseQuickAdapter<HonorListResp.NListDTO, BaseViewHolder>(R.layout.item_honor_hall, mList) {
            @Override
            protected void convert(BaseViewHolder helper, HonorListResp.NListDTO item) {

                TextView textView = helper.getView(R.id.tv_lever);
                // The heading combines the group level with the owned and total counts for that
                // group.
                textView.setText(StringTextUtil.setHonorString(item.getHonor_level(),
                        String.valueOf(item.getMy_count()), String.valueOf(item.getAll_count())));

                RecyclerView rvHonor = helper.getView(R.id.rv_honor);
                // A new layout manager and nested adapter are created on every bind, so a recycled
                // row always shows the current group's u_list.
                GridLayoutManager manager = new GridLayoutManager(BaseApps.getInstance(), 3);
                rvHonor.setLayoutManager(manager);
                rvHonor.setAdapter(new BaseQuickAdapter<HonorListResp.NListDTO.UListDTO, BaseViewHolder>(R.layout.item_honor_hall_detail, item.getU_list()) {
                    @Override
                    protected void convert(BaseViewHolder helper, HonorListResp.NListDTO.UListDTO item) {
                        helper.setText(R.id.tv, item.getName());
                        helper.setText(R.id.tv_point, String.valueOf(item.getIntegral()));
                        // is_get == 1 selects the colored logo, any other value the grey logo; an
                        // empty URL resets the recycled view to the default icon.
                        String url = item.getIs_get() == 1 ? item.getLogo() : item.getGrey_logo();
                        if (!TextUtils.isEmpty(url)) {
                            new GlideUtils().displayImage(RechargeHonorActivity.this, url, (ImageView) helper.getView(R.id.iv));
                        } else {
                            ImageView iv = helper.getView(R.id.iv);
                            Glide.with(iv).clear(iv);
                            iv.setImageResource(R.mipmap.ic_task_gray);
                        }

                        // Set on every bind so the exchange area is shown whatever state the
                        // recycled view had.
                        helper.getView(R.id.ll_recharge).setVisibility(View.VISIBLE);
                        TextView v = helper.getView(R.id.tv_item_recharge);
                        //这里点击变化逻辑 0未兑换，1已兑换
                        if (item.getIs_get() == 0) {//可兑换
                            v.setText("兑换");
                            v.setTextColor(getColor(R.color.c_FFFCF5));
                            v.setBackground(getDrawable(R.drawable.gradient_radius20dp_orange));
                        } else {//不可兑换
                            v.setText("已兑换");
                            v.setTextColor(getColor(R.color.c_999999));
                            v.setBackground(getDrawable(R.drawable.gradient_radius20dp_gray));
                        }

                        // Bar width is 400 pixels when points cover the requirement, otherwise 400
                        // times the ratio rounded up to two decimals; e.g. 150 of 400 points gives
                        // 0.375, then 0.38, then 152.
                        int mTempIntegral = mIntegral;//当前总积分
                        lg.d("MineHonorActivity", " mTempIntegral = " + mTempIntegral);
                        int propertyWidth = 400;//进度条满宽度
                        int width = 0;
                        if (mTempIntegral >= item.getIntegral()) {//拥有的积分比勋章积分多
                            width = propertyWidth;
                        } else {
                            BigDecimal decimal1 = new BigDecimal(mTempIntegral);
                            BigDecimal decimal2 = new BigDecimal(item.getIntegral());
                            //获取比例,保留2位小数，远离0舍入
                            BigDecimal divide = decimal1.divide(decimal2, 2, BigDecimal.ROUND_UP);
                            width = new BigDecimal(propertyWidth).multiply(divide).intValue();
                        }
                        ViewGroup.LayoutParams lp = helper.getView(R.id.v_progress).getLayoutParams();
                        lp.width = width;
                        lg.d("MineHonorActivity", " mIntegral width= " + propertyWidth);
                        helper.getView(R.id.v_progress).setLayoutParams(lp);

                        //点击事件
                        helper.getView(R.id.tv_item_recharge).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //只有可以兑换时才可以点击
                                if (item.getIs_get() == 0) {
                                    CommonDialogUtil.getInstance().show(RechargeHonorActivity.this,
                                            "您确定要兑换" + item.getName() + "吗？",
                                            "取消", "确认", new IHttpListener() {
                                                @Override
                                                public void onSuccess(String msg) {
                                                    // The dialog's onSuccess path starts the exchange;
                                                    // its onError path is left empty, so that outcome
                                                    // does nothing.
                                                    doRechargeHttp(item);
                                                }

                                                @Override
                                                public void onError(String msg) {

                                                }
                                            });
                                }

                            }
                        });
                    }
                });
            }
        };

        rv.setAdapter(adapter);
    }

    /**
     * 兑换勋章
     */
    private void doRechargeHttp(HonorListResp.NListDTO.UListDTO item) {
        // The progress dialog is dismissed in both callbacks below.
        showProgressDialog();
        // The honor id is sent as a string.
        HonorHttp.getInstance().doRecharge(this, String.valueOf(item.getId()), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                //兑换成功以后刷新数据
                initHttp(true);
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });

    }

    /**
     * 这里查询勋章列表
     */
    private void initHttp(boolean isClickTitle) {
        HonorHttp.getInstance().doList(this, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                HonorListResp resp = JSONObject.parseObject(msg, HonorListResp.class);
                // If parsing yields null, nothing on screen changes.
                if (resp != null) {
                    mIntegral = resp.getIntegral();
                    tvHonorPoint.setText("总积分：" + resp.getIntegral());
                    if (isClickTitle) {
                        // A null or empty group list leaves the rows already shown in place.
                        if (resp.getN_list() != null && resp.getN_list().size() > 0) {
                            adapter.setNewData(resp.getN_list());
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }
}
