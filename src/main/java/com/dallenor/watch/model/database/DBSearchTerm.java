/*
 * Realm object holding a single search-term string in lastSearchTerm, with a plain getter and
 * setter.
 */
package com.dallenor.watch.model.database;

import io.realm.RealmObject;

/**
 * RealmObject class to persist search terms
 */
public class DBSearchTerm extends RealmObject {

    private String lastSearchTerm;

    public String getLastSearchTerm() {
        return lastSearchTerm;
    }

    public void setLastSearchTerm(String lastSearchTerm) {
        this.lastSearchTerm = lastSearchTerm;
    }
}
