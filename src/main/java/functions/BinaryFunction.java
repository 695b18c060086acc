package functions;

import kotlin.jvm.functions.Function2;

/** A two-argument function; Kotlin sees it as an (Any?, Any?) -> Any?. */
public interface BinaryFunction extends Function2<Object, Object, Object> {
}
