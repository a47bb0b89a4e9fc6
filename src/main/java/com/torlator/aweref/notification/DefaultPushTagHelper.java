/*
 * Builds a push tag by stripping spaces from the title, so "My Show" becomes "MyShow"; a null or
 * empty title gives "".
 */
package com.torlator.aweref.notification;

import android.text.TextUtils;

public class DefaultPushTagHelper implements PushTagHelper {

    @Override
    public String createTag(String containerId, String containerTitle) {
        // Make sure to remove any spaces
        return (TextUtils.isEmpty(containerTitle))? "" : containerTitle.replace(" ", "");
    }
}
