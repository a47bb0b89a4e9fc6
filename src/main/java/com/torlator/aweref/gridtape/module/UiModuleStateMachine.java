/*
 * Keeps saved module state keyed by item id. saveState stores an entry and replaces any earlier
 * one for the same id. restoreState reads that entry back without removing it.
 */
package com.torlator.aweref.gridtape.module;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.log.Logger;
import com.google.common.base.MoreObjects;

import java.util.HashMap;

public class UiModuleStateMachine {
    private static final Logger LOGGER = new Logger(UiModuleStateMachine.class.getSimpleName());
    private HashMap<ItemDefinition.ItemId, SavedState> mSavedStates;

    public UiModuleStateMachine() {
        mSavedStates = new HashMap<>();
    }

    public void saveState(ItemDefinition.ItemId itemId, SavedState savedState) {
        LOGGER.v("[saveState] itemId=", itemId, " savedState=", savedState);

        // A null id is never stored, so restoring with a null id always finds nothing.
        if (null != itemId) {
            mSavedStates.put(itemId, savedState);
        }
    }

    public Maybe<SavedState, Void> restoreState(ItemDefinition.ItemId itemId) {
        LOGGER.v("[restoreState] itemId=", itemId);

        SavedState savedState = mSavedStates.get(itemId);

        LOGGER.v("[restoreState] savedState=", savedState);

        // A null state stored under a valid id is reported the same way as a missing one.
        return (null != savedState)
                ? Maybe.object(savedState)
                : Maybe.<SavedState, Void>error(null);
    }

    /**
     * Base state that chains to an optional parent state, so a subclass can layer its own data
     * over the state its superclass produced; a null super state ends the chain.
     */
    public static class SavedState {
        private SavedState mSuperState;

        public SavedState(SavedState superState) {
            mSuperState = superState;
        }

        public SavedState getSuperState() {
            return mSuperState;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("SuperState", mSuperState)
                    .toString();
        }
    }
}
