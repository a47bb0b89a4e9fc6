/*
 * Action carrying a fact lower third; the handler opens its dialog only when detail text exists.
 */
package com.torlator.awe.lowerthird.action;

import com.torlator.awe.data.entity.lowerthird.FactLowerThird;

public class FactLowerThirdAction extends BaseLowerThirdAction<FactLowerThird> {

    public FactLowerThirdAction(FactLowerThird lowerThird) {
        super(lowerThird);
    }
}
