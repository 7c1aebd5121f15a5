/*
 * Adapts the banner library's ImageLoader so that each banner image is displayed through a new
 * GlideUtils, using displayRoundImage with the fixed value 5.
 */
package com.zennetia.s22.util.base;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideCornerUtils extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        new GlideUtils().displayRoundImage(path, imageView, 5);
    }

}
