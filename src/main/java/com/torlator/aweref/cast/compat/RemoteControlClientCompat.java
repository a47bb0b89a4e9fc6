package com.torlator.aweref.cast.compat;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;
import android.support.v7.media.MediaRouter;

/**
 * Lock-screen remote control for the media being cast, over the platform RemoteControlClient. The
 * client receives the media button intent given to the constructor.
 */
@SuppressWarnings("deprecation")
public class RemoteControlClientCompat {

    private final RemoteControlClient mActualRemoteControlClient;

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        mActualRemoteControlClient = new RemoteControlClient(mediaButtonIntent);
    }

    public Object getActualRemoteControlClientObject() {
        return mActualRemoteControlClient;
    }

    /**
     * @param state one of the RemoteControlClient.PLAYSTATE_* values.
     */
    public void setPlaybackState(int state) {
        mActualRemoteControlClient.setPlaybackState(state);
    }

    /**
     * @param transportControlFlags RemoteControlClient.FLAG_KEY_MEDIA_* values ORed together; 0
     *                              shows no controls.
     */
    public void setTransportControlFlags(int transportControlFlags) {
        mActualRemoteControlClient.setTransportControlFlags(transportControlFlags);
    }

    /**
     * @param startEmpty true to start from no metadata, false to change the current metadata.
     */
    public MetadataEditorCompat editMetadata(boolean startEmpty) {
        return new MetadataEditorCompat(mActualRemoteControlClient.editMetadata(startEmpty));
    }

    /**
     * Lets the media router show this client's playback for the selected remote route.
     */
    public void addToMediaRouter(MediaRouter mediaRouter) {
        mediaRouter.addRemoteControlClient(mActualRemoteControlClient);
    }

    public void removeFromMediaRouter(MediaRouter mediaRouter) {
        mediaRouter.removeRemoteControlClient(mActualRemoteControlClient);
    }

    /**
     * Collects metadata changes; nothing reaches the client until apply.
     */
    public static class MetadataEditorCompat {

        private final RemoteControlClient.MetadataEditor mActualMetadataEditor;

        private MetadataEditorCompat(RemoteControlClient.MetadataEditor actualMetadataEditor) {
            mActualMetadataEditor = actualMetadataEditor;
        }

        /**
         * @param key a MediaMetadataRetriever.METADATA_KEY_* text key.
         */
        public MetadataEditorCompat putString(int key, String value) {
            mActualMetadataEditor.putString(key, value);
            return this;
        }

        /**
         * @param key RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK.
         */
        public MetadataEditorCompat putBitmap(int key, Bitmap bitmap) {
            mActualMetadataEditor.putBitmap(key, bitmap);
            return this;
        }

        public void apply() {
            mActualMetadataEditor.apply();
        }
    }
}
