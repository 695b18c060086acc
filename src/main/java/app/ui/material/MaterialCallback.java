package app.ui.material;

// Callback of a material component such as a button toggle group.
public interface MaterialCallback {
}
