/*
 * Holds the executors, listeners and pool that an EngineJob is made from; every field starts null
 * and is set directly.
 */
package engine;

// What an EngineJob is built from.
public final class EngineJobFactory {
    public Object diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, engineJobListener, resourceListener, pool;
}
