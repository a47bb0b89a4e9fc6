/*
 * Gson model of one brand setting, filled from the "key" and "value" JSON keys; both stay null
 * when absent. Its setters let a Property also be built in code rather than only parsed.
 */
package com.dallenor.connectedtv.clientsdk.model.properties;

import com.google.gson.annotations.SerializedName;

/**
 * A brand setting served by the API, as a key and its string value.
 */
public class Property {

    @SerializedName("key")
    private String key = null;

    @SerializedName("value")
    private String value = null;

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

    @Override
    public String toString() {
        return "Property{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
