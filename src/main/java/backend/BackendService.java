package backend;

/** The backend's Retrofit service that ProviderFactory's kinds above 11 create; nothing calls it yet. */
public interface BackendService {
}
