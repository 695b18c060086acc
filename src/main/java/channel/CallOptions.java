/*
 * Mutable call options; waitForReady is a boxed flag that stays null until it is set.
 */
package channel;

// Options of a call; waitForReady may be null.
public final class CallOptions {
    public Boolean waitForReady;
}
