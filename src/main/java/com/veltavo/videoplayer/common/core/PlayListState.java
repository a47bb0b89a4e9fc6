package com.veltavo.videoplayer.common.core;

import com.veltavo.videoplayer.common.contentmodel.ContentItem;

import io.reactivex.Observable;

/**
 * Where a playlist player stands: how many items it has, which one plays, and up-next clicks.
 */
public interface PlayListState {
    int getPlaylistSize();

    int getPlaylistPosition();

    Observable<ContentItem> getUpNextClickedObservable();
}
