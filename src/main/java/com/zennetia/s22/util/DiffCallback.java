package com.zennetia.s22.util;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * DiffUtil between two snapshots of a list, dispatched as item notifications to the adapter.
 * Items are the same when equals() says so (identity for the beans here), so rows kept between
 * snapshots are left alone and only the added or removed ones are notified.
 */
public class DiffCallback extends DiffUtil.Callback {

    private final List<?> oldList;
    private final List<?> newList;

    private DiffCallback(List<?> oldList, List<?> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * The adapter is given newItems as its data before the updates are dispatched, so it matches
     * the notifications whatever list it held before.
     */
    public static void create(Items oldItems, Items newItems, MultiTypeAdapter adapter) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldItems, newItems), true);
        adapter.setItems(newItems);
        result.dispatchUpdatesTo(adapter);
    }

    /**
     * For a BaseQuickAdapter whose data list already holds the new contents (the callers add to
     * it before calling): only the notifications are sent.
     */
    public static void createNormal(List<?> oldItems, List<?> newItems, BaseQuickAdapter adapter) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldItems, newItems), true);
        result.dispatchUpdatesTo(adapter);
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object o = oldList.get(oldItemPosition);
        Object n = newList.get(newItemPosition);
        return o == null ? n == null : o.equals(n);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
