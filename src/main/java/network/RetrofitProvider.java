package network;

import app.devicepolicy.ProviderFactory;
import base.LazyValue;

/** The shared Retrofit of the backend, made once by ProviderFactory kind 10. */
public final class RetrofitProvider {
    public static final LazyValue retrofit = new LazyValue(new ProviderFactory(10));

    private RetrofitProvider() {
    }
}
