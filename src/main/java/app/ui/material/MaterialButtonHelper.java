/*
 * Builds and maintains a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable around a two-layer LayerDrawable, with a transparent shape below and a tinted,
 * stroked shape above, and a third shape serves as the ripple mask. The button's style values sit
 * in public fields. updateInternalBackground turns them into a new drawable tree, while
 * updateButtonColors and setShapeAppearance push later changes into the existing layers.
 * getShapeDrawable and getStrokeDrawable find those layers by index, so they rely on the exact
 * nesting built in updateInternalBackground and return null until it has run.
 */
package app.ui.material;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;


import com.obvelia.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;


import shape.ShapeModel;
import shape.ShapeModelHolder;
import shape.ShapedDrawable;
import shape.ShapedDrawableState;

public final class MaterialButtonHelper {
    public int cornerRadius;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public ColorStateList rippleColor;
    public ShapedDrawable rippleMask;
    public ColorStateList strokeColor;
    public boolean toggleChecked;
    public PorterDuff.Mode tintMode;
    public final MaterialButton button;
    public ShapeModel shapeAppearance;
    public boolean useMaterialThemeColors = false;
    /**
     * While this is false, updatePadding rebuilds the whole background so the new insets take
     * effect.
     */
    public boolean initialized = false;
    public boolean customCornerRadius = false;
    public boolean shouldDrawBackground = true;
    public int elevation;
    public ColorStateList backgroundTint;
    public int strokeWidth;
    public RippleDrawable rippleDrawable;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * Returns a non-content layer of the ripple. The tree built here gives the ripple two layers,
     * content and mask, so this returns layer 1, the ripple mask; layer 2 is used only when the
     * ripple has more than two layers.
     */
    public final ShapeModelHolder getStrokeDrawable() {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        return this.rippleDrawable.getNumberOfLayers() > 2 ? (ShapeModelHolder) this.rippleDrawable.getDrawable(2)
                : (ShapeModelHolder) this.rippleDrawable.getDrawable(1);
    }

    /**
     * false picks index 1 of the inner LayerDrawable, the tinted shape with the button's stroke;
     * true picks index 0, the transparent shape beneath it. Returns null until a background has
     * been built.
     */
    public final ShapedDrawable getShapeDrawable(boolean pressed) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable())
                .getDrawable(!pressed ? 1 : 0);
    }

    /**
     * The model is stored first so any later rebuild uses it, then applied to whichever of the
     * upper shape, lower shape and mask already exist.
     */
    public final void setShapeAppearance(ShapeModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;

        if (this.getShapeDrawable(false) != null) {
            this.getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }

        if (this.getShapeDrawable(true) != null) {
            this.getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }

        if (this.getStrokeDrawable() != null) {
            this.getStrokeDrawable().setShapeAppearanceModel(shapeAppearance);
        }

    }

    /**
     * Example: with top padding 20, an old insetTop of 6 and a new top of 10, the top padding
     * becomes 20 + 10 - 6 = 24, so the content keeps the same distance from the drawn background.
     */
    public final void updatePadding(int top, int bottom) {
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // The insets are written before this rebuild because updateInternalBackground reads them
        // into the InsetDrawable; the padding was captured above, before the background is
        // replaced.
        if (!this.initialized) {
            this.updateInternalBackground();
        }

        // shift the padding by the change of the vertical insets
        materialButton.setPaddingRelative(paddingStart, paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }

    public final void updateInternalBackground() {
        // Upper layer: filled with backgroundTint, using tintMode only when one is set, and
        // outlined with the button's stroke width and color.
        ShapedDrawable materialShapeDrawable = new ShapedDrawable(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        materialShapeDrawable.attachContext(materialButton.getContext());
        materialShapeDrawable.setTintList(this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            materialShapeDrawable.setTintMode(mode);
        }

        float strokeWidth = this.strokeWidth;
        ColorStateList strokeColor = this.strokeColor;
        materialShapeDrawable.shapeState.strokeWidth = strokeWidth;
        materialShapeDrawable.invalidateSelf();
        ShapedDrawableState materialShapeState = materialShapeDrawable.shapeState;
        // The stroke fields are set directly on the shape state. The color is compared by
        // reference, and only a change triggers onStateChange, so the new color is resolved for
        // the current drawable state.
        if (materialShapeState.strokeColor != strokeColor) {
            materialShapeState.strokeColor = strokeColor;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }

        // Lower layer: the same shape with a transparent fill, with a stroke in colorSurface when
        // useMaterialThemeColors is set and transparent otherwise.
        ShapedDrawable materialShapeDrawable2 = new ShapedDrawable(this.shapeAppearance);
        materialShapeDrawable2.setTint(0);
        float strokeWidth2 = this.strokeWidth;
        int backgroundColor = this.useMaterialThemeColors ? MaterialColors.getColor(materialButton, R.attr.colorSurface) : 0;
        materialShapeDrawable2.shapeState.strokeWidth = strokeWidth2;
        materialShapeDrawable2.invalidateSelf();
        ColorStateList tint = ColorStateList.valueOf(backgroundColor);
        ShapedDrawableState innerShapeState = materialShapeDrawable2.shapeState;
        if (innerShapeState.strokeColor != tint) {
            innerShapeState.strokeColor = tint;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }

        (this.rippleMask = new ShapedDrawable(this.shapeAppearance)).setTint(-1);
        // The mask created just above gets an opaque tint, so the ripple is confined to the
        // shape's outline. The ripple color is passed through
        // RippleUtils.sanitizeRippleDrawableColor before use.
        ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
        // Order matters: index 0 is the transparent layer and index 1 the tinted one, and
        // getShapeDrawable relies on exactly this order.
        Drawable internalLayers = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable});
        int insetLeft = this.insetLeft;
        int insetTop = this.insetTop;
        int insetRight = this.insetRight;
        int insetBottom = this.insetBottom;
        InsetDrawable rippleInsetDrawable = new InsetDrawable(internalLayers, insetLeft, insetTop, insetRight, insetBottom);
        ShapedDrawable mask = this.rippleMask;
        // The ripple is stored and set as the background in one step, so the getShapeDrawable call
        // below finds the new tree.
        materialButton.setBackground(this.rippleDrawable = new RippleDrawable(rippleColor, rippleInsetDrawable, mask));
        // Elevation and the button's current drawable state are applied to the upper layer so it
        // starts out matching the button, for example when the button is pressed or disabled.
        ShapedDrawable shapeDrawable = this.getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.applyElevation(this.elevation);
            shapeDrawable.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Reapplies the stroke width and colors to the two existing layers without rebuilding them. It
     * does nothing before a background exists, and the lower layer is updated only when the upper
     * one is found.
     */
    public final void updateButtonColors() {
        ShapedDrawable shapeDrawable = this.getShapeDrawable(false);
        ShapedDrawable surfaceDrawable = this.getShapeDrawable(true);
        if (shapeDrawable != null) {
            float strokeWidth = this.strokeWidth;
            ColorStateList strokeColor = this.strokeColor;
            shapeDrawable.shapeState.strokeWidth = strokeWidth;
            shapeDrawable.invalidateSelf();
            ShapedDrawableState state = shapeDrawable.shapeState;
            if (state.strokeColor != strokeColor) {
                state.strokeColor = strokeColor;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }

            if (surfaceDrawable != null) {
                float strokeWidth2 = this.strokeWidth;
                int backgroundColor = this.useMaterialThemeColors ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0;
                surfaceDrawable.shapeState.strokeWidth = strokeWidth2;
                surfaceDrawable.invalidateSelf();
                ColorStateList tint = ColorStateList.valueOf(backgroundColor);
                ShapedDrawableState innerState = surfaceDrawable.shapeState;
                if (innerState.strokeColor != tint) {
                    innerState.strokeColor = tint;
                    surfaceDrawable.onStateChange(surfaceDrawable.getState());
                }
            }
        }
    }

}
