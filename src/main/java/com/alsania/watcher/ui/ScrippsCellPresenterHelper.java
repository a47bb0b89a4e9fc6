/*
 * Cell presenter helper whose divider rule ignores the call-to-action data and feature id
 * entirely.
 */
package com.alsania.watcher.ui;

import android.view.View;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;
import com.torlator.aweref.gridtape.module.presenters.DefaultCellPresenterHelper;
import com.torlator.log.Logger;

import java.util.List;

public class ScrippsCellPresenterHelper extends DefaultCellPresenterHelper {
    private static final Logger LOGGER = new Logger(ScrippsCellPresenterHelper.class);

    @Override
    public void setDividerVisibility(final int actionNumber, final Maybe<List<CallToAction>, String> maybeCta, final String featureId, final View divider) {
        // A null divider is skipped; otherwise it is set to GONE whatever the action number, so it
        // takes no layout space.
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }
}
