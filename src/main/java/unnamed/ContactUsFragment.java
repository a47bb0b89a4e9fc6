/*
 * Builds the ContactUsFormViewModel in onCreateView, from the state saved under STATE when the
 * fragment is recreated, binds it to the inflated form layout and returns the binding's root;
 * onSaveInstanceState writes the view model's state back.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.watch.viewModel.ContactUsFormViewModel;
import com.welrevel.watcher.R;

import mvvm.viewModel.ViewModel;

/**
 * The Contact Us form of the more tab.
 */
public class ContactUsFragment extends Fragment {
    private static final String STATE = "contactUsState";

    private ContactUsFormViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewModel.State state = savedInstanceState == null ? null : (ViewModel.State) savedInstanceState.getParcelable(STATE);
        viewModel = new ContactUsFormViewModel(getActivity(), getActivity().getSupportFragmentManager(), state);
        FragmentContactUsFormBinding binding = FragmentContactUsFormBinding.inflate(inflater, container, false);
        // The root gets the background color and is clickable, so it takes taps itself instead of
        // letting them through to views beneath it.
        binding.getRoot().setBackgroundResource(R.color.background);
        binding.getRoot().setClickable(true);
        binding.setViewModel(viewModel);
        // Bindings run now rather than on the next frame, so the returned view already shows the
        // view model's values.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewModel != null) {
            outState.putParcelable(STATE, viewModel.getInstanceState());
        }
    }
}
