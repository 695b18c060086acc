package viewcompat;

import android.view.View;

// Told of the window insets of a bottom sheet.
public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat attachBottomSheetInsets(View view, WindowInsetsCompat insets);
}
