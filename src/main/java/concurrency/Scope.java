package concurrency;

import kotlinx.coroutines.CoroutineScope;

// The coroutine scope a suspending block runs in.
public interface Scope extends CoroutineScope {
}
