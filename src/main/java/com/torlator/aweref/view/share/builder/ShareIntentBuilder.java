package com.torlator.aweref.view.share.builder;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the generic share intent for the kinds of object it accepts. AweShareManager asks each
 * builder in turn and uses the first whose canBuild returns true.
 */
public interface ShareIntentBuilder {

    boolean canBuild(Object objectToShare);

    /**
     * Only called after canBuild returned true for the same object.
     *
     * @param shareObjectMeta extra data passed along with the object; may be null.
     */
    Intent buildShareIntent(Context context, Object objectToShare, Object shareObjectMeta);
}
