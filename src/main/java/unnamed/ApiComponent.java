/*
 * Builds one BrandApiClient from the module and wraps it twice, as a single-async client and as an
 * async client. It then hands the async client to view models by writing their fields directly.
 * Three of the six inject methods also give the view model a new CompositeSubscription, replacing
 * any it held, while the other three set only the client.
 */
package unnamed;

import com.dallenor.connectedtv.clientsdk.model.AsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.BrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.SingleAsyncBrandApiClient;
import com.dallenor.watch.viewModel.EpisodesGridViewModel;
import com.dallenor.watch.viewModel.FavoritesGridViewModel;
import com.dallenor.watch.viewModel.MainCarouselViewModel;
import com.dallenor.watch.viewModel.MastheadEpisodeViewModel;
import com.dallenor.watch.viewModel.SearchScreenViewModel;
import com.dallenor.watch.viewModel.ShowGridViewModel;

import rx.subscriptions.CompositeSubscription;

/**
 * The brand API clients, and injection of them into the view models that load content. Each
 * injection gets a new CompositeSubscription for its requests.
 */
public class ApiComponent {
    private final SingleAsyncBrandApiClient brandApiClient;
    private final AsyncBrandApiClient apiClient;

    ApiComponent(ApiConfigModule module) {
        BrandApiClient client = module.provideBrandApiClient();
        // Both wrappers share this single BrandApiClient instance.
        brandApiClient = module.provideSingleAsyncBrandApiClient(client);
        apiClient = module.provideAsyncBrandApiClient(client);
    }

    public SingleAsyncBrandApiClient getBrandApiClient() {
        return brandApiClient;
    }

    public AsyncBrandApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Only the async client is injected; getBrandApiClient is the way to reach the single-async
     * one.
     */
    public void inject(MainCarouselViewModel viewModel) {
        viewModel.apiClient = apiClient;
    }

    public void inject(MastheadEpisodeViewModel viewModel) {
        viewModel.apiClient = apiClient;
        // A new CompositeSubscription is created on every call, so injecting the same view model
        // twice leaves its previous one no longer referenced by it.
        viewModel.subscriptions = new CompositeSubscription();
    }

    public void inject(ShowGridViewModel viewModel) {
        viewModel.apiClient = apiClient;
    }

    public void inject(SearchScreenViewModel viewModel) {
        viewModel.apiClient = apiClient;
        viewModel.subscriptions = new CompositeSubscription();
    }

    public void inject(EpisodesGridViewModel viewModel) {
        viewModel.apiClient = apiClient;
    }

    public void inject(FavoritesGridViewModel viewModel) {
        viewModel.apiClient = apiClient;
        viewModel.subscriptions = new CompositeSubscription();
    }
}
