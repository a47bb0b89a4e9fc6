package com.torlator.awe.video.player.androidnative;

import android.media.MediaPlayer;

/**
 * Holds the OnXListeners that users of a {@link NativeMediaPlayer} set, one per kind, and passes
 * each MediaPlayer callback on to the listener of its kind. A callback with no listener set is
 * dropped; setting null removes the listener.
 */
public class MediaPlayerListenerHub implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public MediaPlayerListenerHub() {
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        MediaPlayer.OnBufferingUpdateListener l = mOnBufferingUpdateListener;
        if (l != null) {
            l.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MediaPlayer.OnCompletionListener l = mOnCompletionListener;
        if (l != null) {
            l.onCompletion(mp);
        }
    }

    /**
     * @return the listener's answer, or false (not handled) when no listener is set, in which case
     * the MediaPlayer goes on to report completion
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MediaPlayer.OnErrorListener l = mOnErrorListener;
        return l != null && l.onError(mp, what, extra);
    }

    /**
     * @return the listener's answer, or false (not handled) when no listener is set
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        MediaPlayer.OnInfoListener l = mOnInfoListener;
        return l != null && l.onInfo(mp, what, extra);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MediaPlayer.OnPreparedListener l = mOnPreparedListener;
        if (l != null) {
            l.onPrepared(mp);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        MediaPlayer.OnSeekCompleteListener l = mOnSeekCompleteListener;
        if (l != null) {
            l.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        MediaPlayer.OnVideoSizeChangedListener l = mOnVideoSizeChangedListener;
        if (l != null) {
            l.onVideoSizeChanged(mp, width, height);
        }
    }
}
