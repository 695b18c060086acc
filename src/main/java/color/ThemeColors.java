package color;

import android.view.View;

import com.google.android.material.color.MaterialColors;

// Colors read from the theme.
public final class ThemeColors {
    public static int resolve(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }
}
