/*
 * Handles only down and up itself and passes every other action to LinkMovementMethod. findSpan
 * turns the touch point into a text offset and picks the clickable span there. A down on a span
 * highlights it through the selection. The matching up clears the highlight, then ignores a long
 * press, lets the listener take a URL, or runs the span's own click.
 */
package com.zennetia.s22.module.customerjumpurl;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Link movement for message text: a tap on a URL goes to the LinkClickListener, and only when it
 * returns false does the link open the default way. The text needs URL spans (autoLink or
 * Linkify). A tap that ends a long press opens nothing, so long-press menus over links still work.
 */
public class LinkMovementMethodEx extends LinkMovementMethod {
    private final LinkClickListener mListener;

    public LinkMovementMethodEx(LinkClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            // Moves and cancels keep the default handling.
            return super.onTouchEvent(widget, buffer, event);
        }
        ClickableSpan span = findSpan(widget, buffer, event);
        if (span == null) {
            Selection.removeSelection(buffer);
            return super.onTouchEvent(widget, buffer, event);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Selecting the span's range highlights the link while it is pressed; returning true
            // keeps the gesture, so the up arrives here too.
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
            return true;
        }
        Selection.removeSelection(buffer);
        // If the timeout is 500 ms, a press held for 600 ms opens nothing but is still consumed.
        if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
            return true;
        }
        if (span instanceof URLSpan && mListener != null
                && mListener.onLinkClick(((URLSpan) span).getURL())) {
            return true;
        }
        // Reached for URLs the listener declines and for clickable spans that are not URLs, which
        // the listener never sees.
        span.onClick(widget);
        return true;
    }

    /** The clickable span under the touch point, or null. */
    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch into layout coordinates: a touch at x 120 with 20 px of left padding
        // and no scroll becomes x 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Touches past the end of a line do not count as on the link that ends it.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // Where spans overlap, the first one returned wins.
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
