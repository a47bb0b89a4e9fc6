/*
 * Inflates the bar's layout, then in onViewCreated builds the BottomNavigationBarViewModel from
 * any saved state and binds it to the view. Tab screens go through the activity's support fragment
 * manager into main_container. The view model's state is written back in onSaveInstanceState, and
 * selectTab forwards to it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.watch.activity.MainActivity;
import com.dallenor.watch.viewModel.BottomNavigationBarViewModel;
import com.welrevel.watcher.R;

import mvvm.viewModel.ViewModel;

/**
 * The bottom bar of MainActivity: its five tabs show their screens in the main container.
 */
public class BottomNavFragment extends Fragment {
    private static final String STATE = "bottomNavState";

    private BottomNavigationBarViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_nav, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a fresh start there is no bundle and the view model gets null state; after recreation
        // it gets the state saved under STATE.
        ViewModel.State state = savedInstanceState == null ? null : (ViewModel.State) savedInstanceState.getParcelable(STATE);
        // The view model is made only once the view exists, because bindNavigationBar needs it;
        // until then viewModel is null, which is why onSaveInstanceState and selectTab check it.
        viewModel = new BottomNavigationBarViewModel(state, getActivity().getSupportFragmentManager(),
                R.id.main_container, R.id.bottom_navigation, getActivity());
        viewModel.bindNavigationBar(view);
    }

    /**
     * The top bar follows the sign-in, which may have changed while another screen was on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only MainActivity has refreshViewModel; under any other host the call is skipped.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshViewModel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewModel != null) {
            outState.putParcelable(STATE, viewModel.getInstanceState());
        }
    }

    public void selectTab(int position) {
        if (viewModel != null) {
            viewModel.selectTab(position);
        }
    }
}
