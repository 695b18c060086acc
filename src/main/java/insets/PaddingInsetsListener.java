package insets;

import android.view.View;

import viewcompat.WindowInsetsCompat;
import viewutil.RelativePadding;

// Applies window insets to a view's initial padding.
public interface PaddingInsetsListener {
    WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding padding);
}
