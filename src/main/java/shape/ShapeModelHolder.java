/*
 * ShapedDrawable implements it by storing the new model and redrawing itself.
 */
package shape;

// Something drawn from a shape model.
public interface ShapeModelHolder {
    void setShapeAppearanceModel(ShapeModel shapeModel);
}
