// Stand-in for lib_zxing (com.uuzuche.lib_zxing), the zxing scanner library: only the members this app calls.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The live scan view. The camera is a device that is not rebuilt here: the fragment shows the
 * layout set by CodeUtils.setFragmentArgs (or a plain dark view) in place of the camera preview,
 * and no live frame ever reaches the callback. Pictures are decoded by CodeUtils.analyzeBitmap.
 */
public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // No camera is opened and no frame is decoded here, so the callback never fires, while the
        // real fragment shows the camera preview and reports scans.
        Bundle bundle = getArguments();
        int layoutId = bundle == null ? -1 : bundle.getInt(CodeUtils.LAYOUT_ID, -1);
        if (layoutId != -1) {
            return inflater.inflate(layoutId, container, false);
        }
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    /**
     * Where a scan result would be reported.
     */
    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
