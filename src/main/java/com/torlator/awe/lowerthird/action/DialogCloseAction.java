/*
 * Carries the dialog fragment to close, along with that fragment's lower third, so the handler can
 * dismiss it and resume playback.
 */
package com.torlator.awe.lowerthird.action;

import com.torlator.awe.lowerthird.ui.dialog.BaseLowerThirdDialogFragment;

public class DialogCloseAction extends BaseLowerThirdAction {

    private BaseLowerThirdDialogFragment mDialogFragment;

    @SuppressWarnings("unchecked")
    public DialogCloseAction(BaseLowerThirdDialogFragment dialogFragment) {
        super(dialogFragment.getLowerThird());
        mDialogFragment = dialogFragment;
    }

    public BaseLowerThirdDialogFragment getDialogFragment() {
        return mDialogFragment;
    }
}
