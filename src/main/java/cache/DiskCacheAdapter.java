package cache;

// A disk cache that keeps nothing, used when no other can be built.
public final class DiskCacheAdapter implements DiskCache {
}
