/*
 * Wraps one float that is set at construction and never changes.
 */
package shape;

// A corner size in pixels.
public final class FixedCornerSize {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }
}
