/*
 * Keeps the sheet view and insets it was built with, plus a window given later through setWindow,
 * so edge-to-edge handling can reach all three from BottomSheetBehavior's callbacks.
 * DispatchAdapter registers one such callback on a dialog's behavior and gives it the dialog's
 * window.
 */
package sheet;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// Bottom sheet callback holding the sheet, its insets and its window for edge-to-edge display.
public class EdgeToEdgeCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final View bottomSheet;
    public final WindowInsetsCompat insets;
    /**
     * Not final: it stays null until setWindow is called.
     */
    public Window window;

    public EdgeToEdgeCallback(View bottomSheet, WindowInsetsCompat insets) {
        this.bottomSheet = bottomSheet;
        this.insets = insets;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
