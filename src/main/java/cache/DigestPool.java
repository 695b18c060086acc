/*
 * Holds the Glide FactoryPools factory that creates the pooled items; the reference is fixed once
 * built.
 */
package cache;

import com.bumptech.glide.util.pool.FactoryPools;

// A pool of digest containers made by its factory.
public final class DigestPool {
    public final FactoryPools.Factory factory;

    public DigestPool(FactoryPools.Factory factory) {
        this.factory = factory;
    }
}
