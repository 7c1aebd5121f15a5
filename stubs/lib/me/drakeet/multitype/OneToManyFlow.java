// Stand-in for MultiType 3.x (me.drakeet.multitype:multitype): only the members this app calls.
package me.drakeet.multitype;

import androidx.annotation.NonNull;

/** First step of register(Class): names the binders that share the item class. */
public class OneToManyFlow<T> {

    private final MultiTypeAdapter adapter;
    private final Class<T> clazz;

    OneToManyFlow(@NonNull MultiTypeAdapter adapter, @NonNull Class<T> clazz) {
        this.adapter = adapter;
        this.clazz = clazz;
    }

    /** Names the binders for the class; they are registered when withClassLinker gives the rule choosing between them. */
    @SafeVarargs
    @NonNull
    public final OneToManyEndpoint<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
        return new OneToManyEndpoint<T>(adapter, clazz, binders);
    }
}
