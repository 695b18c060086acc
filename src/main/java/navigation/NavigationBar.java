package navigation;

/** The navigation bar's state that DispatchAdapter.onNavigationItemSelected reads: its listener. */
public final class NavigationBar {
    public ItemSelectedListener selectedListener;

    public NavigationBar(ItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
