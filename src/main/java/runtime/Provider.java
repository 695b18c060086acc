/*
 * Has a single get method, which LazyHolder calls once before caching the non-null result.
 */
package runtime;

// Provides a value.
public interface Provider {
    Object get();
}
