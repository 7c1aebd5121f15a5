// Stand-in for MultiType 3.x (me.drakeet.multitype:multitype): only the members this app calls.
package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.Collection;

/** The item list of a {@link MultiTypeAdapter}: a plain ArrayList of any objects. */
public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
