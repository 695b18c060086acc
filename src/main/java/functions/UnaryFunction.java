package functions;

import kotlin.jvm.functions.Function1;

/** A one-argument function; Kotlin sees it as an (Any?) -> Any?. */
public interface UnaryFunction extends Function1<Object, Object> {
}
