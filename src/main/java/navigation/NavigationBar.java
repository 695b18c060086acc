/*
 * Holds one listener, set by the constructor and replaceable later because the field is public and
 * not final.
 */
package navigation;

/** The navigation bar's state that DispatchAdapter.onMenuItemSelected reads: its listener. */
public final class NavigationBar {
    public ItemSelectedListener selectedListener;

    public NavigationBar(ItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
