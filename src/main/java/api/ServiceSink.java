/*
 * A static slot for one ApiService: accept overwrites it, and readers take the public field
 * directly.
 */
package api;

/** Holds the ApiService that ProviderFactory kind 11 makes. */
public final class ServiceSink {
    public static ApiService service;

    private ServiceSink() {
    }

    public static void accept(ApiService apiService) {
        service = apiService;
    }
}
