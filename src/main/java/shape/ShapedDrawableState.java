/*
 * Mutable stroke settings that ShapedDrawable.onStateChange reads; the float width is rounded
 * there.
 */
package shape;

import android.content.res.ColorStateList;

// The stroke of a ShapedDrawable.
public final class ShapedDrawableState {
    public float strokeWidth;
    public ColorStateList strokeColor;
}
