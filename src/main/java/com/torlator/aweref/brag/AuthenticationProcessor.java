/*
 * Converts raw video-finished events into video-finished events tagged with whether the user was
 * authenticated at that moment. The flag is refreshed through both the state-change and the
 * state-request callbacks, and it stays false until the first state arrives.
 */
package com.torlator.aweref.brag;

import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.aweref.brag.event.BragEvent;
import com.torlator.aweref.brag.event.RawVideoPlayerFinishedEvent;
import com.torlator.aweref.brag.event.VideoPlayerFinishedEvent;

public class AuthenticationProcessor implements BragEventProcessor,
    AuthenticationStateChangeListener, AuthenticationStateRequestListener {
  private boolean mIsAuthenticated;

  @Override
  public boolean shouldProcess(BragEvent event) {
    return event instanceof RawVideoPlayerFinishedEvent;
  }

  @Override
  public BragEvent process(BragEvent event) {
    // Casts without checking, so callers must pass only events for which shouldProcess returned
    // true.
    RawVideoPlayerFinishedEvent videoEvent = (RawVideoPlayerFinishedEvent) event;
    return new VideoPlayerFinishedEvent(videoEvent.getState(), mIsAuthenticated);
  }

  @Override
  public void onAuthenticationStateChange(final AuthenticationState newState) {
    onAuthenticationState(newState);
  }

  @Override
  public void onAuthenticationState(AuthenticationState state) {
    mIsAuthenticated = state.isAuthenticated();
  }
}
