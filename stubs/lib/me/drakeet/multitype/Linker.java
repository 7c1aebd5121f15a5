// Stand-in for MultiType 3.x (me.drakeet.multitype:multitype): only the members this app calls.
package me.drakeet.multitype;

import androidx.annotation.NonNull;

/** Internal: picks, for one item, which of the binders registered together with to(...) draws it, by its index there. */
interface Linker<T> {
    int index(int position, @NonNull T t);
}
