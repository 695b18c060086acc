/*
 * The five states a channel can be in, as plain enum constants.
 */
package channel;

// Connectivity state of a channel.
public enum ConnectivityState {
    CONNECTING, READY, TRANSIENT_FAILURE, IDLE, SHUTDOWN
}
