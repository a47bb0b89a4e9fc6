package com.torlator.aweref.view.share.filter;

import android.content.pm.ResolveInfo;

/**
 * Keeps a share target off the list. A target is listed only when no blocker blocks it.
 */
public interface ShareIntentBlocker {

    boolean shouldBlock(ResolveInfo shareTarget);
}
