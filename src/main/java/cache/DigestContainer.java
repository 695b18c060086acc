/*
 * Wraps one MessageDigest; the reference is fixed at construction and never replaced.
 */
package cache;

import java.security.MessageDigest;

// Holds a message digest taken from a DigestPool.
public final class DigestContainer {
    public final MessageDigest messageDigest;

    public DigestContainer(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
