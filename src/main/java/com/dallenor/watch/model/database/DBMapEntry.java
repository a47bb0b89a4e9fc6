/*
 * One string key/value pair stored in Realm, used as an element of DBClickContext's list. It has
 * no primary key, so entries with the same key may coexist.
 */
package com.dallenor.watch.model.database;

import io.realm.RealmObject;

/**
 * RealmObject class to persist simple key/value pairs
 */
public class DBMapEntry extends RealmObject {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
