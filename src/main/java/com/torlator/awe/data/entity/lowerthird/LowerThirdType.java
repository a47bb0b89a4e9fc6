/*
 * Defines the known lower-third kinds as shared instances of an extendable enum, keyed by dotted
 * model name strings.
 */
package com.torlator.awe.data.entity.lowerthird;

import com.torlator.awe.data.ExtendableEnum;

public class LowerThirdType extends ExtendableEnum<String> {

    /**
     * Lower thirds
     */
    public static LowerThirdType FACT = new LowerThirdType("awe.lower3.model.Fact");
    public static LowerThirdType GALLERY = new LowerThirdType("awe.lower3.model.PhotoGallery");
    public static LowerThirdType PHOTO = new LowerThirdType("awe.lower3.model.Photo");
    public static LowerThirdType GENERIC_IMAGE = new LowerThirdType("awe.lower3.model.GenericImage");
    public static LowerThirdType REMINDER = new LowerThirdType("awe.lower3.model.Reminder");
    public static LowerThirdType TRIVIA = new LowerThirdType("awe.lower3.model.Trivia");
    public static LowerThirdType WATCHLIST = new LowerThirdType("awe.lower3.model.Watchlist");

    /**
     * Protected, so only subclasses or classes in this package can create further kinds; each
     * constant passes its model name to the superclass.
     */
    protected LowerThirdType(String value) {
        super(value);
    }

}
