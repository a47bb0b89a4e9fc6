/*
 * Realm record of an episode's viewing state, keyed by its scrid, with creation and update times,
 * playback progress and a watched flag.
 */
package com.dallenor.watch.model.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class DBEpisode extends RealmObject {

    /**
     * Primary key, so Realm allows at most one stored episode per scrid value.
     */
    @PrimaryKey
    private String scrid;
    private Date createdAt;
    private Date updateAt;
    /**
     * Progress is a raw long; the watched flag is kept separately and is not derived from it.
     */
    private long progress;
    private boolean watched;

    public DBEpisode() {

    }

    public String getScrid() {
        return scrid;
    }

    public void setScrid(String scrid) {
        this.scrid = scrid;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setWatched(boolean watched){
        this.watched = watched;
    }

    public boolean isWatched(){
        return this.watched;
    }
}
