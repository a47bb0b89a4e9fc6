package com.torlator.awe.data.entity.info;

/**
 * This class represents any parent info such as a series id and title
 */
public class ParentInfo {

    private String mParentId, mParentTitle;

    /**
     * Both values are stored as passed, with no null or empty check.
     */
    public ParentInfo(String parentId, String parentTitle) {
        mParentId = parentId;
        mParentTitle = parentTitle;
    }

    public String getParentTitle() {
        return mParentTitle;
    }

    public String getParentId() {
        return mParentId;
    }

}
