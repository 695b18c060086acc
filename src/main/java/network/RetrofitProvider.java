/*
 * Exposes one lazily made Retrofit: the first getValue on retrofit runs ProviderFactory kind 10
 * and later reads reuse that result, and the private constructor means the static field is the
 * only way in.
 */
package network;

import app.devicepolicy.ProviderFactory;
import kotlin.Lazy;
import kotlin.LazyKt;

/** The shared Retrofit of the backend, made once by ProviderFactory kind 10. */
public final class RetrofitProvider {
    public static final Lazy<Object> retrofit = LazyKt.lazy(new ProviderFactory(10));

    private RetrofitProvider() {
    }
}
