/*
 * The constructor inflates the layout, lets the subclass bind its views, then sets full-screen
 * size, focus and a dim background. One touch listener on the root decides outside taps by
 * comparing the tap's y with the panel's top.
 */
package com.zennetia.s22.widget.bottompop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 底部选择弹窗基类：a full-screen, dimmed popup holding the layout layoutRes, whose panel
 * popLayoutId sits at the bottom. Subclasses look up their views in initContentViewComponents,
 * which runs inside this constructor. A tap above the panel, back, or the cancel button closes it.
 */
public abstract class ChoiceItemPopWindow extends PopupWindow {

    protected ChoiceItemPopWindow(Activity context, int layoutRes, int popLayoutId) {
        super(context);
        final View menuView = LayoutInflater.from(context).inflate(layoutRes, null);
        // Runs during this superclass constructor, before subclass field initialisers have run, so
        // code here cannot rely on the subclass's own fields yet.
        initContentViewComponents(menuView);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus lets the popup take the back key, which dismisses it.
        setFocusable(true);
        // Half-transparent black behind the panel.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        menuView.setOnTouchListener((v, event) -> {
            // The panel is looked up on each touch, so its current position is used.
            View panel = menuView.findViewById(popLayoutId);
            if (event.getAction() == MotionEvent.ACTION_UP && panel != null && event.getY() < panel.getTop()) {
                dismiss();
            }
            // Returning true consumes every touch that reaches the root, so taps on the panel's
            // own background neither close it nor pass through.
            return true;
        });
    }

    /**
     * Finds the popup's views and sets their listeners.
     */
    protected abstract void initContentViewComponents(View mMenuView);

    /**
     * A click listener that closes the popup.
     */
    protected View.OnClickListener createCancelClickListener() {
        return v -> dismiss();
    }
}
