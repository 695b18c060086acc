package coroutines;

import kotlin.coroutines.Continuation;

// A Kotlin continuation taking any result.
public interface SuspendContinuation extends Continuation<Object> {
}
