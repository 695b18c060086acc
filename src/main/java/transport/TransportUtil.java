/*
 * One static helper that takes the transport field out of a PickResult with no further checks.
 */
package transport;

import channel.PickResult;

// Transport helpers; a pick without a transport gives null, so the call waits.
public final class TransportUtil {
    public static ClientTransport getTransportFromPickResult(PickResult result, boolean waitForReady) {
        return result.transport;
    }
}
