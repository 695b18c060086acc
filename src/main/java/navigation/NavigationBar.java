package navigation;

/** The navigation bar's state that DispatchAdapter.onNavigationItemSelected reads: its listener. */
public final class NavigationBar {
    public static int marker;
    public ItemSelectedListener selectedListener;

    public NavigationBar(ItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
