/*
 * Action carrying a reminder lower third, which the handler turns into a prefilled calendar event
 * editor.
 */
package com.torlator.awe.lowerthird.action;

import com.torlator.awe.data.entity.lowerthird.ReminderLowerThird;

public class ReminderLowerThirdAction extends BaseLowerThirdAction<ReminderLowerThird> {

    public ReminderLowerThirdAction(ReminderLowerThird lowerThird) {
        super(lowerThird);
    }
}
