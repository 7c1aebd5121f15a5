/*
 * Answers PictureSelector's four image requests with Glide calls, and one shared instance from
 * createGlideEngine serves all of them. Grid cells and folder covers load as fixed-size
 * centre-cropped thumbnails, and plain previews load at the view's size. The preview loader that
 * is given a long-image view takes the bitmap itself through a CustomTarget and checks it with
 * MediaUtils.isLongImg. It then chooses which of the two views to show and reports the start and
 * end of loading to the callback.
 */
package com.zennetia.s22.module.choosepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loader, backed by Glide: album grid cells, folder covers and the
 * preview pages (very tall pictures go to the tiled long-image view).
 */
public class GlideEngine implements ImageEngine {

    /**
     * Created on the first createGlideEngine call and kept from then on; the engine holds no
     * per-call state, so every caller can share it.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        // The check repeats inside the lock so that two threads arriving together construct only
        // one engine.
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * A plain picture, as large as the view.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A preview page: loads the bitmap, then shows it in the long-image view when it is very tall,
     * otherwise in the plain view. The callback drives the page's loading spinner.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // A CustomTarget with no size asks Glide for the picture at its original size, so the
        // width and height checked below are the picture's own.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // The choice rests on the bitmap's width and height alone; a very tall picture
                // with no long-image view still goes to the plain view.
                boolean isLong = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (isLong && longImageView != null) {
                    // Both branches set the visibility of both views, so a page that last showed
                    // the other kind of picture switches over cleanly.
                    imageView.setVisibility(View.GONE);
                    longImageView.setVisibility(View.VISIBLE);
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    longImageView.setImage(ImageSource.cachedBitmap(resource),
                            new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load only hides the spinner and changes neither view.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Album folder cover: a small square thumbnail.
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // override sets the decode size in pixels, here 180 by 180, and centerCrop fills that
        // square from the middle of the picture.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    /**
     * Album grid cell: a square thumbnail.
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Unlike the folder cover this loads without asBitmap, so Glide picks the drawable type
        // itself; the thumbnail is 200 by 200 pixels.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
