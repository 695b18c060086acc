package model;

// Builds model loaders from the registered factories.
public final class MultiModelLoaderFactory {
}
