/*
 * Builds the ViewPager pages of the episode detail overlay. Each page is a data-bound layout with
 * its own ItemModel holding the episode and its position, and the page's root view is also the key
 * the pager tracks.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the episode detail overlay, one episode each, with its Play button.
 */
public class EpisodeDetailAdapter extends PagerAdapter {

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    private final List<DisplayItem> episodes;

    public EpisodeDetailAdapter(FragmentActivity activity, FragmentManager fragmentManager, List<? extends DisplayItem> episodes) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        // The list is copied, so later changes to the caller's list do not change the page count.
        this.episodes = new ArrayList<>(episodes);
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    public DisplayItem getEpisode(int position) {
        return episodes.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemModel model = new ItemModel(activity, fragmentManager);
        model.setItem(episodes.get(position));
        model.setPosition(position);
        ItemEpisodeDetailBinding binding = ItemEpisodeDetailBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
        binding.setModel(model);
        // Bindings are applied at once, so the page is filled in before it is added to the
        // container.
        binding.executePendingBindings();
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages match by identity because instantiateItem uses the view itself as the key.
        return view == object;
    }
}
