/*
 * Wraps Glide loads into an ImageView in three shapes: plain, circle-cropped and rounded-corner.
 * Every entry point first calls canLoad, which unwraps the context down to an Activity and refuses
 * the load when that activity is finishing or destroyed. The rounded variant takes its context
 * from the ImageView itself and converts its dp radius to pixels before building the
 * transformation.
 */
package com.zennetia.s22.util.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Glide 图片加载。The source may be anything Glide loads: a URL or path String, a File, a Uri,
 * a Drawable or a resource id. Loads are skipped when the ImageView is null or its activity is
 * already finishing, since Glide refuses to start a load for a destroyed activity.
 * Also the image loader of the banners (Banner.setImageLoader).
 */
public class GlideUtils extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(path).into(imageView);
    }

    public void displayCircleImage(Context context, Object path, ImageView imageView) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        Glide.with(context).load(path).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Center-cropped, with corners rounded by radius dp.
     */
    public void displayRoundImage(Object path, ImageView imageView, int radius) {
        displayRoundImage(path, imageView, radius, true);
    }

    /**
     * Corners rounded by radius dp; centerCrop false keeps the whole picture (scaled as the
     * ImageView's scaleType says) and rounds the corners of the bitmap as it is.
     */
    public void displayRoundImage(Object path, ImageView imageView, int radius, boolean centerCrop) {
        if (imageView == null || !canLoad(imageView.getContext())) {
            return;
        }
        // Converts dp to px, rounded and never below 1 px, so a radius of 0 still gives a positive
        // radius: radius 4 at density 2.75 gives 11 px.
        int px = Math.max(1, Math.round(radius * imageView.getResources().getDisplayMetrics().density));
        // CenterCrop comes first so the corners are cut on the cropped bitmap and land on its
        // visible edges.
        RequestOptions options = centerCrop
                ? RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(px)))
                : RequestOptions.bitmapTransform(new RoundedCorners(px));
        Glide.with(imageView).load(path).apply(options).into(imageView);
    }

    /**
     * False when the context belongs to an activity that is finishing or destroyed.
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        // Unwraps ContextWrapper base contexts until an Activity appears, so a themed or otherwise
        // wrapped activity context is still checked.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            // Stops at a null or self-referencing base, so the walk cannot loop forever.
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Application and other non-activity contexts have no activity state to check and always
        // pass.
        return true;
    }
}
