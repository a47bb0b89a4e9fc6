/*
 * Plays one episode or one live placeholder that arrives as a JSON extra. onCreate refreshes
 * authorization, injects dependencies and subscribes this activity to cast state changes. It then
 * binds the layout to the PlayerViewModel built in createViewModel, deserializes the extra with
 * Gson, and places a PlayerFragment linked to that view model into the container. When a cast
 * event asks to move playback to the remote player, the current item and position are handed over,
 * and the activity finishes if that load did not throw. Lifecycle callbacks pause and resume the
 * cast manager and stop AuthenticationHelper.
 */
package com.dallenor.watch.activity;

import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welrevel.watcher.R;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.watch.MainApplication;

import java.lang.reflect.Type;

import javax.inject.Inject;

import mvvm.activity.ViewModelActivity;
import mvvm.viewModel.ViewModel;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.AuthenticationHelper;
import unnamed.MvpdManager;
import unnamed.PlayerActivityBinding;
import unnamed.PlayerFragment;
import unnamed.CastManager;
import unnamed.IntentKeys;
import unnamed.PlayerViewModel;
import unnamed.SessionHelper;

/**
 * Implementing Action1 lets the activity itself subscribe to the session's cast state stream.
 */
public class VideoPlayerActivity extends ViewModelActivity implements Action1<Integer> {

    /**
     * Filled by the inject call in onCreate, and read when the options menu is built.
     */
    @Inject
    public MvpdManager mvpdManager;

    private String mvpdName;
    private String mvpdId;
    private Gson gson;
    private PlayerViewModel playerViewModel;
    private FragmentManager fragmentManager;
    private CastManager castManager;
    private Subscription castStateSubscription;

    @Override
    public void call(Integer playbackState) {
        onPlaybackEvent(playbackState);
    }

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable ViewModel.State savedInstanceState) {
        // The only place playerViewModel is assigned. onCreate binds the layout to it and hands it
        // to the player fragment.
        playerViewModel = new PlayerViewModel(savedInstanceState, this);
        return playerViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("VideoPlayerActivity", "onCreate()");

        MainApplication.getSessionComponent().getAuthManager().refreshAuthorization();
        MainApplication.getSessionComponent().inject(this);
        // Kept so onDestroy can unsubscribe.
        castStateSubscription = MainApplication.getSessionHelper().getCastStateChanges().subscribe(this);

        castManager = MainApplication.getRemotePlayerContext();

        PlayerActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_video_player);
        binding.setViewModel(playerViewModel);

        Toolbar toolbar = findViewById(R.id.video_player_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (getResources().getBoolean(R.bool.phone)) {
            // Phones show the brand logo in the toolbar, with no title.
            getSupportActionBar().setLogo(R.drawable.logo_brand);
        }

        fragmentManager = getSupportFragmentManager();
        gson = new GsonBuilder().create();
        // An episode extra takes precedence. The MVPD id and name are read only on the placeholder
        // path.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("episode") != null) {
                loadEpisode(getIntent().getExtras().getString("episode"));
            } else {
                String placeHolder = getIntent().getExtras().getString("placeholder");
                mvpdId = getIntent().getExtras().getString(IntentKeys.MVPD_ID);
                mvpdName = getIntent().getExtras().getString(IntentKeys.MVPD_NAME);
                loadPlaceHolder(placeHolder);
            }
        } else {
            // Without extras there is nothing to play, so the activity reports the problem and
            // closes.
            Toast.makeText(this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        playerViewModel.onConfigurationChanged(newConfig);
        // Landscape clears the logo on every device, while portrait restores it only on phones.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().setLogo(null);
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && getResources().getBoolean(R.bool.phone)) {
                getSupportActionBar().setLogo(R.drawable.logo_brand);
            }
        }
    }

    private void loadEpisode(String json) {
        Type type = new TypeToken<Episode>() {
        }.getType();
        // The parsed episode goes to the view model and the fragment, and the view model keeps the
        // fragment. Both links are set before the transaction commits.
        Episode episode = GsonInstrumentation.fromJson(gson, json, type);
        playerViewModel.setEpisode(episode);
        PlayerFragment playerFragment = PlayerFragment.newInstance(episode, null);
        playerFragment.setViewModel(playerViewModel);
        playerViewModel.setPlayerFragment(playerFragment);
        // replace with the same tag swaps out any existing player fragment in the container
        // instead of adding a second one.
        fragmentManager.beginTransaction().replace(R.id.activity_video_player_container, playerFragment, "playerFragment").commit();
    }

    private void loadPlaceHolder(String json) {
        Type type = new TypeToken<PlaceHolder>() {
        }.getType();
        PlaceHolder placeHolder = GsonInstrumentation.fromJson(gson, json, type);
        playerViewModel.setPlaceHolder(placeHolder);
        // The placeholder counterpart of loadEpisode, passing null for the episode.
        PlayerFragment playerFragment = PlayerFragment.newInstance(null, placeHolder);
        playerFragment.setViewModel(playerViewModel);
        playerViewModel.setPlayerFragment(playerFragment);
        fragmentManager.beginTransaction().replace(R.id.activity_video_player_container, playerFragment, "playerFragment").commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        castManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        castManager.resume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_player_activity, menu);
        MenuItem mvpdItem = menu.findItem(R.id.action_provider);
        mvpdItem.setActionView(R.layout.mvpd_logo_view);
        SimpleDraweeView menuLogo = (SimpleDraweeView) mvpdItem.getActionView();
        // The provider item is hidden when the MVPD manager has no logo URL.
        if (mvpdManager.getLogoUrl() != null) {
            menuLogo.setImageURI(Uri.parse(mvpdManager.getLogoUrl()));
        } else {
            mvpdItem.setVisible(false);
        }

        castManager.setUpCastButton(getApplicationContext(), menu, R.id.action_cast);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The view model gets the first chance to handle a menu item.
        if (playerViewModel.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (castStateSubscription != null) {
            castStateSubscription.unsubscribe();
        }
        // stop also runs in onStop, so a normal teardown calls it twice.
        AuthenticationHelper.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        AuthenticationHelper.stop();
    }

    public void onPlaybackEvent(Integer playbackState) {
        // state 4: hand playback over to the remote player
        if(playbackState.intValue() == SessionHelper.PLAYBACK_MOVE_TO_REMOTE){
            // The episode is sent when the view model holds one, and the placeholder otherwise.
            // The activity stays open if the handover fails.
            if(startRemotePlayback(playerViewModel.isEpisode() ? playerViewModel.getEpisode() : playerViewModel.getPlaceHolder())){
                finish();
            }
        }
    }

    public boolean startRemotePlayback(DisplayItem video) {
        boolean remotePlaybackStarted = false;
        try {
            Log.w("VideoPlayerActivity", "Attempting to move playback to remote player.");
            // The playback position is cast to int. Any exception from loadMedia makes this method
            // return false instead of propagating.
            MainApplication.getRemotePlayerContext().loadMedia(video, (int) playerViewModel.getPlaybackPosition());
            remotePlaybackStarted = true;
        } catch (Exception e) {
            Log.w("VideoPlayerActivity", "Failed to start remote playback.");
            remotePlaybackStarted = false;
        }
        return remotePlaybackStarted;
    }
}
