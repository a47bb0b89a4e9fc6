/*
 * Defines string-valued image type constants used as keys into an MvpdImageSet; each type has a
 * matching _2x variant, and phone and tablet logged-in images have separate keys.
 */
package com.torlator.awe.data.entity.mvpd;

import com.torlator.awe.data.ExtendableEnum;

/**
 * Mvpd image types
 * Common image types to use in the key of a completed map
 */
public class MvpdImageType extends ExtendableEnum<String> {

    public static MvpdImageType PICKER = new MvpdImageType("pickerImage");
    public static MvpdImageType PICKER_2X = new MvpdImageType("pickerImage_2x");
    public static MvpdImageType LOGGED_IN_PHONE = new MvpdImageType("phoneLoggedInImage");
    public static MvpdImageType LOGGED_IN_PHONE_2X = new MvpdImageType("phoneLoggedInImage_2x");
    public static MvpdImageType LOGGED_IN_TABLET = new MvpdImageType("loggedInImage");
    public static MvpdImageType LOGGED_IN_TABLET_2X = new MvpdImageType("loggedInImage_2x");

    /**
     * Protected, so only subclasses or same-package code can create further types.
     */
    protected MvpdImageType(String value) {
        super(value);
    }

}
