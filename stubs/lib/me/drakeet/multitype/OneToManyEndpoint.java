// Stand-in for MultiType 3.x (me.drakeet.multitype:multitype): only the members this app calls.
package me.drakeet.multitype;

import androidx.annotation.NonNull;

/** Second step of register(Class).to(...): the rule choosing one of the binders for each item. */
public class OneToManyEndpoint<T> {

    private final MultiTypeAdapter adapter;
    private final Class<T> clazz;
    private final ItemViewBinder<T, ?>[] binders;

    OneToManyEndpoint(@NonNull MultiTypeAdapter adapter, @NonNull Class<T> clazz,
                      @NonNull ItemViewBinder<T, ?>[] binders) {
        this.adapter = adapter;
        this.clazz = clazz;
        this.binders = binders;
    }

    /** Chooses the binder by its class; the class must be one of those passed to to(...). */
    public void withClassLinker(@NonNull final ClassLinker<T> classLinker) {
        adapter.registerGroup(clazz, binders, new Linker<T>() {
            @Override
            public int index(int position, @NonNull T t) {
                Class<?> wanted = classLinker.index(position, t);
                for (int i = 0; i < binders.length; i++) {
                    if (binders[i].getClass().equals(wanted)) {
                        return i;
                    }
                }
                throw new IllegalStateException("Binder " + wanted.getName()
                        + " was not registered with to(...) for " + clazz.getName());
            }
        });
    }
}
