// Stand-in for the protobuf runtime internals: an immutable run of bytes.
package com.google.protobuf;

/**
 * Protobuf's ByteString is abstract; this stub is a concrete class over one flat array.
 */
public class ByteString {
    final byte[] bytes;

    ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] bytes) {
        return new ByteString(bytes.clone());
    }

    public int size() {
        return bytes.length;
    }

    public boolean isBalanced() {
        return true;
    }

    int depth() {
        return 0;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
