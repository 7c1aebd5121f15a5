/*
 * A PromptViewHelper owns at most one PopupWindow at a time. addPrompt closes any previous popup,
 * asks the manager for its view, measures it, asks the manager's Location for coordinates and
 * shows a new popup there. setPromptViewManager routes the manager's item taps through dismiss and
 * then to the helper's own listener, so a manager must be set before addPrompt, while the helper
 * listener may be set at any time.
 */
package com.zennetia.s22.widget.longpop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennetia.s22.entity.StringItem;

import java.util.List;

/**
 * Shows a prompt (built by a PromptViewManager) in a popup over a view: addPrompt shows it at once
 * at the manager's Location, clamped to the screen. Tapping an item closes the popup and reports
 * the item's position; tapping outside just closes it.
 */
public class PromptViewHelper {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Builds the prompt content: inflateView makes the view once, bindData fills it with the items
     * and wires its taps to onItemClickListener, which is read at tap time.
     */
    public static abstract class PromptViewManager {
        protected Activity activity;
        protected List<StringItem> dataArray;
        protected Location location;
        protected OnItemClickListener onItemClickListener;
        /**
         * Cached view, inflated once and rebound for every prompt.
         */
        private View promptView;

        public PromptViewManager(Activity activity, List<StringItem> dataArray, Location location) {
            this.activity = activity;
            this.dataArray = dataArray;
            this.location = location;
        }

        public abstract View inflateView();

        public abstract void bindData(View view, List<StringItem> dataArray);

        public View getPromptView() {
            if (promptView == null) {
                promptView = inflateView();
            }
            // Rebinds on every call, even for the cached view, so a changed dataArray shows on the
            // next prompt.
            bindData(promptView, dataArray);
            return promptView;
        }

        public Location getLocation() {
            return location;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }
    }

    private final Activity activity;
    private PromptViewManager promptViewManager;
    private OnItemClickListener onItemClickListener;
    private PopupWindow popupWindow;

    public PromptViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPromptViewManager(PromptViewManager promptViewManager) {
        this.promptViewManager = promptViewManager;
        // Replaces any listener on the manager; this wrapper closes the popup, then forwards to
        // the helper's listener as it is at tap time.
        promptViewManager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Shows the prompt over srcView now; needs a manager. */
    public void addPrompt(View srcView) {
        // With no manager, no activity or a finishing activity, nothing is shown.
        if (promptViewManager == null || activity == null || activity.isFinishing()) {
            return;
        }
        // The old popup is closed before the shared view is reused, so only one prompt shows at a
        // time.
        dismiss();
        View contentView = promptViewManager.getPromptView();
        // The cached view may still sit in the previous popup's hierarchy, and a view that already
        // has a parent cannot be added to another, so it is detached first.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Measured and laid out first so the Location classes can read its width and height.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(unspecified, unspecified);
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

        int[] srcLocation = new int[2];
        // Screen position of the pressed view, handed to the Location calculator.
        srcView.getLocationOnScreen(srcLocation);
        int[] location = promptViewManager.getLocation().calculateLocation.calculate(srcLocation, srcView, contentView);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Keeps the prompt on screen horizontally: a 400 px prompt at x 800 on a 1080 px screen
        // moves to 680; a prompt wider than the screen gets x 0.
        int x = Math.max(0, Math.min(location[0], screenWidth - contentView.getMeasuredWidth()));
        // Only the top edge is clamped; the prompt may still extend past the bottom.
        int y = Math.max(0, location[1]);

        // The last argument makes the popup focusable, so it takes the back key and outside taps.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background is set so the outside-touch setting takes effect.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(srcView, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when not showing, so a later dismiss does nothing.
        popupWindow = null;
    }
}
