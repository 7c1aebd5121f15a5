/*
 * Loads the redeemable items from HonorHttp.doGainCenter, parses the reply with fastjson into
 * GainCenterResp and shows its rs_list as a vertical list. Each row shows a button label, an item
 * image or a gray placeholder, a participant count and up to five participant avatars. Tapping a
 * row toasts when is_do is 0; otherwise doRechargeHttp acts on the item id: 2 asks for
 * confirmation and then calls doSurplusSign, 3 opens RechargeHonorActivity, and 4 opens an H5
 * page. initEvent starts initHttp before initRv, but the success callback uses adapter, which
 * initRv assigns, so the reply has to arrive after initEvent has returned.
 */
package com.zennetia.s22.module.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zennetia.s22.http.bean.entity.GainCenterResp;
import com.zennetia.s22.http.bean.net.HonorHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.h5.WithTokenVidH5Activity;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.StringTextUtil;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 小岛荣誉馆-兑换中心
 */
public class GainCenterActivity extends BaseActivity {

    /**
     * Empty list the adapter starts with; a successful reply replaces the adapter's data through
     * setNewData instead of filling this list.
     */
    private List<GainCenterResp.RsListDTO> mList = new ArrayList<>();
    private BaseQuickAdapter<GainCenterResp.RsListDTO, BaseViewHolder> adapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    private int mIntegral;

    @Override
    protected int getContentResId() {
        return R.layout.activity_honor_gain_center;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("贡献值兑换");

        initHttp();
        initRv();
    }

    private void initRv() {
        // Rows are stacked vertically in a plain list, not reversed.
        rv.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), RecyclerView.VERTICAL, false));
        adapter = new BaseQuickAdapter<GainCenterResp.RsListDTO, BaseViewHolder>(R.layout.item_honor_gain_center, mList) {
            @Override
            protected void convert(BaseViewHolder helper, GainCenterResp.RsListDTO item) {
                TextView view = helper.getView(R.id.tv);
                // With a sort_text the label becomes two lines, "立即兑换" plus the sort_text, both
                // styled white by StringTextUtil.setSizeString; without one it stays a single
                // line.
                if (!TextUtils.isEmpty(item.getSort_text())){
                    view.setText(StringTextUtil.setSizeString("立即兑换\n", "#FFFFFF", item.getSort_text(), "#FFFFFF"));
                } else {
                    view.setText("立即兑换");
                }
                if (!TextUtils.isEmpty(item.getImage())) {
                    new GlideUtils().displayImage(GainCenterActivity.this, item.getImage(), helper.getView(R.id.iv));
                } else {
                    ImageView iv = helper.getView(R.id.iv);
                    // Glide is cleared before the placeholder is set, so a load still pending for
                    // this recycled view cannot later overwrite the placeholder.
                    Glide.with(iv).clear(iv);
                    iv.setImageResource(R.mipmap.ic_task_gray);
                }
                // For example, nums 12 gives "已有12人参加".
                helper.setText(R.id.tv_num, "已有" + item.getNums() + "人参加");

                //兑换
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_do 0 only shows a toast; any other value goes on to doRechargeHttp.
                        if (item.getIs_do() == 0) {
                            ToastUtils.show(GainCenterActivity.this, "该功能未开放");
                        } else {
                            doRechargeHttp(item);
                        }
                    }
                });


                ImageView view1 = helper.getView(R.id.iv_small);
                ImageView view2 = helper.getView(R.id.iv_small_1);
                ImageView view3 = helper.getView(R.id.iv_small_2);
                ImageView view4 = helper.getView(R.id.iv_small_3);
                ImageView view5 = helper.getView(R.id.iv_small_4);

                // Five fixed avatar slots take the first five u_list entries in order, and any
                // further entries are not shown. A slot is made visible only when the list reaches
                // its index, so with 3 entries only iv_small, iv_small_1 and iv_small_2 are set.
                // An entry with an empty upic gets the shape_avatar drawable after its pending
                // Glide load is cleared.
                List<GainCenterResp.RsListDTO.UListDTO> u_list = item.getU_list();
                if (u_list.size() > 0) {
                    view1.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(u_list.get(0).getUpic())) {
                        new GlideUtils().displayCircleImage(GainCenterActivity.this, u_list.get(0).getUpic(), view1);
                    } else {
                        Glide.with(view1).clear(view1);
                        view1.setImageResource(R.drawable.shape_avatar);
                    }

                }
                if (u_list.size() > 1) {
                    view2.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(u_list.get(1).getUpic())) {
                        new GlideUtils().displayCircleImage(GainCenterActivity.this, u_list.get(1).getUpic(), view2);
                    } else {
                        Glide.with(view2).clear(view2);
                        view2.setImageResource(R.drawable.shape_avatar);
                    }
                }
                if (u_list.size() > 2) {
                    view3.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(u_list.get(2).getUpic())) {
                        new GlideUtils().displayCircleImage(GainCenterActivity.this, u_list.get(2).getUpic(), view3);
                    } else {
                        Glide.with(view3).clear(view3);
                        view3.setImageResource(R.drawable.shape_avatar);
                    }
                }
                if (u_list.size() > 3) {
                    view4.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(u_list.get(3).getUpic())) {
                        new GlideUtils().displayCircleImage(GainCenterActivity.this, u_list.get(3).getUpic(), view4);
                    } else {
                        Glide.with(view4).clear(view4);
                        view4.setImageResource(R.drawable.shape_avatar);
                    }
                }
                if (u_list.size() > 4) {
                    view5.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(u_list.get(4).getUpic())) {
                        new GlideUtils().displayCircleImage(GainCenterActivity.this, u_list.get(4).getUpic(), view5);
                    } else {
                        Glide.with(view5).clear(view5);
                        view5.setImageResource(R.drawable.shape_avatar);
                    }
                }
            }
        };

        rv.setAdapter(adapter);

    }

    /**
     * Acts on the server-given item id; ids other than 2, 3 and 4 fall through the switch and do
     * nothing.
     */
    private void doRechargeHttp(GainCenterResp.RsListDTO item) {
        int id = item.getId();
        switch (id){
            case 2:
                // Only the listener's onSuccess sends the request for the make-up sign-in card;
                // onError is left empty, so that outcome changes nothing.
                CommonDialogUtil.getInstance().show(GainCenterActivity.this, "您确定要兑换补签卡吗？", "取消", "确认", R.color.c_E43037, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        doSurplusSign();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });

                break;
            case 3:
                //跳转充值页
                JumpActivityUtil.startActivityNoFinish(GainCenterActivity.this, RechargeHonorActivity.class);

                break;
            case 4:
                // The page type and title are wrapped in an H5Bean, serialized to JSON and passed
                // under the "extraJumpH5" extra; the same JSON is also logged.
                H5Bean bean = new H5Bean(H5Constants.EXTRA_REWARD, "每日抽奖");
                lg.d("GainCenterActivity", "跳转H5 = " + JSON.toJSONString(bean));
                JumpActivityUtil.startActivityNoFinishExtra(GainCenterActivity.this, WithTokenVidH5Activity.class,
                        "extraJumpH5", JSON.toJSONString(bean));
                break;
        }
    }

    /**
     * Both outcomes only toast the server's message; the list on screen is not reloaded
     * afterwards.
     */
    private void doSurplusSign(){
        HonorHttp.getInstance().doSign(this, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                showToast(msg);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * The progress dialog is dismissed first on both paths. A reply that parses to null leaves the
     * list as it was, while on success setNewData replaces every row at once.
     */
    private void initHttp() {
        showProgressDialog();
        HonorHttp.getInstance().doGainCenter(this, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                GainCenterResp resp = JSONObject.parseObject(msg, GainCenterResp.class);
                if (resp != null){
                    adapter.setNewData(resp.getRs_list());
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }
}
