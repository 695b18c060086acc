package base;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** A value made by its initializer on first use, once, under a lock; a Kotlin Lazy. */
public final class LazyValue<T> implements Lazy<T> {
    private Function0<? extends T> initializer;
    private volatile Object value = this;

    public LazyValue(Function0<? extends T> initializer) {
        this.initializer = initializer;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        if (value == this) {
            synchronized (this) {
                if (value == this) {
                    value = initializer.invoke();
                    initializer = null;
                }
            }
        }
        return (T) value;
    }

    @Override
    public boolean isInitialized() {
        return value != this;
    }
}
