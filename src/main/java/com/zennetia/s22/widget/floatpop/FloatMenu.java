/*
 * items inflates one row per MenuItem into llContent and keeps its own copy of the list; show
 * measures that content and opens the popup at a screen point, shifted to stay on screen. A row
 * tap closes the menu first and then calls the listener with the row's index. Items must be set
 * before show, which does nothing while there are no rows.
 */
package com.zennetia.s22.widget.floatpop;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennetia.s22.R;
import com.zennetia.s22.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Small floating menu opened at a screen point (e.g. where a row was long-pressed). One row per
 * MenuItem, with its icon when itemResId is set; a tap reports the row's position and closes the
 * menu. The menu opens to the right of and below the point, and flips left/up when it would run
 * off the screen.
 */
public class FloatMenu extends PopupWindow {

    /**
     * Tapped row: the row view and its position in the items list.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Activity activity;
    private final LinearLayout llContent;
    /**
     * Copy of the last items passed in; its size gates show.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Read at tap time, so it may be set before or after items.
     */
    private OnItemClickListener onItemClickListener;

    public FloatMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated without a parent; the popup window becomes its parent.
        View root = LayoutInflater.from(activity).inflate(R.layout.layout_float_menu, null);
        llContent = root.findViewById(R.id.ll_float_menu);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside close the menu.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With setFocusable, the back key closes the menu as well.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Replaces the rows with these items, in order.
     */
    public void items(List<MenuItem> items) {
        // Copied rather than kept, so later changes to the caller's list don't reach the rows.
        menuItems.clear();
        if (items != null) {
            menuItems.addAll(items);
        }
        // Old rows are removed first, so each call fully rebuilds the menu.
        llContent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem menuItem = menuItems.get(i);
            // llContent is passed so the row's layout params are built for it, but false stops the
            // inflater from adding the row; addView below does that.
            View row = inflater.inflate(R.layout.item_float_menu, llContent, false);
            TextView tv = row.findViewById(R.id.tv_float_menu);
            ImageView iv = row.findViewById(R.id.iv_float_menu);
            tv.setText(menuItem.getItem());
            // Only a positive id shows an icon; 0 or a negative id hides the ImageView and leaves
            // the text alone.
            if (menuItem.getItemResId() > 0) {
                iv.setImageResource(menuItem.getItemResId());
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the callback, so the listener sees it already
                    // gone.
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
            llContent.addView(row);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Opens the menu at the raw screen point; nothing happens when the activity is finishing or
     * there are no rows.
     */
    public void show(Point point) {
        if (activity.isFinishing() || menuItems.isEmpty()) {
            return;
        }
        View content = getContentView();
        // UNSPECIFIED lets the content report its natural size before the popup shows it.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int menuWidth = content.getMeasuredWidth();
        int menuHeight = content.getMeasuredHeight();

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int x = point.x;
        int y = point.y;
        // Flips left: on a 1080 px wide screen, a 300 px menu at x 900 would end at 1200, so it
        // opens at 600 instead; x never drops below 0.
        if (x + menuWidth > metrics.widthPixels) {
            x = Math.max(0, x - menuWidth);
        }
        if (y + menuHeight > metrics.heightPixels) {
            // The same flip upward for height, with y never below 0.
            y = Math.max(0, y - menuHeight);
        }
        // TOP | START makes x and y offsets from the window's top-start corner.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, x, y);
    }
}
