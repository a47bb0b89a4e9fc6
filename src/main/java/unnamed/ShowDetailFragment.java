/*
 * newInstance stores the show as Gson JSON in the arguments, and onCreateView reads it back.
 * Because of this, a fragment the system recreates still has its show. onCreateView binds the
 * title, description and episodes grid, then wires the favorite button to FavoritesStore.
 * onViewCreated hooks a click handler onto each episode cell as it attaches, and openEpisode adds
 * the overlay fragment on top with the episodes from the grid's view model.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.dallenor.watch.MainApplication;
import com.dallenor.watch.viewModel.EpisodesGridViewModel;
import com.google.gson.Gson;
import com.welrevel.watcher.R;

import java.util.List;

import mvvm.adapter.RecyclerViewAdapter;

/**
 * A show's page: its title and description, a button that adds it to (or removes it from) the
 * favorites, and the grid of its episodes. A tap on an episode opens the episode overlay on the
 * show's episodes.
 */
public class ShowDetailFragment extends Fragment {
    private static final String ARG_SHOW = "show";

    private ShowItem show;
    private FragmentShowDetailPageBinding binding;
    private EpisodesGridViewModel episodesGridViewModel;

    public static ShowDetailFragment newInstance(ShowItem show) {
        ShowDetailFragment fragment = new ShowDetailFragment();
        Bundle args = new Bundle();
        // The show travels as a JSON string because the arguments Bundle only holds such values.
        args.putString(ARG_SHOW, new Gson().toJson(show));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        show = new Gson().fromJson(getArguments().getString(ARG_SHOW), ShowItem.class);
        binding = FragmentShowDetailPageBinding.inflate(inflater, container, false);
        // The background and a clickable root make the page cover what lies under it, and the root
        // takes taps itself instead of passing them through.
        binding.getRoot().setBackgroundResource(R.color.background);
        binding.getRoot().setClickable(true);
        episodesGridViewModel = new EpisodesGridViewModel(getActivity(), null, show, getActivity().getSupportFragmentManager());
        binding.setTitle(show.getTitle());
        binding.setDescription(show.getDescription());
        binding.setEpisodesGridViewModel(episodesGridViewModel);
        // The label is set once from the store before the listener exists, so it is correct when
        // the page opens.
        updateFavoriteButton();
        binding.showDetailFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesStore store = MainApplication.getApplicationComponent().getFavoritesStore();
                // The store is keyed by the show's abbreviation. A tap toggles the state: a
                // favorite is removed by its abbreviation, anything else is added as the whole
                // show. The label is then re-read from the store.
                if (store.isFavorite(show.getShowAbbr())) {
                    store.removeFavorite(show.getShowAbbr());
                } else {
                    store.addFavorite(show);
                }
                updateFavoriteButton();
            }
        });
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Episodes open the overlay on all of the show's episodes, at the one tapped.
        binding.showDetailEpisodes.addOnChildAttachStateChangeListener(new android.support.v7.widget.RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // Cells are created by the adapter that the grid's view model owns, so the click
                // is set each time a cell attaches; this also covers holders the RecyclerView
                // reuses.
                final android.support.v7.widget.RecyclerView.ViewHolder holder = binding.showDetailEpisodes.getChildViewHolder(child);
                if (holder instanceof RecyclerViewAdapter.ItemViewHolder) {
                    ((ItemModel) ((RecyclerViewAdapter.ItemViewHolder) holder).getViewModel()).setOnItemClick(new ItemModel.OnItemClick() {
                        @Override
                        public void onItemClick(ItemModel model) {
                            openEpisode(model.getPosition());
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    void openEpisode(int position) {
        // The episodes are taken from the grid's view model at the moment of the tap, so the
        // overlay gets the list as it is then.
        List<DisplayItem> episodes = episodesGridViewModel.getItems();
        Bundle args = new Bundle();
        args.putInt("currentPosition", position);
        // add rather than replace keeps this page under the overlay. addToBackStack lets Back
        // remove the overlay and show this page again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, PreferenceStore.newInstance(args, episodes, show))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Picks the remove label when the show is already a favorite and the add label otherwise.
     */
    private void updateFavoriteButton() {
        boolean favorite = MainApplication.getApplicationComponent().getFavoritesStore().isFavorite(show.getShowAbbr());
        binding.setFavoriteIconText(getString(favorite ? R.string.remove_from_favorites : R.string.add_to_favorites));
    }
}
