/*
 * Inflates the grid binding, gives it a new ShowGridViewModel built without saved state, and
 * returns its root. Each onCreateView replaces the view model held in the field.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.watch.viewModel.ShowGridViewModel;

/**
 * The shows tab: every show with episodes, in a grid.
 */
public class AllShowsFragment extends Fragment {
    private ShowGridViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ItemGridViewBinding binding = ItemGridViewBinding.inflate(inflater, container, false);
        viewModel = new ShowGridViewModel(getActivity(), getActivity().getSupportFragmentManager(), null);
        binding.setShowGridViewModel(viewModel);
        // Applies the bindings now rather than on the next frame, so the view returned is already
        // filled in.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
