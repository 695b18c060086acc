/*
 * One method that turns the shared MultiModelLoaderFactory into a single model loader.
 */
package model;

// Builds a model loader.
public interface ModelLoaderFactory {
    ModelLoader build(MultiModelLoaderFactory multiFactory);
}
