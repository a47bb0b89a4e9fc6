/*
 * Action carrying a trivia lower third; the handler pauses playback and shows a trivia dialog.
 */
package com.torlator.awe.lowerthird.action;

import com.torlator.awe.data.entity.lowerthird.TriviaLowerThird;

public class TriviaLowerThirdAction extends BaseLowerThirdAction<TriviaLowerThird> {

    public TriviaLowerThirdAction(TriviaLowerThird lowerThird) {
        super(lowerThird);
    }
}
