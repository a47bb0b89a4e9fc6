/*
 * Shows the player view for VideoPlayerActivity. Its PlayerViewModel arrives through setViewModel,
 * which must happen before the view is created; newInstance only attaches an empty arguments
 * bundle. onCreateView binds the model and runs the bindings at once. onViewCreated starts
 * playback in the binding's video view, and onStop stops it. setFullScreen hides the title and
 * status in landscape.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;

/**
 * The video of VideoPlayerActivity: its view, title, status and play/pause button, played by the
 * PlayerViewModel.
 */
public class PlayerFragment extends Fragment {
    private PlayerViewModel viewModel;
    private VideoPlayerBinding binding;

    public static PlayerFragment newInstance(Episode episode, PlaceHolder placeHolder) {
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setViewModel(PlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VideoPlayerBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        // Running the bindings now means the views hold the model's values before the first frame,
        // not one frame later.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewModel != null) {
            // play needs the VideoView, which exists only once onCreateView has inflated the
            // binding.
            viewModel.play(binding.videoPlayerView);
        } else {
            // Recreated without its activity's view model: the activity puts a new fragment in.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewModel != null) {
            // Stopping cancels any live-schedule load and saves the position, so returning to the
            // screen can resume from it.
            viewModel.stop();
        }
    }

    void setFullScreen(boolean fullScreen) {
        // Before the view is created there is no binding, and the call does nothing.
        if (binding != null) {
            binding.videoPlayerTitle.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            binding.videoPlayerStatus.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }
}
