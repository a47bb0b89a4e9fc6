/*
 * Returns the app's version name as a String; a null name becomes "null" through string
 * concatenation.
 */
package com.torlator.awe.version;

import android.content.Context;

public class DisplayVersionHelper {
    public String getDisplayVersion(Context context) {

        return AppVersionHelper.getVersionName(context) + "";
    }
}
