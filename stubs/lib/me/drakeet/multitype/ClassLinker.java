// Stand-in for MultiType 3.x (me.drakeet.multitype:multitype): only the members this app calls.
package me.drakeet.multitype;

import androidx.annotation.NonNull;

/** Picks, for one item, which of the binders registered together with to(...) draws it, by the binder's class. */
public interface ClassLinker<T> {
    @NonNull
    Class<? extends ItemViewBinder<T, ?>> index(int position, @NonNull T t);
}
