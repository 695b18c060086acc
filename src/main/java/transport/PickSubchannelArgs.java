/*
 * Immutable, holding only the call options that a picker is given for each call.
 */
package transport;

import channel.CallOptions;

// What a picker is told about a call.
public final class PickSubchannelArgs {
    public final CallOptions callOptions;

    public PickSubchannelArgs(CallOptions callOptions) {
        this.callOptions = callOptions;
    }
}
