/*
 * Holds four corner treatments for a shape, one per corner, plus one shared FixedCornerSize made
 * with a size of zero.
 */
package app.ui.material;

public final class CornerSet {
    public static final shape.FixedCornerSize ZERO_CORNER_SIZE = new shape.FixedCornerSize(0.0F);
    public final shape.Corner bottomLeft;
    public final shape.Corner bottomRight;
    public final shape.Corner topLeft;
    public final shape.Corner topRight;

    /**
     * Arguments map by position, not by their names: the first goes to topLeft, the second to
     * topRight, the third to bottomLeft and the fourth to bottomRight.
     */
    public CornerSet(shape.Corner cornerTreatmentStart, shape.Corner cornerTreatmentEnd, shape.Corner cornerTreatmentTop, shape.Corner cornerTreatmentBottom) {
        this.topLeft = cornerTreatmentStart;
        this.bottomLeft = cornerTreatmentTop;
        this.bottomRight = cornerTreatmentBottom;
        this.topRight = cornerTreatmentEnd;
    }
}
