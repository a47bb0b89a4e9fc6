package com.torlator.aweref.view.share.processor;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Adapts the generic share intent to one chosen target, e.g. a target that needs other extras.
 * The first processor whose canProcess accepts the target handles it.
 */
public interface ShareIntentProcessor {

    boolean canProcess(ResolveInfo shareTarget);

    /**
     * @return the intent to send to the target; AweShareManager then sets its component.
     */
    Intent process(ResolveInfo shareTarget, Intent genericIntent, Object objectToShare);
}
