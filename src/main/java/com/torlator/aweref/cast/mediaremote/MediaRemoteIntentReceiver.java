package com.torlator.aweref.cast.mediaremote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.torlator.aweref.cast.CastService;
import com.torlator.log.Logger;

/**
 * Receives the media button presses of the lock-screen remote control that
 * MediaRemoteControlManager registers, and passes them to CastService as playback commands.
 */
public class MediaRemoteIntentReceiver extends BroadcastReceiver {

    private static final Logger LOGGER = new Logger(MediaRemoteIntentReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Each press sends a down and an up event; only the down event is acted on.
        if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }

        String action;
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                action = CastService.ACTION_TOGGLE_REMOTE_VIDEO;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                action = CastService.ACTION_PLAY_REMOTE_VIDEO;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                action = CastService.ACTION_PAUSE_REMOTE_VIDEO;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = CastService.ACTION_STOP_REMOTE_VIDEO;
                break;
            default:
                LOGGER.v("[onReceive] ignoring key code ", keyEvent.getKeyCode());
                return;
        }

        Intent serviceIntent = new Intent(context, CastService.class);
        serviceIntent.setAction(action);
        context.startService(serviceIntent);
    }
}
