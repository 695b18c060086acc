/*
 * An immutable bundle of what a load job runs with. It holds four Glide executors, for disk cache,
 * source, unbounded source and animation work, along with two listeners and an object pool. The
 * constructor only stores its arguments and checks none of them, so a null passed in stays null.
 */
package app.core;

import androidx.core.util.Pools.Pool;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

// A load job with the executors, listeners and pool it runs with.
public final class EngineJob {
    public final GlideExecutor diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor;
    public final EngineJobListener engineJobListener;
    public final ResourceListener resourceListener;
    public final Pool pool;

    public EngineJob(GlideExecutor diskCacheExecutor, GlideExecutor sourceExecutor, GlideExecutor sourceUnlimitedExecutor,
            GlideExecutor animationExecutor, EngineJobListener engineJobListener, ResourceListener resourceListener, Pool pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.engineJobListener = engineJobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
