package cache;

import factory.PoolFactory;

// A pool of digest containers made by its factory.
public final class DigestPool {
    public final PoolFactory factory;

    public DigestPool(PoolFactory factory) {
        this.factory = factory;
    }
}
