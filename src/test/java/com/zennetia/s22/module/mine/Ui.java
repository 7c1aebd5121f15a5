/*
 * Small static helpers for the Robolectric screen tests. They read and set TextView text by id,
 * lay out a RecyclerView so that a row has a view, run the main looper until background answers
 * have landed, and count adapter items.
 */
package com.zennetia.s22.module.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Reading and working the screens' views. */
public final class Ui {
    private Ui() {
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The row at position, laid out so that it has a view. */
    public static View row(RecyclerView rv, int position) {
        // The unbounded measure and the 1080x6000 layout bind the rows that fit; a row beyond that
        // height has no view holder, and itemView then throws a NullPointerException.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lets an answer whose request the server already has land on the main looper, for results
     * the screen keeps without showing them.
     */
    public static void settle() {
        // Fifteen rounds of idling with 20 ms sleeps give about 300 ms of real time for background
        // threads to post answers, each of which the next idle then runs.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static int count(RecyclerView rv) {
        // -1 tells a list that has no adapter yet apart from an adapter with no items.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }
}
