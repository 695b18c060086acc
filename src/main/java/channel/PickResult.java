/*
 * The immutable result of a pick; a null transport means the pick produced none.
 */
package channel;

import transport.ClientTransport;

// The transport a picker chose, or null when it chose none.
public final class PickResult {
    public final ClientTransport transport;

    public PickResult(ClientTransport transport) {
        this.transport = transport;
    }
}
