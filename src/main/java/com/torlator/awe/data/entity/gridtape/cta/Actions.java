package com.torlator.awe.data.entity.gridtape.cta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Container for the various actions assigned to a click/touch of an item.
 * 
 * 
 */
public class Actions {
    private Action primaryAction;
    private List<CallToAction> secondaryActions = new ArrayList<CallToAction>();
    
    /**
     * Constructor
     * @param primaryAction the primary action
     * @param secondaryActions the secondary actions
     */
    public Actions(Action primaryAction, List<CallToAction> secondaryActions) {
        this.primaryAction = primaryAction;
        // Copies the entries, so later edits to the caller's list do not reach this object; a null
        // list throws NullPointerException.
        this.secondaryActions.addAll(secondaryActions);
    }
    
    /**
     * Returns the primary action.
     *
     * @return the primary action that occurs on a tap
     */
    public Action getPrimaryAction() {
        return primaryAction;
    }

    /**
     * Returns the secondary actions.
     *
     * @return an unmodifiable list of other actions that a user may take
     */
    public List<CallToAction> getSecondaryActions() {
        // A new read-only view on each call; writing through it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(secondaryActions);
    }

}
