/*
 * Scan screen on top of the base picture-choosing activity. initEvent embeds a CaptureFragment for
 * camera scanning, adds a torch toggle, and adds a right title action that opens the picker so a
 * code can be read from a saved image. Camera scans and picked images both report to
 * analyzeCallback, which returns result_type and result_string with RESULT_OK and closes the
 * activity.
 */
package com.zennetia.s22.module.scancode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.luck.picture.lib.entity.LocalMedia;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zennetia.s22.R;
import com.zennetia.s22.listener.IChooseHeadPicListener;
import com.zennetia.s22.module.choosepic.activity.ChooseHeadPicActivity;
import com.zennetia.s22.util.base.FileUtils;

public class CaptureCodeActivity extends ChooseHeadPicActivity {

    private CaptureFragment captureFragment;
    /**
     * Static, so torch state is shared by every instance in the process; each tap flips it and
     * sends the new value to CodeUtils.isLightEnable.
     */
    public static boolean isOpen;

    @Override
    protected void initEvent() {
        initView();
        setBaseTitleContent("扫一扫");

        refreshChooseView();
        setBaseTitleRightText("相册");
        setBaseTitleRightTextColor(R.color.c_E0492E);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();

        // Opens the picker with 1; onConfirm only decodes an image when photoType is 1.
        choosePic(1);
    }

    private void refreshChooseView() {
        initPic(0, 0, new IChooseHeadPicListener() {

            @Override
            public void onConfirm(LocalMedia data, int photoType) {
                // Images without a compressed path are ignored, since decoding reads that file
                // path.
                if ((null != data) && (null != data.getCompressPath())) {
                    FileUtils.pathToBase64ByUpload(data.getCompressPath());

                    if (1 == photoType) {
                        CodeUtils.analyzeBitmap(data.getCompressPath(), analyzeCallback);
                    }
                }
            }
        });
    }

    /**
     * A field initializer, so it exists before initEvent hands it to the fragment. Callers must
     * tell success from failure by result_type, 1 with the decoded text or 2 with an empty string,
     * because both return RESULT_OK.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            CaptureCodeActivity.this.setResult(RESULT_OK, resultIntent);
            CaptureCodeActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            CaptureCodeActivity.this.setResult(RESULT_OK, resultIntent);
            CaptureCodeActivity.this.finish();
        }
    };

    public void initView() {
        //Fragment的参数设置
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace puts the scanner in fl_my_container, so a second call does not stack another
        // scanner there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        initTorch();
    }

    private void initTorch() {
        LinearLayout light = findViewById(R.id.linear1);
        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!isOpen) {
                    //开灯
                    CodeUtils.isLightEnable(true);
                    isOpen = true;
                } else {
                    //关灯
                    CodeUtils.isLightEnable(false);
                    isOpen = false;
                }
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_code_capture;
    }
}
