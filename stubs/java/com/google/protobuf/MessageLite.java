// Stand-in for the protobuf runtime internals: a message a Schema writes.
package com.google.protobuf;

/**
 * Empty here, whereas protobuf's MessageLite declares writeTo, getSerializedSize, toByteArray and
 * more.
 */
public interface MessageLite {
}
