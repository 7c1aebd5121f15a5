// Stand-in for MultiType 3.x (me.drakeet.multitype:multitype): only the members this app calls.
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list of mixed items: each item class is registered with one or
 * more {@link ItemViewBinder}s (and a linker choosing between them); the view type of a row is the
 * index of its binder in the registry.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<?> items;
    // Registry: one entry per binder; entries registered together share a class and a linker.
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Linker<?>> linkers = new ArrayList<>();
    // Index of the first binder of each entry's group, so the linker's answer can be offset.
    private final List<Integer> groupStarts = new ArrayList<>();

    public MultiTypeAdapter() {
        this(Collections.emptyList());
    }

    public MultiTypeAdapter(@NonNull List<?> items) {
        this.items = items;
    }

    /** Uses this list from now on (not copied); the caller notifies the changes. */
    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }

    /** Starts registering several binders for one item class: register(Foo.class).to(a, b).withClassLinker(...). */
    @NonNull
    public <T> OneToManyFlow<T> register(@NonNull Class<T> clazz) {
        return new OneToManyFlow<T>(this, clazz);
    }

    /** Adds a group of binders for a class. */
    <T> void registerGroup(Class<T> clazz, ItemViewBinder<T, ?>[] group, Linker<T> linker) {
        int start = binders.size();
        for (ItemViewBinder<T, ?> binder : group) {
            classes.add(clazz);
            binders.add(binder);
            linkers.add(linker);
            groupStarts.add(start);
        }
    }

    /** First registry entry for the item's class: its exact class, else a registered superclass or interface. */
    private int firstIndexOf(Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemViewBinder registered for " + clazz.getName());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int first = firstIndexOf(item.getClass());
        Linker linker = linkers.get(first);
        int inGroup = linker.index(position, item);
        int type = groupStarts.get(first) + inGroup;
        if (inGroup < 0 || type >= binders.size() || !classes.get(type).equals(classes.get(first))) {
            throw new IllegalStateException("Linker answered " + inGroup + " for " + item.getClass().getName());
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return binders.get(viewType).onCreateViewHolder(inflater, parent);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder binder = binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ItemViewBinder binder = binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
