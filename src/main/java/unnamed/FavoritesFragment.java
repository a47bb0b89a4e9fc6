/*
 * Shows a favorites list model and a grid model in one data-bound layout, and acts as the list's
 * listener. Choosing a show in the list sends it to the grid model. When the list reports that no
 * favorite is left, the fragment swaps itself for the onboarding fragment in the main container.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.dallenor.watch.MainApplication;
import com.dallenor.watch.viewModel.FavoritesGridViewModel;
import com.dallenor.watch.viewModel.FavoritesListViewModel;
import com.welrevel.watcher.R;

/**
 * The favorites tab: the favorite shows in a list, and under it the episodes of the show picked in
 * the list ("All Videos" for all of them). When no favorite is left, the onboarding comes back.
 */
public class FavoritesFragment extends Fragment implements FavoritesListener {
    private FavoritesListViewModel listViewModel;
    private FavoritesGridViewModel gridViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentFavoritesPageBinding binding = FragmentFavoritesPageBinding.inflate(inflater, container, false);
        // Both models are created on each onCreateView and use the activity's fragment manager,
        // not this fragment's child manager.
        listViewModel = new FavoritesListViewModel(getActivity(), getActivity().getSupportFragmentManager(), null);
        listViewModel.setListener(this);
        gridViewModel = new FavoritesGridViewModel(getActivity(), getActivity().getSupportFragmentManager(), null);
        binding.setViewModel(listViewModel);
        binding.setOverlayViewModel(gridViewModel);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onEvent(Object item, int event, Bundle args) {
        // A selection counts only when the item is a ShowItem; any other selected object is
        // ignored.
        if (event == EVENT_SELECTED && item instanceof ShowItem) {
            gridViewModel.selectShow((ShowItem) item);
        } else if (event == EVENT_ALL_REMOVED) {
            // The replace swaps the whole main container, so this fragment is removed from view.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new FavoritesOnboardingFragment(), "FavoritesOnboardingScreenTag")
                    .commit();
        }
    }

    /**
     * The getter returns null until onCreateView has run.
     */
    FavoritesListViewModel getListViewModel() {
        return listViewModel;
    }
}
