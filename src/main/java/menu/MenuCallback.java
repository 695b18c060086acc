package menu;

import android.view.MenuItem;

// Told of menu item selection and menu closing.
public interface MenuCallback {
    boolean onNavigationItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuClosed(MenuBuilder menu);
}
