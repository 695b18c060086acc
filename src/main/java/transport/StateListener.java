/*
 * Pairs a callback with the executor it must run on; LazyHolder.setChannelState passes the
 * callback to that executor instead of calling it directly.
 */
package transport;

import java.util.concurrent.Executor;

// A callback run on its executor when the channel state changes.
public final class StateListener {
    public final Runnable callback;
    public final Executor executor;

    public StateListener(Runnable callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
