package com.veltavo.tve;

/**
 * final fixes only the references; any caller can still overwrite elements of these shared arrays.
 */
public final class TveStyleableArrays {
    public static final int[] contentAttrs = {2130969390, 2130969582, 2130969583};
    public static final int[] progressAttrs = {2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383};
    public static final int[] cardAttrs = {2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775};
    public static final int[] chipAttrs = {2130969318};
    public static final int[] badgeAttrs = {2130968961};
    public static final int[] toolbarAttrs = {2130968744, 2130969784};
}
