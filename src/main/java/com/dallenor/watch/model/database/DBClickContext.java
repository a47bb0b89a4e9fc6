/*
 * Realm object holding a click context as a list of DBMapEntry key/value rows.
 */
package com.dallenor.watch.model.database;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * RealmObject class to persist simple key/value pairs
 */
public class DBClickContext extends RealmObject {


    /**
     * Starts as an empty list, so a new instance returns non-null before any set call.
     */
    private RealmList<DBMapEntry> clickContext = new RealmList<>();

    public RealmList<DBMapEntry> getClickContext() {
        return clickContext;
    }

    public void setClickContext(RealmList<DBMapEntry> clickContext) {
        this.clickContext = clickContext;
    }
}
