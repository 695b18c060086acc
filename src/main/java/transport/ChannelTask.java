/*
 * A Runnable that pairs a LazyHolder with an int kind, both fixed at construction, and is meant
 * for a channel's sync context executor.
 */
package transport;

import app.core.LazyHolder;

// A task of the given kind queued on a channel's sync context.
public final class ChannelTask implements Runnable {
    public final LazyHolder holder;
    public final int kind;

    public ChannelTask(LazyHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
