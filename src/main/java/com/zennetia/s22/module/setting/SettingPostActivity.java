/*
 * Shows the invitation posters returned by the server as swipeable cards and lets the user save
 * the selected one to the gallery or hand it to sharing. doPostHttp fetches the list into resp,
 * and refreshView builds the pager from it, while mCurrentPosition tracks the page last selected.
 * Both buttons set mType and end in doImg, which loads that poster into mBitmap and posts mType to
 * mHandler. The handler then calls saveImg or doShareHttp. Saving first needs both storage
 * permissions, and a grant comes back through onRequestPermissionsResult into doImg.
 */
package com.zennetia.s22.module.setting;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.PostListResp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.share.activity.ShareBasicActivity;
import com.zennetia.s22.module.share.base.ShareEnum;
import com.zennetia.s22.module.share.entity.ShareWxItem;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.post.CardFragmentPagerAdapter;
import com.zennetia.s22.widget.post.CardPagerAdapter;
import com.zennetia.s22.widget.post.ShadowTransformer;

public class SettingPostActivity extends ShareBasicActivity {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_share)
    TextView tvShare;

    /**
     * Parsed poster list, null until the first successful response; every later step treats a null
     * or empty list as nothing to load.
     */
    private PostListResp resp;
    private ShadowTransformer mCardShadowTransformer;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    /**
     * Index of the page last reported by onPageSelected, 0 before any swipe, which is the pager's
     * first page; doImg loads the URL at this index.
     */
    private int mCurrentPosition = 0;
    /**
     * Result of the last poster load, or null when the load failed or there was nothing to load;
     * the handler reads it to choose the success or failure branch.
     */
    private Bitmap mBitmap;
    /**
     * The message code is mType as sent by doImg, so 0 goes to saving and 1 to sharing; on a null
     * bitmap the handler itself closes the dialog opened by doImg, otherwise saveImg or
     * doShareHttp closes it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if(null != mBitmap){
                        saveImg();
                    }else{
                        dismissProgressDialog();
                        showToast("保存失败");
                    }
                    break;
                case 1:
                    if(null != mBitmap){
                        doShareHttp();
                    }else{
                        dismissProgressDialog();
                        showToast("分享失败");
                    }
                    break;
            }
        }
    };
    /**
     * Set by the clicked button before doImg runs and carried as the handler's message code; after
     * a permission grant it still holds 0 from the save click.
     */
    private int mType = 0;//0-保存 1-分享

    @Override
    public boolean showBaseTitle() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_system_post;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("生成专属邀请海报");
        initData();
        initListener();
        initWxRx();
    }

    private void initData(){
        doPostHttp();
    }

    /**
     * One card per URL, in list order; with no list the adapter gets no cards and the pager shows
     * nothing.
     */
    private void refreshView(){
        mCardAdapter = new CardPagerAdapter();
        if(null != resp && null != resp.getRs_list() && resp.getRs_list().size() > 0){
            for(String url : resp.getRs_list()){
                mCardAdapter.addCardItem(url);
            }
        }
        mFragmentCardAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                dpToPixels(2, this));

        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mFragmentCardShadowTransformer = new ShadowTransformer(mViewPager, mFragmentCardAdapter);

        mCardShadowTransformer.enableScaling(true);
        mFragmentCardShadowTransformer.enableScaling(true);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps up to three pages on each side of the current one created instead of rebuilt while
        // swiping.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Scales dp by the screen density, for example 2 dp at density 3.0 gives 6.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }
    private void initListener(){
        tvSave.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_save:
                mType = 0;
                doSave();
                break;
            case R.id.tv_share:
                mType = 1;
                doImg();
                break;
        }
    }

    /**
     * Loads the selected poster as a bitmap, then hands off to the handler with mType. If resp or
     * its list is empty nothing is loaded, and the handler is told the load failed.
     */
    private void doImg(){
        showProgressDialog();
        lg.d("SettingPostActivity", "doImg");
        if(null != resp && null != resp.getRs_list() && resp.getRs_list().size() > 0){
            // Loads as a Bitmap because both saving and sharing take a Bitmap; the ready and
            // failed callbacks send the same message, and the handler reads the outcome from
            // mBitmap.
            Glide.with(this).asBitmap().load(resp.getRs_list().get(mCurrentPosition)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mBitmap = resource;
                    mHandler.sendEmptyMessage(mType);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    mBitmap = null;
                    mHandler.sendEmptyMessage(mType);
                }
            });
        }else{
            mBitmap = null;
            mHandler.sendEmptyMessage(mType);
        }
    }

    /**
     * 分享
     */
    private void doShareHttp(){
        // Reached only with a non-null mBitmap; the bitmap is wrapped in a ShareWxItem tagged as a
        // poster and passed to doShareAction.
        dismissProgressDialog();
        ShareWxItem item = new ShareWxItem();
        item.setBitmap(mBitmap);
        item.setTransaction(ShareEnum.POSTER);
        item.setType(0);
        item.setShareType(1);
        doShareAction(item);
    }
    /**
     * 保存
     */
    private void doSave(){
        // 权限检测
        boolean hasSysPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Read and write storage must both be granted; if either is missing both are requested
        // with code 200 and loading waits for onRequestPermissionsResult.
        if (hasSysPermission){
            doImg();
        }else{
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 200 is handled and only the first result, read storage, is checked; a
        // denial ends the flow with no message.
        if(200 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            doImg();
        }
    }

    private void saveImg(){
        boolean flag;
        // On Android 11 and above saveImageToGallery2 takes just the bitmap; below it the file is
        // named from the current milliseconds, e.g. 1234567 gives ss_1234567.jpg. Either way the
        // dialog from doImg closes before the toast reports the returned flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            flag = FileUtils.saveImageToGallery2(this, mBitmap);
        } else {
            String fileName = "ss_" + System.currentTimeMillis() + ".jpg";
            flag = FileUtils.saveImageToGallery(this, mBitmap, fileName);
        }
        dismissProgressDialog();
        if(flag){
            showToast("图片已保存至本地");
        }else{
            showToast("保存图片失败，请稍后重试");
        }
    }
    /**
     * 海报列表
     */
    private void doPostHttp(){
        // The dialog closes on both outcomes; on error only the message is shown and the pager
        // never gets an adapter.
        showProgressDialog();
        UserInfoHttp.getInstance().doPosterList(this, new IHttpListener() {
            @Override
            public void onSuccess(String t) {
                dismissProgressDialog();
                resp = JSONObject.parseObject(t, PostListResp.class);
                refreshView();
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }
}
