/*
 * onCreateView builds a new SearchScreenViewModel each time the view is created, binds it to the
 * inflated layout, and then connects it to the search field. State held by the model therefore
 * lasts only as long as the view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.watch.viewModel.SearchScreenViewModel;

/**
 * The search screen, opened from the search action of the top bar.
 */
public class SearchFragment extends Fragment {
    private SearchScreenViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new SearchScreenViewModel(getActivity(), getActivity().getSupportFragmentManager(), null);
        FragmentSearchScreenBinding binding = FragmentSearchScreenBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        // Bindings are applied first so the layout is fully set up before bindSearchField attaches
        // the model to the field.
        binding.executePendingBindings();
        viewModel.bindSearchField(binding.searchField);
        return binding.getRoot();
    }

    SearchScreenViewModel getViewModel() {
        return viewModel;
    }
}
