package cache;

// Builds a disk cache; may return null.
public interface DiskCacheFactory {
    DiskCache build();
}
