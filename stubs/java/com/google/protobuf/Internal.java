// Stand-in for the protobuf runtime internals: shared constants.
package com.google.protobuf;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Internal {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
