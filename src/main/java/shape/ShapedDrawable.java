/*
 * A GradientDrawable that starts filled with color -1, which is opaque white, and sets its stroke
 * again from shapeState on every state change. Changes to strokeWidth or strokeColor therefore
 * show at the next state change, not at once.
 */
package shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

// A shape filled with its tint and stroked as shapeState says on each state change.
public class ShapedDrawable extends GradientDrawable implements ShapeModelHolder {
    /**
     * Final, so the stroke values change in place and the state object itself is never swapped.
     */
    public final ShapedDrawableState shapeState = new ShapedDrawableState();
    public ShapeModel shapeModel;
    public int elevation;

    public ShapedDrawable(ShapeModel shapeModel) {
        this.shapeModel = shapeModel;
        setColor(-1);
    }

    public void attachContext(Context context) {
    }

    @Override
    public boolean onStateChange(int[] state) {
        // Math.round gives the int pixel width that setStroke takes; for example, 4.5f becomes 5.
        setStroke(Math.round(shapeState.strokeWidth), shapeState.strokeColor);
        return super.onStateChange(state);
    }

    // No shared state, so a mutating parent (a tinted background) keeps this drawable, not a GradientDrawable copy.
    @Override
    public ConstantState getConstantState() {
        return null;
    }

    public void applyElevation(int elevation) {
        this.elevation = elevation;
    }

    @Override
    public void setShapeAppearanceModel(ShapeModel shapeModel) {
        this.shapeModel = shapeModel;
        // invalidateSelf asks for a redraw so the new model is drawn.
        invalidateSelf();
    }
}
