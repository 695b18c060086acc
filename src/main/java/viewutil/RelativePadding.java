package viewutil;

// A view's padding by start and end.
public final class RelativePadding {
    public int start, top, end, bottom;
}
