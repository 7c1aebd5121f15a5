/*
 * Builds its cells in code instead of from a layout. The constructor styles the horizontal
 * container, setContentArray replaces all children with one vertical cell per item, and each
 * cell's click forwards its index to the single listener. All sizes go through dp so they scale
 * with density.
 */
package com.zennetia.s22.widget.longpop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetia.s22.entity.StringItem;

import java.util.List;

/**
 * Dark rounded bar of options shown over a long-pressed message: one icon-and-name cell per item,
 * side by side. A tap reports the cell's position in the item list.
 */
public class PromptView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Read at tap time; while it is null, taps do nothing.
     */
    private OnItemClickListener mListener;

    public PromptView(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        int padding = dp(4);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(dp(6));
        setBackground(background);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Rebuilds the cells from the items: icon (resourceId, when set) above the name. */
    public void setContentArray(List<StringItem> dataArray) {
        // Old cells are dropped first, so a null list leaves the bar empty.
        removeAllViews();
        if (dataArray == null) {
            return;
        }
        for (int i = 0; i < dataArray.size(); i++) {
            StringItem item = dataArray.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(dp(12), dp(6), dp(12), dp(6));
            // A resourceId of 0 means no icon, and the cell then holds only the name.
            if (item.getResourceId() != 0) {
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(item.getResourceId());
                // Icons are forced to 20×20 dp whatever the drawable's own size.
                cell.addView(iv, new LayoutParams(dp(20), dp(20)));
            }
            TextView tv = new TextView(getContext());
            tv.setText(item.getName());
            tv.setTextColor(Color.WHITE);
            // SP so the label follows the user's font scale.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvParams.topMargin = dp(2);
            cell.addView(tv, tvParams);
            // Captured per cell so each click reports its own index.
            final int position = i;
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            addView(cell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(float value) {
        // applyDimension returns a float and the cast truncates: at density 2.75, 4 dp gives 11 px
        // and 6 dp gives 16 (16.5 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
