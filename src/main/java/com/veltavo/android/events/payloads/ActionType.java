package com.veltavo.android.events.payloads;

import com.google.gson.annotations.SerializedName;

/**
 * What the viewer did with an element of a screen.
 */
public enum ActionType {
    @SerializedName("click") CLICK,
    @SerializedName("impression") IMPRESSION
}
