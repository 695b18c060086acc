/*
 * The state that LazyHolder.pickSubchannel reads: a null picker or a set shutdown flag sends calls
 * to the delayed transport.
 */
package transport;

import channel.SubchannelPicker;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

// A channel: its picker, shutdown flag, delayed transport and sync context.
public final class ManagedChannel {
    public SubchannelPicker subchannelPicker;
    /**
     * An AtomicBoolean, so one thread can set the flag and another can read it without locking.
     */
    public final AtomicBoolean shutdown = new AtomicBoolean();
    public ClientTransport delayedTransport;
    public Executor syncContext;
}
