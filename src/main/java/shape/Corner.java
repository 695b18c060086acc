package shape;

// How a shape's corner is drawn.
public class Corner {
}
