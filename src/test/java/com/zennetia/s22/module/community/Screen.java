/*
 * Reads a laid-out view tree the way a test checks a screen. texts walks it for visible text,
 * while count and rowTexts read RecyclerView rows. row brings a row that is not bound yet into
 * view by scrolling and advancing the main looper. insertions hooks the adapter so a test can wait
 * for rows added after a reload. Apart from scrolling, none of it changes what the list or its
 * adapter hold.
 */
package com.zennetia.s22.module.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Reads what the screen shows: the texts of shown views, the rows of a list. */
public final class Screen {
    private Screen() {
    }

    /** The texts of the shown TextViews under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE ends the walk for its whole subtree, so text inside
        // children of a hidden layout is never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // EditText and Button extend TextView, so their text is collected too. A ViewGroup is
        // handled after itself, which gives depth-first order with each parent before its
        // children.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** How many rows a list has (none before it has an adapter). */
    public static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Counts the rows a list's adapter adds from now on: a reload has landed once this moves. */
    public static AtomicInteger insertions(RecyclerView rv) {
        AtomicInteger n = new AtomicInteger();
        // This needs an adapter that is already set, and only range inserts are counted:
        // notifyDataSetChanged reaches onChanged, which this observer leaves alone.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                n.addAndGet(itemCount);
            }
        });
        return n;
    }

    /** Row i of a list, scrolled into view as a user would. */
    public static View row(RecyclerView rv, int i) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        if (h == null) {
            rv.scrollToPosition(i);
            // Each try advances the paused main looper by 20 ms so the scroll and layout can run.
            // There are at most 10 tries, about 200 ms of looper time.
            for (int frame = 0; h == null && frame < 10; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                h = rv.findViewHolderForAdapterPosition(i);
            }
        }
        return h.itemView;
    }

    /** The shown texts of row i of a list. */
    public static List<String> rowTexts(RecyclerView rv, int i) {
        return texts(row(rv, i));
    }

    /** The shown texts of every row of a list. */
    public static List<List<String>> rowTexts(RecyclerView rv) {
        List<List<String>> out = new ArrayList<>();
        // count is read again on every pass, so rows added while reading are picked up.
        for (int i = 0; i < count(rv); i++) out.add(rowTexts(rv, i));
        return out;
    }
}
