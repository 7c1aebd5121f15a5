// Stand-in for MultiType 3.x (me.drakeet.multitype:multitype): only the members this app calls.
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Makes and fills the rows of one item type inside a {@link MultiTypeAdapter}.
 *
 * @param <T>  the item class
 * @param <VH> the row holder
 */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    /** Inflates a new row. */
    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /** Fills a row from its item. */
    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item);

    /** Partial rebind (notifyItemChanged with a payload): refills the whole row unless a binder overrides it. */
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, item);
    }
}
