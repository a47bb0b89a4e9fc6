/*
 * Data-binding adapters that let a layout pass a view model through a custom attribute. Each
 * adapter hands the bound RecyclerView or ViewPager to that view model's setup method, so the
 * wiring is done by the view model itself.
 */
package mvvm.viewModel;

import android.databinding.BindingAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dallenor.watch.viewModel.EpisodeDetailAdapterViewModel;
import com.dallenor.watch.viewModel.MastheadEpisodeViewModel;
import com.dallenor.watch.viewModel.ShowGridViewModel;

public class ViewModelBindings {

    @BindingAdapter({"recyclerViewViewModel"})
    public static void setRecyclerViewViewModel(RecyclerView recyclerView, RecyclerViewViewModel recyclerViewViewModel) {
        recyclerViewViewModel.setupRecyclerView(recyclerView);
    }
    @BindingAdapter({"showGridViewModel"})
    public static void setGridViewViewModel(RecyclerView recyclerView, ShowGridViewModel recyclerViewViewModel) {
        recyclerViewViewModel.setupRecyclerView(recyclerView);
    }

    /**
     * Unlike the other attributes, this name starts with an uppercase letter, and layouts must
     * spell it exactly this way.
     */
    @BindingAdapter({"MastheadViewModel"})
    public static void setMastheadViewModel(ViewPager viewPager, MastheadEpisodeViewModel mastheadViewModel) {
        mastheadViewModel.setupMastHeadViewPager(viewPager);
    }

    /**
     * Each rebinding calls setupRecyclerView again, which creates a fresh layout manager; the
     * saved scroll state is applied only on the first call.
     */
    @BindingAdapter({"gridRecyclerViewModel"})
    public static void setGridRecyclerViewModel(RecyclerView recyclerView, GridRecyclerViewViewModel recyclerViewViewModel) {
        recyclerViewViewModel.setupRecyclerView(recyclerView);
    }

    @BindingAdapter({"episodeDetailOverlayViewModel"})
    public static void setEpisodeDetailOverlayViewModel(ViewPager viewPager, EpisodeDetailAdapterViewModel episodeDetailOverlayViewModel) {
        episodeDetailOverlayViewModel.setViewPager(viewPager);
    }
}
