/*
 * Realm-stored record of whether the user is logged in, together with the mvpd id, image URL and
 * URI, read and written through plain getters and setters.
 */
package com.dallenor.watch.model.database;

import io.realm.RealmObject;

public class DBAuthenticationState extends RealmObject {

    private String mvpdImageUrl;
    private String mvpdId;
    private boolean loggedIn;
    private String mvpdUri;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public DBAuthenticationState() {
    }

    public String getMvpdImageUrl() {
        return mvpdImageUrl;
    }

    public void setMvpdImageUrl(String mvpdImageUrl) {
        this.mvpdImageUrl = mvpdImageUrl;
    }

    public String getMvpdId() {
        return mvpdId;
    }

    public void setMvpdId(String mvpdId) {
        this.mvpdId = mvpdId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setIsLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getMvpdUri() {
        return mvpdUri;
    }

    public void setMvpdUri(String mvpdUri) {
        this.mvpdUri = mvpdUri;
    }
}
