/*
 * Stores the owning screen and a kind number in final fields; nothing here acts on them beyond
 * implementing the listener interface.
 */
package callbacks;

import navigation.ItemSelectedListener;

/** Item selection of a screen: kind 2 for HomeView, any other kind for LockScreen. */
public final class SelectionHandler implements ItemSelectedListener {
    public final int kind;
    public final Object owner;

    public SelectionHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
