/*
 * Realm record of a show, keyed by its showAbbr, that also stores the show's scrid, image, title,
 * description, airing info and creation and update dates, each behind a plain getter and setter.
 */
package com.dallenor.watch.model.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class DBShow extends RealmObject {

    /**
     * Primary key, so at most one stored show per showAbbr; the scrid below is not unique.
     */
    @PrimaryKey
    private String showAbbr;
    private String scrid;
    /**
     * Dates are plain fields; nothing here sets them automatically, so callers must fill createdAt
     * and updateAt.
     */
    private Date createdAt;
    private Date updateAt;
    private String image;
    private String title;
    private String description;
    private String airingInfo;

    /**
     * Public no-argument constructor that Realm uses to build instances.
     */
    public DBShow(){

    }

    public String getShowAbbr() {
        return showAbbr;
    }

    public void setShowAbbr(String showAbbr) {
        this.showAbbr = showAbbr;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAiringInfo() {
        return airingInfo;
    }

    public void setAiringInfo(String airingInfo) {
        this.airingInfo = airingInfo;
    }
}
