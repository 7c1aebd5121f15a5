/*
 * Drives a wallet screen that shows three balance figures, an image carousel and a goods list
 * fragment. initEvent wires the click and scroll listeners, starts two requests, and then adds the
 * goods fragment. The wallet-totals response fills the three text views. The goods response is
 * parsed into walletBean, whose banner list is copied into mUrls and drives the carousel and its
 * click targets. Scrolling the outer NestedScrollView to its exact bottom asks the fragment to
 * load more items.
 */
package com.zennetia.s22.module.setting;

import android.content.Context;
import android.graphics.Outline;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.net.WalletHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.setting.bean.WalletBannerBean;
import com.zennetia.s22.module.setting.bean.WalletBean;
import com.zennetia.s22.module.setting.fragment.WalletGoodsFragment;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;

import java.util.ArrayList;

public class SettingWalletActivity extends BaseActivity {
    @BindView(R.id.ll_exchange_info)
    LinearLayout llExchangeInfo;//收支
    @BindView(R.id.ll_exchange_list)
    LinearLayout llExchangeList;//兑换记录
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;//提现
    @BindView(R.id.tv_total)
    TextView tvTotal;//总收益
    @BindView(R.id.tv_already_use)
    TextView tvAlreadyUse;//已使用
    @BindView(R.id.tv_can_use)
    TextView tvCanUse;//可使用

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.nested_scrollView)
    NestedScrollView nestedScrollView;

    /**
     * Null until the goods request succeeds; refreshView and both banner click handlers read its
     * banner list.
     */
    private WalletBean walletBean;

    /**
     * Sent as the page string "1" to the goods request; nothing in this class changes it.
     */
    public int pageNum = 1;
    /**
     * Page size, sent as "10".
     */
    public int limit = 10;

    /**
     * 存储轮播图片地址的容器
     */
    private ArrayList<String> mUrls = new ArrayList<>();

    /**
     * Assigned in initFragment; the scroll listener checks it for null because listeners are
     * attached before the fragment exists.
     */
    private WalletGoodsFragment walletGoodsFragment;

    @Override
    protected void initEvent() {
        setBaseTitleContent("圆梦钱包");
        // Listeners come first so no clicks or scrolls are missed; the two requests are
        // asynchronous, so their callbacks run after initFragment has been called.
        initListener();
        initData();
        initFragment();
    }

    private void initData() {
        // Reads sum_income, money and sum_outcome as strings from the response and shows them
        // unformatted, exactly as the server sent them.
        WalletHttp.getInstance().doMyWallet(this, new IHttpListener() {
            @Override
            public void onSuccess(String body) {
                Log.i("我的钱包", body);
                JSONObject jsonObject = JSON.parseObject(body);
                String sum_income = jsonObject.getString("sum_income");
                String money = jsonObject.getString("money");
                String sum_outcome = jsonObject.getString("sum_outcome");
                tvTotal.setText(sum_income);
                tvCanUse.setText(money);
                tvAlreadyUse.setText(sum_outcome);
            }

            // Failures are ignored, so the three text views keep their layout text.
            @Override
            public void onError(String error) {

            }
        });
        // Fetches the first page of goods; only the banner_list part of the parsed WalletBean is
        // used here.
        WalletHttp.getInstance().doHlGoods(this, String.valueOf(pageNum), String.valueOf(limit), new IHttpListener() {
            @Override
            public void onSuccess(String body) {
                Log.i("商品列表", body);
                walletBean = JSON.parseObject(body, WalletBean.class);
                refreshView();
            }

            // On failure walletBean stays null and the carousel is never started.
            @Override
            public void onError(String error) {

            }
        });
    }

    private void initListener() {
        llExchangeInfo.setOnClickListener(this);
        llExchangeList.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
        //设置滑动监听
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //逻辑 滑动的垂直坐标 == nestedScrollView里面子布局的高度 - viewGroup高度  表示到底部了
                //viewgroup 的高度包含了 包裹线性的布局和scrollBar的高度
                if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() ){
                    if (walletGoodsFragment != null) {
                        walletGoodsFragment.loadMoreRecycleView();
                    }
                }
            }
        });
    }

    /**
     * Places the goods fragment in fl_add_content. commit schedules the transaction rather than
     * running it at once.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        walletGoodsFragment = new WalletGoodsFragment();
        transaction.add(R.id.fl_add_content, walletGoodsFragment);
        transaction.commit();
    }

    /**
     * Clears mUrls first so a repeated response replaces the carousel images instead of appending
     * to them; URLs keep the banner_list order.
     */
    private void refreshView() {
        mUrls.clear();
        for (WalletBannerBean entity : walletBean.getBanner_list()) {
            mUrls.add(entity.getUrl());
        }
        initBanner();
    }

    /**
     * The carousel is configured first and start() is called only after all of its settings, as
     * the original comment notes. The rounded clip and click handlers are set afterwards.
     */
    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new GlideUtils());
        //设置图片集合
        banner.setImages(mUrls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.isAutoPlay(true);
        // Each slide stays for 8000 ms, that is 8 seconds.
        banner.setDelayTime(8000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        //圆角裁剪
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int offset = 0;
                int leftOffset = 0;
                int rightOffset = 0;
                int width = view.getWidth();
                int height = view.getHeight();
                // Offsets are all zero, so the rounded rectangle covers the whole view. Its corner
                // radius is 10 dp in pixels, e.g. 30.5 px at density 3.
                outline.setRoundRect(leftOffset, offset, width - rightOffset, height, dip2px(SettingWalletActivity.this, 10));
            }
        });
        // Without this the outline only affects the shadow and the images are not clipped to the
        // rounded corners.
        banner.setClipToOutline(true);
        //多张图片开始轮播后再设置
        if (mUrls.size() > 1) {
            //设置图片监听
            banner.setOnBannerListener((i) -> {
                // The carousel index i is also an index into banner_list, because mUrls was filled
                // from that list in the same order. The link is wrapped in an H5Bean, serialized
                // to JSON and passed under extraJumpH5.
                JumpActivityUtil.startActivityNoFinishExtra(SettingWalletActivity.this, PayH5Activity.class, "extraJumpH5", JSON.toJSONString(new H5Bean(walletBean.getBanner_list().get(i).getLink(), "优汇大健康")));
            });
        } else {
            // With one image or none, a plain view click is used instead of the carousel listener.
            banner.setOnClickListener(view -> {
                // Guards get(0) when the server returned no banners.
                if (walletBean.getBanner_list().isEmpty()) {
                    return;
                }
                JumpActivityUtil.startActivityNoFinishExtra(SettingWalletActivity.this, PayH5Activity.class, "extraJumpH5", JSON.toJSONString(new H5Bean(walletBean.getBanner_list().get(0).getLink(), "优汇大健康")));
            });
        }
    }

    /**
     * Multiplies by the screen density and adds 0.5; the result stays a float with no truncation,
     * so 10 dp at density 2.0 gives 20.5.
     */
    public float dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (float) (dpValue * scale + 0.5f);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting_wallet;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. The two exchange layouts have no case here, so their clicks
        // reach only super.onClick.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_withdraw:
                // Withdraw only shows a not-yet-available toast.
                showToast("未开放，敬请期待!");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Stops the carousel timer while the screen is hidden; nothing in this class restarts it.
        banner.stopAutoPlay();
    }
}
