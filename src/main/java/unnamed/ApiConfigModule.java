/*
 * Holds the four settings given at construction and turns them into API clients.
 * provideBrandApiClient configures and refreshes the brand's client, and the two async providers
 * each wrap a client passed in, so the brand client has to be made first.
 */
package unnamed;

import com.dallenor.connectedtv.clientsdk.model.AsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.BrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.SingleAsyncBrandApiClient;

import java.util.Locale;

/**
 * Configures the brand's API client from the app's settings: brand id, endpoint, API key and
 * platform.
 */
public class ApiConfigModule {
    private final String brandId;
    private final String endpoint;
    private final String apiKey;
    private final String platform;

    public ApiConfigModule(String brandId, String endpoint, String apiKey, String platform) {
        this.brandId = brandId;
        this.endpoint = endpoint;
        this.apiKey = apiKey;
        this.platform = platform;
    }

    BrandApiClient provideBrandApiClient() {
        // The brand id is upper-cased with Locale.ENGLISH so the lookup by name does not depend on
        // the device's locale; for example "watch" looks up WATCH. A null brandId throws
        // NullPointerException here.
        return BrandApiClient.valueOf(brandId.toUpperCase(Locale.ENGLISH))
                .setBaseUrl(endpoint)
                .setApiKey(apiKey)
                .setPlatform(platform)
                .refreshClient();
    }

    SingleAsyncBrandApiClient provideSingleAsyncBrandApiClient(BrandApiClient client) {
        return new SingleAsyncBrandApiClient(client);
    }

    AsyncBrandApiClient provideAsyncBrandApiClient(BrandApiClient client) {
        return new AsyncBrandApiClient(client);
    }
}
