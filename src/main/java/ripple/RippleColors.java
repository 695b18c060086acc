package ripple;

import android.content.res.ColorStateList;

// Ripple colors; a missing one becomes transparent.
public final class RippleColors {
    public static ColorStateList toRippleColor(ColorStateList color) {
        return color != null ? color : ColorStateList.valueOf(0);
    }
}
