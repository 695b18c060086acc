package functions;

import kotlin.jvm.functions.Function0;

/** A value maker with no argument; Kotlin sees it as a () -> Any?. */
public interface Producer extends Function0<Object> {
}
