/*
 * Lets the user pick shows before any favorite exists, and keeps the Done button in step with how
 * many are picked. The view model sends a count after each change through its events stream, and
 * Done passes the done action back to that model. The subscription lives exactly as long as the
 * fragment's view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.watch.viewModel.FavoritesOnboardingViewModel;
import com.welrevel.watcher.R;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The favorites tab before the user has favorites: pick shows, then Done adds them.
 */
public class FavoritesOnboardingFragment extends Fragment {
    private FavoritesOnboardingViewModel viewModel;
    private Subscription events;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentFavoritesOnboardingBinding binding = FragmentFavoritesOnboardingBinding.inflate(inflater, container, false);
        viewModel = new FavoritesOnboardingViewModel(getActivity(), getActivity().getSupportFragmentManager(), null);
        binding.setViewModel(viewModel);
        // Done starts disabled because no count has arrived yet.
        binding.favoritesOnboardingDone.setEnabled(false);
        events = viewModel.getEvents().subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                // With a count of 3 the button is enabled and shows the done string followed by
                // (3); at 0 it is disabled and shows the plain string.
                int count = bundle.getInt("numberOfItems");
                binding.favoritesOnboardingDone.setEnabled(count > 0);
                binding.favoritesOnboardingDone.setText(count > 0 ? getString(R.string.done) + " (" + count + ")" : getString(R.string.done));
            }
        });
        binding.favoritesOnboardingDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.onAction(ShowSelector.ACTION_DONE, null);
            }
        });
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Ending the subscription before the view goes stops later events from touching a view
        // binding that no longer exists.
        events.unsubscribe();
        super.onDestroyView();
    }
}
