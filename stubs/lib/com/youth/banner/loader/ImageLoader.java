// Stand-in for Banner 1.x (com.youth.banner:banner): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Draws one banner image: the banner makes an ImageView per page with {@link #createImageView}
 * and hands it, with the page's entry of the image list, to {@link #displayImage}.
 */
public abstract class ImageLoader {

    /** Loads path (whatever the caller put in the image list) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The page view; a plain ImageView by default. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
