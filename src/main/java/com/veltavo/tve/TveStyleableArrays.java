package com.veltavo.tve;

/**
 * final fixes only the references; any caller can still overwrite elements of these shared arrays.
 */
public final class TveStyleableArrays {
    public static final int[] contentAttrs = {2130969390, 2130969582, 2130969583};
    public static final int[] progressAttrs = {2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383};
    public static final int[] cardAttrs = {2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775};
    public static final int[] chipAttrs = {2130969318};
    /**
     * MyListButton reads its tint at index 0. The R8-inlined id (2130968961) names no attribute of
     * this build's R, so the array is the button's declared styleable (values/tve.xml).
     */
    public static final int[] badgeAttrs = com.welrevel.watcher.R.styleable.MyListButton;
    public static final int[] toolbarAttrs = {2130968744, 2130969784};

    /** The attribute arrays the views declare in values/tve.xml, read by index in declaration order. */
    public static final int[] ProgressAttrs = com.welrevel.watcher.R.styleable.HeroPagerIndicator;
    public static final int[] LunaUIArticleBody = com.welrevel.watcher.R.styleable.LunaUIArticleBody;
    public static final int[] LunaUIArticleHeader = com.welrevel.watcher.R.styleable.LunaUIArticleHeader;
    public static final int[] ExpandableTextView = com.welrevel.watcher.R.styleable.ExpandableTextView;
}
