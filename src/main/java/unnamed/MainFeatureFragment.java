/*
 * Builds the home tab from screen sections fetched over Rx. onCreateView inflates the screen
 * binding and starts loadScreen, whose subscriber hands the sections to showSections on the main
 * thread. showSections inflates one view per section into the sections container, keeping each row
 * view model in rows and the last masthead view model in masthead. onDestroyView cancels the
 * pending fetch and every row's request, then clears rows.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.screen.ScreenSection;
import com.dallenor.watch.MainApplication;
import com.dallenor.watch.viewModel.MainCarouselViewModel;
import com.dallenor.watch.viewModel.MastheadEpisodeViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home tab: the sections of the API's "home" screen, the featured carousel as the masthead on
 * top and every other section as a row of items. A row with no items is hidden.
 */
public class MainFeatureFragment extends Fragment {
    public static final String SCREEN_NAME = "home";

    /**
     * Set in onCreateView before loadScreen runs; both subscriber callbacks use it to hide the
     * progress view.
     */
    private FragmentMainFeatureScreenBinding binding;
    private Subscription subscription;
    /**
     * Holds each row so onDestroyView can cancel its request.
     */
    private final List<MainCarouselViewModel> rows = new ArrayList<>();
    private MastheadEpisodeViewModel masthead;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root for its host to add.
        binding = FragmentMainFeatureScreenBinding.inflate(inflater, container, false);
        loadScreen();
        return binding.getRoot();
    }

    private void loadScreen() {
        // The fetch runs on the io scheduler and results arrive on the main thread, where the
        // callbacks change views.
        subscription = MainApplication.getApiComponent().getBrandApiClient().getScreenSectionsObservable(SCREEN_NAME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<ScreenSection>>() {
                    @Override
                    public void onSuccess(List<ScreenSection> sections) {
                        showSections(sections);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the progress view is hidden, and no sections are shown.
                        Log.e("MainFeatureFragment", "screen not loaded", e);
                        binding.mainFeatureProgress.setVisibility(View.GONE);
                    }
                });
    }

    void showSections(List<ScreenSection> sections) {
        binding.mainFeatureProgress.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup parent = binding.mainFeatureSections;
        for (ScreenSection section : sections) {
            // A featured carousel becomes a masthead and any other section a row. If several
            // sections are featured, each gets a view, but masthead keeps only the last.
            if (section.getScreenSectionItemType() == ScreenSection.ScreenSectionItemType.FEATURED_CAROUSEL) {
                MastheadViewBinding mastheadBinding = MastheadViewBinding.inflate(inflater, parent, false);
                masthead = new MastheadEpisodeViewModel(getActivity(), getChildFragmentManager(), section, null);
                masthead.setPageIndicatorLayout(mastheadBinding.mastheadPageIndicator);
                mastheadBinding.setMastheadEpisodeViewModel(masthead);
                // Applies the bindings now, so the view carries its values before it is added.
                mastheadBinding.executePendingBindings();
                parent.addView(mastheadBinding.getRoot());
            } else {
                // Declared final so the callback below can capture it.
                final ItemMainFeatureBinding rowBinding = ItemMainFeatureBinding.inflate(inflater, parent, false);
                MainCarouselViewModel row = new MainCarouselViewModel(getActivity(), getActivity().getSupportFragmentManager(), null, section.getApiUrls());
                row.setCallback(new MainCarouselCallback() {
                    @Override
                    public void onExhausted(boolean empty) {
                        // A row shows as inflated until its carousel reports that it has requested
                        // all pages.
                        rowBinding.getRoot().setVisibility(empty ? View.GONE : View.VISIBLE);
                    }
                });
                rows.add(row);
                rowBinding.setTitle(section.getSectionName());
                rowBinding.setMainCarouselViewModel(row);
                rowBinding.executePendingBindings();
                parent.addView(rowBinding.getRoot());
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        for (MainCarouselViewModel row : rows) {
            row.cancelRequest();
        }
        // Cleared so a view built by a later onCreateView starts without the old rows.
        rows.clear();
        super.onDestroyView();
    }
}
