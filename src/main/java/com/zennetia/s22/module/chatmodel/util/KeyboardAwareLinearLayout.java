/*
 * Checks the keyboard on every measure pass. updateKeyboardState compares the root view's height
 * with the bottom of the window's visible frame, and tells every listener of one kind only when
 * the open or closed state flips. keyboardOpen holds the last state, so repeated measures while
 * the keyboard stays open notify only once. Listeners are kept in sets, so adding the same one
 * twice keeps one entry, and the order in which they are told is not fixed.
 */
package com.zennetia.s22.module.chatmodel.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * LinearLayout that tells its listeners when the soft keyboard opens or closes. The keyboard
 * counts as open while the window's visible frame ends more than a minimum height above the
 * bottom of the root view.
 */
public class KeyboardAwareLinearLayout extends LinearLayout {

    private final Rect rect = new Rect();
    private final Set<OnKeyboardShownListener> shownListeners = new HashSet<>();
    private final Set<OnKeyboardHiddenListener> hiddenListeners = new HashSet<>();
    /** Smaller gaps are system bars, not a keyboard. */
    private final int minKeyboardSize;
    private boolean keyboardOpen = false;

    public KeyboardAwareLinearLayout(Context context) {
        this(context, null);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 150 dp in pixels, e.g. 300 px at density 2.0. With a root of 2000 px and a frame bottom
        // of 1200 px, the 800 px gap counts as a keyboard; a 96 px navigation bar does not.
        minKeyboardSize = (int) (150 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before the children are measured, so listeners are told of a change before this
        // pass lays anything out.
        updateKeyboardState();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateKeyboardState() {
        // Skipped until the root has been laid out, since the comparison needs a real root height.
        if (getRootView() == null || getRootView().getHeight() == 0) {
            return;
        }
        getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = getRootView().getHeight() - rect.bottom;
        if (keyboardHeight > minKeyboardSize) {
            if (!keyboardOpen) {
                keyboardOpen = true;
                notifyShown();
            }
        } else if (keyboardOpen) {
            keyboardOpen = false;
            notifyHidden();
        }
    }

    public void addOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.add(listener);
    }

    public void addOnKeyboardHiddenListener(OnKeyboardHiddenListener listener) {
        hiddenListeners.add(listener);
    }

    private void notifyShown() {
        // A copy, so a listener may add another while being told.
        for (OnKeyboardShownListener listener : new HashSet<>(shownListeners)) {
            listener.onKeyboardShown();
        }
    }

    private void notifyHidden() {
        for (OnKeyboardHiddenListener listener : new HashSet<>(hiddenListeners)) {
            listener.onKeyboardHidden();
        }
    }

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }
}
