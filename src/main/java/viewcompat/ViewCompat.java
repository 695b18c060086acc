package viewcompat;

import java.util.WeakHashMap;

// View helpers; animatorMap maps views to their running animators.
public final class ViewCompat {
    public static final WeakHashMap animatorMap = new WeakHashMap();
}
