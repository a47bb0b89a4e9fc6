/*
 * Contract for turning a call-to-action Action into behaviour, reporting through takeAction's
 * result whether it was handled, with navigation callbacks supplied separately.
 */
package com.torlator.aweref.gridtape.cta;

import android.content.Context;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.data.entity.gridtape.cta.Action;

/**
 * Interface for handling specific call-to-action callbacks.
 */
public interface ActionHandler {

    public boolean takeAction(Context context, Action action);

    public void setNavigationCallbacks(AweNavigationCallbacksI aweNavigationCallbacks);
}
