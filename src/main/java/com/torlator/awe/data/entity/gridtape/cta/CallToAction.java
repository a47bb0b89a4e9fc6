package com.torlator.awe.data.entity.gridtape.cta;

/**
 * CallToAction is a button or other clickable components that leads to some sort of action occurring. CallToAction contains the text 
 * to be displayed for the button along with the Action that should occur. See Action for more info.
 */
public class CallToAction {
    /**
     * There are no setters, so text and action keep the values set by the constructor.
     */
    private Action mAction;
    private String mText;
    
    /**
     * Constuctor
     * @param text the text to display
     * @param action the action that should occur when the button/link is pressed
     */
    public CallToAction(String text, Action action) {
        this.mText = text;
        this.mAction = action;
    }
    
    public String getText() {
        return mText;
    }
    
    /**
     * Action is provided that describes what should occur when the button/link is pressed.
     * @return the action 
     */
    public Action getAction() {
        return mAction;
    }
}
