package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.dallenor.watch.viewModel.EpisodeDetailAdapterViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The episode detail overlay: a pager of episodes, opened at "currentPosition" of its arguments,
 * each page with a Play button. The page the user moves to is kept in the overlay's preferences
 * through the shared editor, written when the overlay pauses.
 */
public class PreferenceStore extends Fragment {
    private static final String PREFS = "episode_detail";
    private static final String ARG_ITEMS = "episodes";
    private static final String ARG_SHOW = "show";

    /**
     * The editor of the overlay's preferences; set while an overlay is shown.
     */
    public static SharedPreferences.Editor editor;

    public static PreferenceStore newInstance(Bundle args, List<? extends DisplayItem> items, ShowItem show) {
        PreferenceStore fragment = new PreferenceStore();
        Bundle arguments = new Bundle(args);
        arguments.putString(ARG_ITEMS, new Gson().toJson(items, new TypeToken<List<Episode>>() {
        }.getType()));
        if (show != null) {
            arguments.putString(ARG_SHOW, new Gson().toJson(show));
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<Episode> episodes = new Gson().fromJson(getArguments().getString(ARG_ITEMS), new TypeToken<List<Episode>>() {
        }.getType());
        FragmentEpisodeDetailOverlayBinding binding = FragmentEpisodeDetailOverlayBinding.inflate(inflater, container, false);
        EpisodeDetailAdapterViewModel viewModel = new EpisodeDetailAdapterViewModel(null, getContext());
        viewModel.setAdapter(new EpisodeDetailAdapter(getActivity(), getActivity().getSupportFragmentManager(), episodes));
        binding.setEpisodeDetailAdapterViewModel(viewModel);
        binding.executePendingBindings();
        binding.episodeDetailPager.setCurrentItem(getArguments().getInt("currentPosition", 0), false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (editor != null) {
            editor.apply();
        }
    }
}
