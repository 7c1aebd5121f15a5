/*
 * Shows the user's medal hall. The header shows the avatar and nickname read from SPUtils; the
 * list comes from HonorHttp.doList, parsed with fastjson into HonorListResp. The reply gives the
 * unlocked count, the total points and medals grouped by honor level. Each group row holds its own
 * 3-column grid of medals, each drawn with its colored or grey logo depending on is_get. The
 * recharge text opens RechargeHonorActivity through the shared onClick. As in initEvent's order,
 * initHttp starts before initRv, so the reply must arrive after initRv has assigned adapter.
 */
package com.zennetia.s22.module.task;

import android.text.TextUtils;
import android.view.View;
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
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.StringTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 小岛荣誉馆
 */
public class MineHonorActivity extends BaseActivity {

    private List<HonorListResp.NListDTO> mList = new ArrayList<>();
    private BaseQuickAdapter<HonorListResp.NListDTO, BaseViewHolder> adapter;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_honor_own)
    TextView tvHonorOwn;
    @BindView(R.id.tv_honor_point)
    TextView tvHonorPoint;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_get)
    TextView tvGet;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Holds the integral from the latest list reply.
     */
    private int mIntegral;

    @Override
    protected int getContentResId() {
        return R.layout.activity_honor_hall;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("小岛荣誉馆");

        initData();
        initListener();
        initHttp();
        initRv();
    }

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<HonorListResp.NListDTO, BaseViewHolder>(R.layout.item_honor_hall, mList) {
            @Override
            protected void convert(BaseViewHolder helper, HonorListResp.NListDTO item) {
                TextView view = helper.getView(R.id.tv_lever);
                // setHonorString takes the level and both counts as strings; for example, my_count
                // 2 and all_count 5 pass "2" and "5".
                view.setText(StringTextUtil.setHonorString(item.getHonor_level(), String.valueOf(item.getMy_count()),String.valueOf(item.getAll_count())));

                RecyclerView view1 = helper.getView(R.id.rv_honor);
                // Each bind creates a new 3-column GridLayoutManager and a new inner adapter over
                // this group's u_list, so the grid always matches the group bound to it.
                view1.setLayoutManager(new GridLayoutManager(BaseApps.getInstance(), 3));
                BaseQuickAdapter<HonorListResp.NListDTO.UListDTO, BaseViewHolder> rvAdapter = new BaseQuickAdapter<HonorListResp.NListDTO.UListDTO, BaseViewHolder>(R.layout.item_honor_hall_detail, item.getU_list()) {
                    @Override
                    protected void convert(BaseViewHolder helper, HonorListResp.NListDTO.UListDTO item) {
                        helper.setText(R.id.tv, item.getName());
                        helper.setText(R.id.tv_point, String.valueOf(item.getIntegral()));
                        String url = "";
                        // is_get 1 selects the colored logo and any other value selects grey_logo;
                        // for example, is_get 0 shows the grey image.
                        if (1 == item.getIs_get()){
                            url = item.getLogo();
                        } else {
                            url = item.getGrey_logo();
                        }
                        // An empty chosen URL clears any pending Glide load and shows the
                        // ic_task_gray placeholder.
                        if (!TextUtils.isEmpty(url)){
                            new GlideUtils().displayImage(MineHonorActivity.this, url, helper.getView(R.id.iv));
                        } else {
                            ImageView iv = helper.getView(R.id.iv);
                            Glide.with(iv).clear(iv);
                            iv.setImageResource(R.mipmap.ic_task_gray);
                        }
                    }
                };
                view1.setAdapter(rvAdapter);
            }
        };
        rv.setAdapter(adapter);
    }

    private void initHttp() {
        HonorHttp.getInstance().doList(this, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                HonorListResp resp = JSONObject.parseObject(msg, HonorListResp.class);
                if (resp != null) {

                    // For example, count_all 7 shows "已解锁7个勋章".
                    tvGet.setText("已解锁" + String.valueOf(resp.getCount_all()) + "个勋章");
                    mIntegral = resp.getIntegral();
                    tvHonorPoint.setText("总积分：" + resp.getIntegral());

                    // A null or empty n_list keeps the rows already shown rather than clearing
                    // them.
                    if (resp.getN_list() != null && resp.getN_list().size() > 0) {
                        adapter.setNewData(resp.getN_list());
                    }

                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void initListener() {
        // The activity itself is the listener, and onClick tells the views apart by id.
        tvRecharge.setOnClickListener(this);
    }

    private void initData() {
        // An empty stored avatar leaves ivHead with its layout image; the nickname is set
        // unchecked from the "NICK_NAME" key.
        String avatar = SPUtils.get(BaseApps.getInstance(), "AVATAR");
        if (!TextUtils.isEmpty(avatar)){
            new GlideUtils().displayCircleImage(this, avatar, ivHead);
        }
        tvHonorOwn.setText(SPUtils.get(BaseApps.getInstance(), "NICK_NAME"));
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, and then this class checks for the recharge
        // view.
        super.onClick(view);
        if (view.getId() == R.id.tv_recharge) {
            JumpActivityUtil.startActivityNoFinish(this, RechargeHonorActivity.class);
        }
    }
}
