// Stand-in for the protobuf runtime internals: writes a message's fields to a writer.
package com.google.protobuf;

import java.io.IOException;

public interface Schema {
    /**
     * Protobuf's Schema is generic and takes a Writer, not an Object.
     */
    void writeTo(Object message, Object writer) throws IOException;
}
