package shape;

// The corners and edges of a shape.
public class ShapeModel {
}
