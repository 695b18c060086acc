package cache;

// A cache of files on disk.
public interface DiskCache {
}
