/*
 * Shows a web page whose URL comes from a brand property. newInstance stores the property id in
 * the arguments, onCreateView binds a new view model and starts loading that property, and
 * onDestroyView cancels the load.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.watch.viewModel.MoreWebviewViewModel;
import com.welrevel.watcher.R;

/**
 * A web page of the more tab, whose URL is the brand property named in the arguments.
 */
public class MoreWebviewFragment extends Fragment {
    private static final String ARG_PROPERTY = "propertyId";

    private MoreWebviewViewModel viewModel;

    public static MoreWebviewFragment newInstance(String propertyId) {
        MoreWebviewFragment fragment = new MoreWebviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PROPERTY, propertyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new MoreWebviewViewModel(getContext(), getActivity().getSupportFragmentManager(), null);
        FragmentMoreWebviewBinding binding = FragmentMoreWebviewBinding.inflate(inflater, container, false);
        binding.getRoot().setBackgroundResource(R.color.background);
        // A clickable root takes the touches, so taps don't fall through to the screen this
        // fragment is added over.
        binding.getRoot().setClickable(true);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        viewModel.loadProperty(getArguments().getString(ARG_PROPERTY));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Stops any pending property load as the view goes away, before the superclass tears the
        // view down.
        viewModel.cancelPropertyLoad();
        super.onDestroyView();
    }

    /**
     * Returns null until onCreateView has run.
     */
    MoreWebviewViewModel getViewModel() {
        return viewModel;
    }
}
