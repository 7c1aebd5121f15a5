/*
 * Base screen that lets a subclass pick one image from the gallery or camera, optionally cropped,
 * and get it back through a listener; it also shows images full screen with a long-press menu to
 * save the current image or read a QR code from it. A subclass calls initPic first, which sets the
 * crop options, registers the result launcher and clears the picker cache; each later choosePic
 * call opens the picker through that launcher. Picker results pass through the launcher callback,
 * which fills in missing sizes before calling the listener. For preview actions, Glide loads the
 * image into the static mBitmap and posts a message code that mHandler turns into a gallery save,
 * a QR decode or an error toast.
 */
package com.zennetia.s22.module.choosepic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;
import cc.shinichi.library.view.listener.OnBigImagePageChangeListener;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureMediaScannerConnection;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.listener.OnCallbackListener;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.brarovik.module_zxing.util.QRCodeUtil;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.listener.IChooseHeadPicListener;
import com.zennetia.s22.listener.IH5Listener;
import com.zennetia.s22.module.choosepic.GlideEngine;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.bottompop.MoreChoicePopWindow;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooseHeadPicActivity extends BaseActivity {

    /**
     * Album style created in the constructor; getWhiteStyle builds and returns its own new
     * instance and leaves this field as it is.
     */
    protected PictureParameterStyle mPictureParameterStyle;

    /**
     * Null until initPic runs registerForActivityResult through initListener, so choosePic needs
     * initPic first; unregistered in onDestroy.
     */
    private ActivityResultLauncher<Intent> launcherResult;
    /**
     * Caller's tag from choosePic, handed back with every picked item so one screen can tell
     * several pick targets apart.
     */
    private int mType;
    /**
     * Index of the preview page now on screen; the long-press handler reads the image at this
     * index.
     */
    private int mChoosePosition;
    /**
     * Derived by setCropOption: true exactly when the horizontal ratio is nonzero, and passed to
     * the picker as its crop switch.
     */
    private boolean isEdit;
    private int aspect_ratio_x;
    private int aspect_ratio_y;
    /**
     * Picker selection limit; both initPic overloads set it to 1.
     */
    private int maxSelectNum;
    private List<LocalMedia> mChooseList;
    /**
     * Crop page theme, assigned only as a side effect of getWhiteStyle.
     */
    protected PictureCropParameterStyle mCropParameterStyle;
    private IChooseHeadPicListener mListener;

    /**
     * Hand-off slot between the Glide callbacks and mHandler: written just before a message is
     * sent and read when it is handled; set to null when loading fails.
     */
    private static Bitmap mBitmap;
    private MoreChoicePopWindow menuWindowForMore;
    /**
     * Image chosen by the last long press in the preview; both menu actions act on this value.
     */
    private String mImage;

    public ChooseHeadPicActivity() {
        mPictureParameterStyle = new PictureParameterStyle();
        mChooseList = new ArrayList<>();
    }

    /**
     * Builds a white-title-bar album theme with black title text and returns it; it also sets
     * mCropParameterStyle, passing two white colours, then black, and the same status-bar-font
     * flag as the album style.
     */
    public PictureParameterStyle getWhiteStyle(Context context) {
        // 相册主题
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        // 是否显示completeNum
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否显示num
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = com.zennetia.s22.R.drawable.picture_icon_orange_arrow_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = com.zennetia.s22.R.drawable.picture_icon_orange_arrow_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = com.zennetia.s22.R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = com.zennetia.s22.R.drawable.picture_icon_back_arrow;
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 标题栏文字
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(context, com.zennetia.s22.R.color.app_color_black);
        // 标题栏右侧文字
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(context, com.zennetia.s22.R.color.app_color_black);
        // 选择相册背景
        mPictureParameterStyle.pictureAlbumStyle = com.zennetia.s22.R.drawable.picture_new_item_select_bg;
        // 勾选样式
        mPictureParameterStyle.pictureCheckedStyle = com.zennetia.s22.R.drawable.picture_checkbox_selector;
        // 底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(context, com.zennetia.s22.R.color.picture_color_fa);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = com.zennetia.s22.R.drawable.picture_num_oval;
        // 预览文字
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(context, com.zennetia.s22.R.color.picture_color_fa632d);
        // 不可预览文字
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(context, com.zennetia.s22.R.color.picture_color_9b);
        // 已完成文字
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(context, com.zennetia.s22.R.color.picture_color_fa632d);
        // 未完成文字
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(context, com.zennetia.s22.R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(context, com.zennetia.s22.R.color.picture_color_white);
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = com.zennetia.s22.R.drawable.picture_original_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(context, com.zennetia.s22.R.color.app_color_53575e);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = com.zennetia.s22.R.drawable.picture_icon_black_delete;
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = false;

        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(context, com.zennetia.s22.R.color.app_color_white),
                ContextCompat.getColor(context, com.zennetia.s22.R.color.app_color_white),
                ContextCompat.getColor(context, com.zennetia.s22.R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
        return mPictureParameterStyle;
    }

    /**
     * A null or empty title leaves the current title unchanged.
     */
    public void showTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            setBaseTitleContent(title);
        }
    }

    /**
     * The position sets both the preview's start page and mChoosePosition, so a long press before
     * any swipe still uses the start image; with three images and position 2, a long press acts on
     * the third.
     */
    public void showPic(List<String> tempPicList, int position) {
        mChoosePosition = position;
        ImagePreview.getInstance()
                .setContext(ChooseHeadPicActivity.this)
                .setIndex(position)
                .setImageList(tempPicList)
                .setBigImageLongClickListener(new OnBigImageLongClickListener() {

                    @Override
                    public boolean onLongClick(Activity activity, View view, int position) {
                        // Reads the tracked page index rather than this callback's position
                        // argument; returning true marks the long press as handled.
                        mImage = tempPicList.get(mChoosePosition);
                        showMoreMenu(activity, view);
                        return true;
                    }
                })
                .setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the index in step with swipes so that the long press and the menu
                        // act on the image being shown.
                        mChoosePosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                })
                .start();
    }

    /**
     * The popup is built once and reused; its callbacks read mImage when an item is tapped, so a
     * later long press on another image still acts on that newer image.
     */
    private void showMoreMenu(Activity activity, View view) {
        if (menuWindowForMore == null) {
            menuWindowForMore = new MoreChoicePopWindow(activity, true, new IH5Listener() {
                @Override
                public void onSave() {
                    if (!TextUtils.isEmpty(mImage)) {
                        // The progress dialog opens before the permission check; savePicList, a
                        // failed load and a denied request with code 200 each close it.
                        showProgressDialog("保存中……");
                        doSavePermission();
                    }
                }

                @Override
                public void onRecognise() {
                    if (!TextUtils.isEmpty(mImage)) {
                        doRecognise(mImage);
                    }
                }
            });
        }
        // Shown at the bottom centre of the window that holds the long-pressed view.
        menuWindowForMore.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Glide loads the bitmap asynchronously; success stores it and posts message 2 to decode it,
     * while failure clears mBitmap and posts 3 for the error toast.
     */
    private void doRecognise(String image) {
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this)
                    .asBitmap()
                    .load(image)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            lg.d("ChooseHeadPicA", "群码识别 = 2");
                            mBitmap = resource;
                            mHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            mBitmap = null;
                            mHandler.sendEmptyMessage(3);
                        }
                    });
        }
    }

    /**
     * Same load pattern as doRecognise, but posts 0 to save the bitmap or 1 to report that saving
     * failed.
     */
    private void doPicBitmap() {
        if (!TextUtils.isEmpty(mImage)) {
            Glide.with(this)
                    .asBitmap()
                    .load(mImage)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mBitmap = resource;
                            mHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            mBitmap = null;
                            mHandler.sendEmptyMessage(1);
                        }
                    });
        }
    }

    /**
     * Saving goes ahead only when both storage read and write are already granted; otherwise both
     * are requested with code 200, and onRequestPermissionsResult resumes the save.
     */
    private void doSavePermission() {
        boolean isPicReadPermissionGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean isPicSavePermissionGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean isGranted = isPicReadPermissionGranted && isPicSavePermissionGranted;

        if (isGranted) {
            doPicBitmap();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    200);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the save, decode and navigation below run there. Codes: 0 saves, 1 reports a load failure, 2
     * decodes a QR code, 3 reports a recognition failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    savePicList();
                    break;
                }
                case 1: {
                    dismissProgressDialog();
                    showToast("保存图片失败，请稍后重试");
                    break;
                }
                case 2: {
                    // Decodes the bitmap that the Glide callback stored just before posting
                    // message 2.
                    String content = QRCodeUtil.decodeQRCode(mBitmap);
                    lg.d("ChooseHeadPicA", "群码识别 = " + content);
                    // Only text starting with "http" opens a page, and that test alone already
                    // covers "https" links; any other decoded text, or nothing at all, is dropped
                    // without a message.
                    if (!TextUtils.isEmpty(content) && (content.startsWith("http") || content.startsWith("https"))) {
                        H5Bean tempBean = new H5Bean(content, "二维码链接");
                        // The link and a fixed title travel as a JSON string under the
                        // "extraJumpH5" extra, and this screen stays on the back stack.
                        JumpActivityUtil.startActivityNoFinishExtra(ChooseHeadPicActivity.this, PayH5Activity.class, "extraJumpH5", JSON.toJSONString(tempBean));
                    }
                    break;
                }
                case 3: {
                    ToastUtils.show(ChooseHeadPicActivity.this, "图片识别链接失败");
                    break;
                }
            }
        }
    };

    /**
     * On API 30 (R) and later the bitmap goes through saveImageToGallery2 with no name; older
     * releases name the file "qr_" plus the current time in milliseconds plus ".jpg". Either way
     * the dialog closes before the result toast.
     */
    private void savePicList() {
        boolean isSuccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isSuccess = FileUtils.saveImageToGallery2(this, mBitmap);
        } else {
            String filename = "qr_" + System.currentTimeMillis() + ".jpg";
            isSuccess = FileUtils.saveImageToGallery(this, mBitmap, filename);
        }

        dismissProgressDialog();
        if (isSuccess) {
            showToast("图片已保存至本地");
        } else {
            showToast("保存图片失败，请稍后重试");
        }
    }

    /**
     * Sets up a one-item picker with a 1:1 crop; because the horizontal ratio is 1, cropping is
     * on. Registering the launcher here means this must run before the activity reaches STARTED,
     * as registerForActivityResult requires.
     */
    public void initPic(IChooseHeadPicListener listener) {
        // 头像设置
        int num = 1;
        int ratio_x = 1;
        int ratio_y = 1;
        setCropOption(num, ratio_x, ratio_y);
        // The listener is stored right after registration, before any picker result can be
        // delivered.
        initListener();
        mListener = listener;
    }

    /**
     * Same as the 1:1 overload, but the caller sets the crop ratio; a horizontal ratio of 0 turns
     * cropping off.
     */
    public void initPic(int ratio_x, int ratio_y, IChooseHeadPicListener listener) {
        // 头像设置
        int num = 1;
        setCropOption(num, ratio_x, ratio_y);
        initListener();
        mListener = listener;
    }

    /**
     * Stores the type tag and opens a single-select image picker with a camera button, compression
     * and the crop flag and ratio from setCropOption. Results arrive through launcherResult, so
     * initPic must have run first.
     */
    public void choosePic(final int type) {
        mType = type;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())// 自定义相册启动退出动画
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setRecyclerAnimationMode(-1)// 列表动画效果
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了时是否展示遮罩层
                .setCaptureLoadingColor(ContextCompat.getColor(getContext(), com.zennetia.s22.R.color.app_color_blue))
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)// 视频最大选择数量
                .imageSpanCount(3)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时被点确定按钮是否可以返回
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .isDisplayOriginalSize(true) // 查看大图时是否显示原图按钮
                .isEditorImage(false) // 进入编辑页面
                .selectionMode(PictureConfig.SINGLE)// 多选: PictureConfig.MULTIPLE; 单选: PictureConfig.SINGLE
                .isSingleDirectReturn(true)
                .isPreviewImage(false)// 是否可预览图片
                .isPreviewVideo(false)// 是否可预览视频
                .isEnablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setCameraImageFormat(".jpeg")// 拍照保存图片格式后缀
                .setCameraVideoFormat(".mp4")// 拍照保存视频格式后缀
                .setCameraAudioFormat(".amr")// 音频格式后缀
                .isEnableCrop(isEdit)// 是否裁剪
                .isCompress(true)// 是否压缩
                .synOrAsy(false)// 同步true或异步false 压缩
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .isCropDragSmoothToCenter(true)// 裁剪框或图片拖动时是否跟随滑动
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .isOpenClickSound(false)// 是否开启点击声音
                .cutOutQuality(80)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(launcherResult);

    }

    /**
     * Registers the result launcher, then clears the picker cache, which may prompt for storage
     * write permission.
     */
    private void initListener() {
        launcherResult = createActivityResultLauncher();
        clearCache();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // With write permission, all picker cache folders are deleted right away; otherwise write
        // is requested with code 1, and onRequestPermissionsResult does the image cache cleanup
        // after a grant.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureCacheManager.deleteAllCacheDirRefreshFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * On RESULT_OK, each selected item is checked, completed and sent to the listener; a cancel
     * does nothing and the listener is not called.
     */
    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        switch (result.getResultCode()) {
                            case RESULT_OK:
                                // In single-select mode this list normally has one item, but the
                                // loop handles every item returned.
                                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                                for (LocalMedia media : selectList) {
                                    // When the picker reports a zero width or height, the size is
                                    // read from the file itself: image size for images, video size
                                    // for videos; other media types keep their zero values.
                                    if (media.getWidth() == 0 || media.getHeight() == 0) {
                                        if (PictureMimeType.isHasImage(media.getMimeType())) {
                                            MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                            media.setWidth(imageExtraInfo.getWidth());
                                            media.setHeight(imageExtraInfo.getHeight());
                                        } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                            MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(getContext(), media.getPath());
                                            media.setWidth(videoExtraInfo.getWidth());
                                            media.setHeight(videoExtraInfo.getHeight());
                                        }
                                    }
                                    // Each item reaches the listener with the tag saved in
                                    // choosePic; if no listener is set, results are dropped.
                                    if (mListener != null) {
                                        mListener.onConfirm(media, mType);
                                    }
                                }
                                break;
                            case RESULT_CANCELED:
                                break;
                        }
                    }
                });
    }

    /**
     * Handles two request codes: 1 comes from the cache cleanup in clearCache and 200 from saving
     * a previewed image.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // 拒绝时弹出提示
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        PictureCacheManager.deleteCacheDirFile(this, PictureMimeType.ofImage(), new OnCallbackListener<String>() {
                            @Override
                            public void onCall(String data) {
                                // Each deleted cache path is passed to a media scanner connection
                                // so the gallery refreshes, and the path is logged.
                                new PictureMediaScannerConnection(ChooseHeadPicActivity.this,data);
                                Log.i(TAG, "刷新图库:" + data);
                            }
                        });
                    } else {
                        showToast(getString(com.zennetia.s22.R.string.picture_jurisdiction));
                    }
                }
                break;
        }
        // Only the first result, storage read, is checked here, although the request also asks for
        // write access.
        if (200 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Resumes the save that doSavePermission paused, as long as a long-pressed image
                // is still set.
                if (!TextUtils.isEmpty(mImage)) {
                    doPicBitmap();
                }
            } else {
                // The progress dialog opened in onSave is closed here when access is refused.
                dismissProgressDialog();
                showToast("保存图片失败，请稍后重试");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcherResult != null) {
            launcherResult.unregister();
        }
    }

    /**
     * The selection count and both ratio values are stored as given; only the horizontal value
     * decides cropping. For example, (1, 16, 9) turns on a 16:9 crop, while (1, 0, 0) turns
     * cropping off and still passes 0:0 as the ratio.
     */
    public void setCropOption(int mMaxSelectNum, int mAspect_ratio_x, int mAspect_ratio_y) {
        this.maxSelectNum = mMaxSelectNum;

        // 横向比例为0时不裁剪
        if (mAspect_ratio_x == 0) {
            isEdit = false;
        } else {
            isEdit = true;
        }
        this.aspect_ratio_x = mAspect_ratio_x;
        this.aspect_ratio_y = mAspect_ratio_y;
    }

    /**
     * Returns the activity itself for library calls in this class that need a Context.
     */
    private Context getContext() {
        return this;
    }

}
