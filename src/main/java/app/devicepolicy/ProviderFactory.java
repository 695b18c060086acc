/*
 * Zero-argument factory whose kind picks what invoke builds. Kinds 0 to 9 return a new screen
 * fragment, and kind 10 returns a new Retrofit instance. Kind 11 passes an ApiService to
 * ServiceSink and returns null, and any other value returns a BackendService. Kinds 11 and above
 * use the Retrofit held by RetrofitProvider rather than the one kind 10 builds.
 */
package app.devicepolicy;

import api.ApiService;
import api.ServiceSink;
import backend.BackendService;
import network.RetrofitProvider;

import com.obvelia.app.fragments.AppsFragment;
import com.obvelia.app.fragments.CalendarFragment;
import com.obvelia.app.fragments.HomeFragment;
import com.obvelia.app.fragments.HomeLockedFragment;
import com.obvelia.app.fragments.NotificationsFragment;
import com.obvelia.app.fragments.PaymentsFragment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.jvm.functions.Function0;

/**
 * Crea los fragmentos de las pantallas y los servicios de la API
 */
public final class ProviderFactory implements Function0<Object> {
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each call creates a new object; nothing is cached here.
        switch (this.kind) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CalendarFragment();
            case 2:
                return new NotificationsFragment();
            case 3:
                return new AppsFragment();
            case 4:
                return new PaymentsFragment();
            case 5:
                return new HomeLockedFragment();
            // Kinds 6 to 9 repeat the fragments of kinds 1 to 4 in a different order: 6 and 7
            // match 1 and 2, 8 gives payments and 9 gives apps.
            case 6:
                return new CalendarFragment();
            case 7:
                return new NotificationsFragment();
            case 8:
                return new PaymentsFragment();
            case 9:
                return new AppsFragment();
            case 10:
                // Unlike ApiClient, this uses a default Gson without lenient parsing.
                return new Retrofit.Builder().baseUrl("https://api.backend.example/").addConverterFactory(GsonConverterFactory.create()).build();
            case 11:
                // The service goes to ServiceSink, not back to the caller, which receives null.
                ServiceSink.accept(((Retrofit) RetrofitProvider.retrofit.getValue()).create(ApiService.class));
                return null;
            default:
                // Negative kinds and any kind above 11 land here as well.
                return (BackendService) ((Retrofit) RetrofitProvider.retrofit.getValue()).create(BackendService.class);
        }
    }
}
