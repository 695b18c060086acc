package navigation;

/** Told which bottom navigation item was chosen; DispatchAdapter dispatches on its kind. */
public interface ItemSelectedListener {
}
