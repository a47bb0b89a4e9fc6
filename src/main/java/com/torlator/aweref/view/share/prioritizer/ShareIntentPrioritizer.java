package com.torlator.aweref.view.share.prioritizer;

import android.content.pm.ResolveInfo;

import com.google.common.base.Predicate;

/**
 * Gives the share targets it applies to a priority. Higher priorities sort first; the first
 * prioritizer that applies to a target decides its priority, and targets no prioritizer applies to
 * sort last.
 */
public interface ShareIntentPrioritizer extends Predicate<ResolveInfo> {

    int getPriority();
}
