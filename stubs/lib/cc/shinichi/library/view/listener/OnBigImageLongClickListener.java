// Stand-in for BigImageViewPager (cc.shinichi.library), the full-screen image viewer: only the members this app calls.
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

/**
 * Long press on the picture shown: the viewer's activity, the pressed view and the page index.
 * Returning true consumes the press.
 */
public interface OnBigImageLongClickListener {

    boolean onLongClick(Activity activity, View view, int position);
}
