/*
 * Builds one Retrofit instance at construction, rooted at the backend base URL and decoding bodies
 * through Gson. getRetrofit hands that same instance out after a not-null check.
 */
package app.devicepolicy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cliente API con Retrofit y Gson en modo permisivo
 */
public final class ApiClient {

    public final Retrofit retrofit;

    public ApiClient() {
        // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
        // single-quoted strings, instead of failing.
        Gson gson = (new GsonBuilder()).setLenient().create();
        this.retrofit = (new Retrofit.Builder()).baseUrl("https://api.backend.example/").addConverterFactory(GsonConverterFactory.create(gson)).build();
    }

    public final Retrofit getRetrofit() {
        Retrofit retrofit = this.retrofit;
        Intrinsics.checkNotNullExpressionValue(retrofit, "retrofit");
        return retrofit;
    }
}
